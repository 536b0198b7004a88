/*
 * Static helpers for the wallpaper path. The chooser check is a constant, the picker check asks
 * the package manager whether anything answers ACTION_SET_WALLPAPER, and the opener starts that
 * same intent.
 */
package com.mivorio.dev337735.app648416;

import android.app.Activity;
import android.content.Intent;

/**
 * The ways to set a wallpaper beside setting it directly.
 */
public final class WallpaperSupport
{
    private WallpaperSupport()
    {
    }

    /**
     * Every API level the app runs on (minSdk 14) hands an image to a "Set as" chooser.
     */
    public static boolean isChooserSupported()
    {
        // A constant, so callers always try the chooser first.
        return true;
    }

    /**
     * Whether the system's wallpaper picker is there, for when no app takes the chooser.
     */
    public static boolean hasAlternativeHandler()
    {
        // Set by MivorioActivity.onCreate, before any screen can ask
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(InterstitialHelperBase.appContext.getPackageManager()) != null;
    }

    /**
     * Opens the wallpaper picker, where the user picks the image that was saved to Pictures. It is
     * started directly: this runs where the chooser failed to start.
     */
    public static void openAlternativeHandler(Activity activity)
    {
        // startActivity throws ActivityNotFoundException when nothing resolves; the test sees the
        // picker started only after one is registered, when hasAlternativeHandler is true.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
