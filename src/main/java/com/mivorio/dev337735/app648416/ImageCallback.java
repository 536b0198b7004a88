/*
 * Ties a load result to the view and path it was asked for, so a late result can be checked
 * against the view's current tag.
 */
package com.mivorio.dev337735.app648416;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Receives a drawable that CaptionManager loaded for a path.
 */
public class ImageCallback
{
    private final ImageView imageView;
    private final String path;

    public ImageCallback(ImageView imageView, String path)
    {
        this.imageView = imageView;
        this.path = path;
    }

    /**
     * Sets the drawable only while the view is still bound to this path (its tag), so a recycled
     * view does not show an earlier photo.
     */
    public void onImageLoaded(BitmapDrawable drawable)
    {
        // A null or different tag fails equals, so a result for a rebound view is dropped; the
        // caller must set the tag before loading.
        if (path.equals(imageView.getTag()))
        {
            imageView.setImageDrawable(drawable);
        }
    }
}
