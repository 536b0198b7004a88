/*
 * Shares the interstitial ad flow across subclasses, which report whether an ad exists, is loaded
 * or may show, and which ad state applies. showAd stores a follow-up action and, depending on that
 * state, runs it before the ad, right away, or later from onAdDismissed or onAdFailed. Whenever
 * the action runs on one of these paths, AdBannerHelper is told the interstitial is done. Static
 * helpers pick and persist an event count.
 */
package com.mivorio.dev337735.app648416;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Random;

/**
 * Base class for the interstitial ad helpers.
 */
public abstract class InterstitialHelperBase
{
    boolean enabled = true;
    private Runnable pendingAction;
    static Context appContext;
    static int pickRandomEventCount(Context context)
    {
        Random random = new Random();
        // nextInt(3) yields 0 to 2, so the count is 2, 3 or 4.
        int randomNumber = random.nextInt(3) + 2;
        saveEventCount(context, randomNumber);
        return randomNumber;
    }

    static void saveEventCount(Context context, int counterValue)
    {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.mivorio.dev337735.app648416.interstitial", Context.MODE_PRIVATE).edit();
        editor.putInt("interstitialAdEventCount", counterValue);
        editor.apply();
    }

    private void runPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            // Clearing after running stops a later callback in the same showAd cycle from running
            // the action again.
            pendingAction = null;
        }
    }

    protected abstract boolean canShowAd();

    protected abstract boolean canShowAdFrom(Activity activity);

    /**
     * Runs the pending action after the ad was dismissed, depending on the ad state.
     */
    protected final void onAdDismissed()
    {
        // RUN_ON_CLOSE runs the action on both dismiss and failure, while RUN_ON_DISMISS runs it
        // only here.
        if (getAdState() == AdState.RUN_ON_DISMISS || getAdState() == AdState.RUN_ON_CLOSE)
        {
            runPendingAction();
        }
        AdBannerHelper.onInterstitialDone();
    }

    /**
     * Runs the pending action after the ad failed, depending on the ad state.
     */
    protected final void onAdFailed()
    {
        // Under RUN_ON_DISMISS a failed ad leaves the action stored until the next showAd replaces
        // it.
        if (getAdState() == AdState.RUN_ON_CLOSE)
        {
            runPendingAction();
        }
        AdBannerHelper.onInterstitialDone();
    }

    /**
     * Gets the current ad state
     *
     * @return the current ad state
     */
    protected abstract int getAdState();

    protected abstract boolean isAdLoaded();

    protected abstract boolean hasAd();

    protected abstract void loadAd();

    protected void onShown()
    {
    }

    static AudioItem lastAudioItem;
    static android.support.v4.content.LocalBroadcastManager localBroadcastManager;
    static boolean audioPaused = false;
    static AudioServiceReceiver audioServiceReceiver;

    public final boolean showAd(Runnable actionToRun)
    {
        pendingAction = actionToRun;

        // Replacing pendingAction first means any action from an earlier call that never ran is
        // dropped.
        if (getAdState() == AdState.RUN_BEFORE_AD)
        {
            // Run the pending action now
            runPendingAction();
            AdBannerHelper.onInterstitialDone();
        }

        // When hasAd is false, or the state is RUN_AFTER_SHOW, the action runs now instead of
        // waiting for a dismiss or failure callback.
        boolean result = hasAd();

        // Run the pending action now if no ad was shown or the state asks for it
        if ((!result) || (getAdState() == AdState.RUN_AFTER_SHOW))
        {
            runPendingAction();
            AdBannerHelper.onInterstitialDone();
        }

        return result;
    }

    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent != null)
            {
                if ("".equals(intent.getAction()))
                {
                    String playbackStateStr = intent.getStringExtra("");
                    // Enum.valueOf throws if the extra is missing or names no constant.
                    AudioService.AudioPlaybackState playbackState = AudioService.AudioPlaybackState.valueOf(playbackStateStr);
                    switch (playbackState)
                    {
                        case Paused:
                            // A Paused broadcast records the item only while audioPaused is set,
                            // then clears the flag so later ones are ignored.
                            if (audioPaused)
                            {
                                lastAudioItem = intent.getParcelableExtra("");
                                audioPaused = false;
                            }
                            break;
                    }
                }
            }
        }
    }
}
