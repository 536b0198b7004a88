/*
 * Int codes named by their timing; InterstitialHelper.getAdState returns RUN_ON_CLOSE, tying its
 * actions to the ad's close.
 */
package com.mivorio.dev337735.app648416;

/**
 * When InterstitialHelperBase.showAd runs its pending action.
 */
final class AdState
{
    static final int RUN_BEFORE_AD = 0;
    static final int RUN_AFTER_SHOW = 1;
    static final int RUN_ON_DISMISS = 2;
    static final int RUN_ON_CLOSE = 3;

    private AdState()
    {
    }
}
