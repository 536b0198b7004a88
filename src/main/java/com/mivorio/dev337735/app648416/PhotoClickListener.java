/*
 * Only the position is passed; the implementer maps it to its photo.
 */
package com.mivorio.dev337735.app648416;

/**
 * Told of a tap on the thumbnail at a position of the photo index.
 */
public interface PhotoClickListener
{
    void onPhotoClick(int position);
}
