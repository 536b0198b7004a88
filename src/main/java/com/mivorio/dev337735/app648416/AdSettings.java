/*
 * Groups the banner placements; loadBanner passes a placement's name to the network.
 */
package com.mivorio.dev337735.app648416;

final class AdSettings
{
    private AdSettings()
    {
    }

    /**
     * Where a banner stands on a screen.
     */
    enum Placement
    {
        CONTENT
    }
}
