/*
 * Stand-in for an ad network's banner view, so that the app runs without the network or its SDK.
 * It fetches nothing: a loaded banner is a solid bar with the word "Ad".
 */
package com.example.adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView
{
    public BannerView(Context context)
    {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0x37, 0x47, 0x4F));
        setTextColor(Color.WHITE);
        setHeight(Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics())));
    }

    /**
     * Fills the banner for a placement at once.
     */
    public void loadAd(String placement)
    {
        setText("Ad");
        setContentDescription("Ad: " + placement);
    }
}
