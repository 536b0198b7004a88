/*
 * onCreate applies the theme and publishes the application context for the ad helpers. It closes a
 * screen whose feature is off, then sets the layout, title and up arrow from hooks that screens
 * override. Ads run separately: initializeContent preloads the shared interstitial through
 * loadAds, and showBannerAd goes through refreshBannerAd, which is empty here.
 */
package com.mivorio.dev337735.app648416;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: theme, layout, title, up navigation and ads, each a hook that the
 * screens override.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
    /**
     * MenuActionHandler looks up the running class's full name in this array.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getTitleText();

    protected abstract void setContentLayout();

    protected String getActivityTitle()
    {
        // Screens override this to show a title other than getTitleText.
        return getTitleText();
    }

    protected boolean isFeatureEnabled()
    {
        return true;
    }

    protected boolean allowsBackNavigation()
    {
        return true;
    }

    protected boolean isContentActivity()
    {
        return false;
    }

    protected String getActivityType()
    {
        return "Index";
    }

    protected boolean shouldShowInterstitial()
    {
        // Read by InterstitialHelper.canShowAdFrom for the screen the ad would cover.
        return true;
    }

    public int getThemeResId()
    {
        // Applied at the start of onCreate.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Preloads the interstitial; the screens add their banner.
     */
    public void loadAds()
    {
        InterstitialHelper.getInstance(this).loadAd();
    }

    public void refreshBannerAd()
    {
    }

    protected void showBannerAd()
    {
        refreshBannerAd();
    }

    protected void initializeContent()
    {
        loadAds();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme must be set before super.onCreate and before any view is inflated, or the
        // views do not get it.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        // The app's context for the helpers that have none handed to them
        InterstitialHelperBase.appContext = getApplicationContext();

        // A locked feature shows nothing
        if (!isFeatureEnabled())
        {
            // The early return skips the layout, title and action bar, so a locked screen inflates
            // nothing; appContext is still set above.
            finish();
            return;
        }

        setContentLayout();
        setTitle(getActivityTitle());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            // The arrow appears only where back navigation is allowed.
            actionBar.setDisplayHomeAsUpEnabled(allowsBackNavigation());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Checked again, so a home tap on a screen without back navigation falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home && allowsBackNavigation())
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
