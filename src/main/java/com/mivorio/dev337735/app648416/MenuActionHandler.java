/*
 * Finds where the current screen stands among the class names its activity lists.
 */
package com.mivorio.dev337735.app648416;

import android.app.Activity;

import java.util.Arrays;

final class MenuActionHandler
{
    private MenuActionHandler()
    {
    }

    /**
     * The position of the activity's class among its screens, or -1 where it is not one of them.
     */
    static int resolveContentId(Activity activity)
    {
        // The names are full class names: with {"a.Index", "a.Content"}, a screen of class
        // a.Content gets 1. An activity that is not a MivorioActivity fails the cast.
        return Arrays.asList(((MivorioActivity) activity).getActivityClasses()).indexOf(activity.getClass().getName());
    }
}
