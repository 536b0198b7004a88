/*
 * Hands each screen start to the shared interstitial helper as its waiting action, so opening a
 * screen is also the event that may bring an ad.
 */
package com.mivorio.dev337735.app648416;

import android.app.Activity;
import android.content.Intent;

final class ActivityLauncher
{
    private ActivityLauncher()
    {
    }

    /**
     * Starts the activity at once, or once the interstitial that this event brings is closed.
     */
    static void start(final Activity activity, final Intent intent)
    {
        // getInstance binds the helper to this activity first, so an ad shows over the screen that
        // is starting the next one.
        InterstitialHelper.getInstance(activity).showAd(new Runnable()
        {
            @Override
            public void run()
            {
                activity.startActivity(intent);
            }
        });
    }
}
