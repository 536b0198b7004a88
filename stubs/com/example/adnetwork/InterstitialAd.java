/*
 * Stand-in for an ad network's interstitial, so that the app runs without the network or its SDK.
 * It loads at once; shown, it covers the screen with the word "Ad" and closes on the main thread.
 */
package com.example.adnetwork;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd
{
    public interface Listener
    {
        void onAdClosed();

        void onAdFailedToShow();
    }

    private final Listener listener;
    private boolean loaded;

    public InterstitialAd(Listener listener)
    {
        this.listener = listener;
    }

    public void load()
    {
        loaded = true;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    /**
     * Shows the loaded ad once; without one, the listener is told that it failed.
     */
    public void show(Activity activity)
    {
        if (!loaded)
        {
            listener.onAdFailedToShow();
            return;
        }
        loaded = false;

        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        view.setTextColor(Color.WHITE);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.show();

        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                dialog.dismiss();
                listener.onAdClosed();
            }
        });
    }
}
