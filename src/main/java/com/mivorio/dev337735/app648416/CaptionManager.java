/*
 * Loads asset images by path through Glide and caches each result in a map keyed by that path. A
 * caller gets a cached drawable straight from load, or gets null and later a call to its
 * ImageCallback. getInstance gives one shared loader, while create makes a separate one with an
 * empty cache.
 */
package com.mivorio.dev337735.app648416;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the gallery's photos from the assets through Glide and keeps what it loaded.
 */
public class CaptionManager
{
    private static CaptionManager instance;

    private final Context context;
    private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();

    private CaptionManager(Context context)
    {
        // The application context keeps the shared instance from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The loader shared by the photo index and by pages restored without one.
     */
    public static synchronized CaptionManager getInstance(Context context)
    {
        if (instance == null)
        {
            // Only the first caller's context is used; later calls get the same loader whatever
            // they pass.
            instance = create(context);
        }
        return instance;
    }

    /**
     * Skips the shared instance, so nothing loaded here is seen by the loader from getInstance.
     */
    public static CaptionManager create(Context context)
    {
        return new CaptionManager(context);
    }

    /**
     * Returns the drawable at once when this loader holds it. Otherwise it returns null and hands
     * the drawable to the callback on the main thread once Glide has loaded the asset.
     */
    public BitmapDrawable load(final String path, final ImageCallback callback)
    {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable != null)
        {
            return drawable;
        }

        Glide.with(context).load(Uri.parse("file:///android_asset/" + path)).asBitmap().into(new SimpleTarget<Bitmap>()
        {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation)
            {
                BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                // Entries stay for the loader's lifetime. Two misses on one path before the first
                // load finishes start two loads, and the later result replaces the earlier entry.
                drawables.put(path, loaded);
                callback.onImageLoaded(loaded);
            }
        });
        // Null tells the caller to wait for the callback.
        return null;
    }
}
