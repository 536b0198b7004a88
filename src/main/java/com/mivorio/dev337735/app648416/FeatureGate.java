/*
 * A stateless check: the context is not read, only the requirement string.
 */
package com.mivorio.dev337735.app648416;

import android.content.Context;

/**
 * Tells whether a screen's feature may be used.
 */
public class FeatureGate
{
    /**
     * "none" names no requirement. Any other requirement names a purchase that nothing in this
     * app grants, so that feature stays locked.
     */
    public boolean isEnabled(Context context, String requirement)
    {
        // A null requirement is not "none", so it stays locked.
        return "none".equals(requirement);
    }
}
