/*
 * Holds one interstitial for the process and shows it from whichever activity last called
 * getInstance. Each event passes through hasAd, which counts it against a number stored in shared
 * preferences. It shows the ad only when that number runs out, the screen allows ads and the ad
 * has loaded. Closing or failing reloads the ad and then reports to the base class, whose showAd
 * is told by getAdState to run the waiting action on close.
 */
package com.mivorio.dev337735.app648416;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.example.adnetwork.InterstitialAd;

import java.lang.ref.WeakReference;

/**
 * Shows the ad network's interstitial every few events, running the waiting action once the ad is
 * closed.
 */
final class InterstitialHelper extends InterstitialHelperBase implements InterstitialAd.Listener
{
    private static InterstitialHelper instance;

    private final InterstitialAd interstitialAd;
    /**
     * Weak, so the process-wide helper does not keep a finished screen alive; each getInstance
     * replaces it.
     */
    private WeakReference<Activity> activity;

    private InterstitialHelper()
    {
        // The helper is its own listener, which routes the network's close and failure calls to
        // onAdClosed and onAdFailedToShow.
        interstitialAd = new InterstitialAd(this);

        // Reads appContext, so MivorioActivity.onCreate must have run first.
        localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
        audioServiceReceiver = new AudioServiceReceiver();
        localBroadcastManager.registerReceiver(audioServiceReceiver, new IntentFilter(""));
    }

    /**
     * The helper, now acting for this activity.
     */
    static synchronized InterstitialHelper getInstance(Activity activity)
    {
        if (instance == null)
        {
            instance = new InterstitialHelper();
        }
        // Rebinding on every call puts the ad over the caller's screen.
        instance.activity = new WeakReference<Activity>(activity);
        return instance;
    }

    @Override
    protected int getAdState()
    {
        return AdState.RUN_ON_CLOSE;
    }

    /**
     * Counts one event down; an ad is due when the stored count runs out, and a new count is
     * picked then.
     */
    @Override
    protected boolean canShowAd()
    {
        int count = appContext.getSharedPreferences("com.mivorio.dev337735.app648416.interstitial", Context.MODE_PRIVATE)
                .getInt("interstitialAdEventCount", -1);
        // A missing key reads as -1, so the first event seeds a count.
        if (count < 0)
        {
            count = pickRandomEventCount(appContext);
        }
        // One or less means this event is the last of the count. With 2 stored, an event saves 1
        // and shows nothing; the next finds 1, picks a new count and shows the ad.
        if (count <= 1)
        {
            // The return value is not needed: the next event reads the count back from
            // preferences.
            pickRandomEventCount(appContext);
            return true;
        }
        saveEventCount(appContext, count - 1);
        return false;
    }

    @Override
    protected boolean canShowAdFrom(Activity activity)
    {
        // A collected activity is null and fails instanceof, so no ad is shown.
        return (activity instanceof MivorioActivity) && ((MivorioActivity) activity).shouldShowInterstitial();
    }

    @Override
    protected boolean isAdLoaded()
    {
        return interstitialAd.isLoaded();
    }

    @Override
    protected boolean hasAd()
    {
        Activity current = activity.get();
        // canShowAd runs before the screen and load checks, so while enabled, each event spends
        // its count even when the ad then cannot show.
        if (enabled && canShowAd() && canShowAdFrom(current) && isAdLoaded())
        {
            interstitialAd.show(current);
            // Reported only after the network was asked to show.
            onShown();
            return true;
        }
        return false;
    }

    @Override
    protected void loadAd()
    {
        interstitialAd.load();
    }

    @Override
    public void onAdClosed()
    {
        // Loading first lets the next event find an ad ready before the base class handles the
        // close.
        loadAd();
        onAdDismissed();
    }

    @Override
    public void onAdFailedToShow()
    {
        // A failed show also reloads, so one failure does not stop later ads.
        loadAd();
        onAdFailed();
    }
}
