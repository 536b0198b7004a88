/*
 * Tests the rules of InterstitialHelperBase through RecordingHelper, a subclass that logs events
 * in order. The log shows when the pending action runs relative to the ad check, the return from
 * showAd, and the dismiss or fail callback. It also tests that a paused-audio broadcast clears the
 * static audioPaused flag. The remaining tests cover the feature gate, the content ids of the two
 * screens and the device restriction check.
 */
package com.mivorio.dev337735.app648416;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
    /** Records when the pending action runs against the ad's show. */
    static final class RecordingHelper extends InterstitialHelperBase
    {
        /**
         * The log shows the order of calls: hasAd adds "ad", the pending action adds "action", and
         * showThenClose adds "returned" once showAd has come back.
         */
        final List<String> events = new ArrayList<String>();
        /**
         * Handed out by getAdState to choose when the action runs.
         */
        final int state;
        /**
         * Handed out by hasAd; false acts as though no ad is available.
         */
        final boolean adShows;

        RecordingHelper(int state, boolean adShows)
        {
            this.state = state;
            this.adShows = adShows;
        }

        /**
         * Calls showAd, marks the return, then fires exactly one close callback: failure or
         * dismissal. The action's place in the log therefore shows which phase ran it.
         */
        List<String> showThenClose(boolean failed)
        {
            showAd(new Runnable()
            {
                @Override
                public void run()
                {
                    events.add("action");
                }
            });
            events.add("returned");
            if (failed)
            {
                onAdFailed();
            }
            else
            {
                onAdDismissed();
            }
            return events;
        }

        @Override
        protected int getAdState()
        {
            return state;
        }

        @Override
        protected boolean hasAd()
        {
            events.add("ad");
            return adShows;
        }

        /**
         * These overrides always report true, so only the state and hasAd change between cases.
         */
        @Override
        protected boolean canShowAd()
        {
            return true;
        }

        @Override
        protected boolean canShowAdFrom(Activity activity)
        {
            return true;
        }

        @Override
        protected boolean isAdLoaded()
        {
            return true;
        }

        @Override
        protected void loadAd()
        {
        }
    }

    /**
     * Arrays.asList gives a fixed list; List.equals compares it element by element with the
     * ArrayList log.
     */
    static List<String> events(String... events)
    {
        return java.util.Arrays.asList(events);
    }

    @Test
    public void showAdRunsThePendingActionOnceWhenItsStateSays()
    {
        // RUN_BEFORE_AD runs the action before the ad is even checked.
        assertEquals(events("action", "ad", "returned"), new RecordingHelper(AdState.RUN_BEFORE_AD, true).showThenClose(false));
        // RUN_AFTER_SHOW runs it inside showAd, right after the check.
        assertEquals(events("ad", "action", "returned"), new RecordingHelper(AdState.RUN_AFTER_SHOW, true).showThenClose(false));
        // RUN_ON_DISMISS waits for the dismissal, after showAd returned; the next case shows it
        // never runs when the ad fails.
        assertEquals(events("ad", "returned", "action"), new RecordingHelper(AdState.RUN_ON_DISMISS, true).showThenClose(false));
        assertEquals(events("ad", "returned"), new RecordingHelper(AdState.RUN_ON_DISMISS, true).showThenClose(true));
        // RUN_ON_CLOSE runs on the failure callback too.
        assertEquals(events("ad", "returned", "action"), new RecordingHelper(AdState.RUN_ON_CLOSE, true).showThenClose(true));
        // With no ad, RUN_ON_CLOSE runs the action at once inside showAd, and the later dismissal
        // adds no second "action".
        assertEquals(events("ad", "action", "returned"), new RecordingHelper(AdState.RUN_ON_CLOSE, false).showThenClose(false));
    }

    @Test
    public void pausedBroadcastClearsAudioPaused()
    {
        Robolectric.buildActivity(Gallery207114.class).setup();
        // The flag is static and shared across tests; setting it true makes its clearing visible.
        InterstitialHelperBase.audioPaused = true;
        // The extra carries the name of AudioPlaybackState.Paused.
        Intent paused = new Intent("").putExtra("", AudioService.AudioPlaybackState.Paused.name());
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(paused);
        // LocalBroadcastManager delivers on the main looper, so idling is what makes the receiver
        // run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialHelperBase.audioPaused);
    }

    @Test
    public void gatesAndLookups()
    {
        FeatureGate gate = new FeatureGate();
        assertTrue(gate.isEnabled(RuntimeEnvironment.getApplication(), "none"));
        assertFalse(gate.isEnabled(RuntimeEnvironment.getApplication(), "premium"));

        Gallery207114 index = Robolectric.buildActivity(Gallery207114.class).setup().get();
        assertEquals(0, index.contentId);
        // A content screen built without extras resolves to id 1, while the index screen holds 0.
        assertEquals(1, MenuActionHandler.resolveContentId(Robolectric.buildActivity(Gallery207114_Content.class).setup().get()));

        assertFalse(DeviceCapabilities.isRestricted());
        // The default Robolectric device is not restricted; this manufacturer and model pair makes
        // it so.
        ShadowBuild.setManufacturer("Amazon");
        ShadowBuild.setModel("Kindle Fire");
        assertTrue(DeviceCapabilities.isRestricted());
    }
}
