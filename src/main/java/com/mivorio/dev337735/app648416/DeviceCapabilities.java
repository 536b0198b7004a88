/*
 * Compares the running build's manufacturer and model on every call; nothing is cached.
 */
package com.mivorio.dev337735.app648416;

import android.os.Build;

/**
 * What this device lets the app do, as android.os.Build tells it.
 */
public final class DeviceCapabilities
{
    private DeviceCapabilities()
    {
    }

    /**
     * True on a device that does not let apps set the wallpaper: the first Kindle Fire's system
     * keeps its own.
     */
    public static boolean isRestricted()
    {
        // The manufacturer is matched ignoring case, the model exactly.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER) && "Kindle Fire".equals(Build.MODEL);
    }
}
