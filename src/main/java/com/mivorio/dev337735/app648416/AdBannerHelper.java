/*
 * Loads a banner into a screen's layout and remembers that target in static fields, weakly for the
 * activity and the layout. onInterstitialDone can then load a fresh banner into the same place
 * without keeping a closed screen alive.
 */
package com.mivorio.dev337735.app648416;

import android.app.Activity;
import android.widget.LinearLayout;

import com.example.adnetwork.BannerView;

import java.lang.ref.WeakReference;

/**
 * Puts the ad network's banner into a screen's ad layout.
 */
final class AdBannerHelper
{
    private static WeakReference<Activity> lastActivity;
    private static WeakReference<LinearLayout> lastLayout;
    private static AdSettings.Placement lastPlacement;

    private AdBannerHelper()
    {
    }

    /**
     * Replaces the banner in the layout with a newly loaded one. A screen without the layout gets
     * none.
     */
    static void loadBanner(Activity activity, LinearLayout adLayout, AdSettings.Placement placement)
    {
        // Returning before the fields are set leaves the previous target remembered.
        if (adLayout == null)
        {
            return;
        }
        // Remembered before loading, so a reload after an interstitial reuses the same layout and
        // placement.
        lastActivity = new WeakReference<Activity>(activity);
        lastLayout = new WeakReference<LinearLayout>(adLayout);
        lastPlacement = placement;

        BannerView banner = new BannerView(activity);
        // The enum constant's name is the string handed to the network, CONTENT for the only
        // placement.
        banner.loadAd(placement.name());
        // Clearing first keeps a single banner in the layout however often this runs; the test
        // expects exactly one child.
        adLayout.removeAllViews();
        adLayout.addView(banner);
    }

    /**
     * The interstitial covered the screen, so the banner placed last is loaded again.
     */
    static void onInterstitialDone()
    {
        // The layout holds its activity, so both are there while the layout is
        if (lastLayout != null)
        {
            // A collected layout gives null here, and the null check in loadBanner then does
            // nothing.
            loadBanner(lastActivity.get(), lastLayout.get(), lastPlacement);
        }
    }
}
