/*
 * Wraps a title so it can travel in a Parcel, for example as an extra of a playback broadcast;
 * CREATOR rebuilds it on the other side.
 */
package com.mivorio.dev337735.app648416;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The item that a playback broadcast names.
 */
public class AudioItem implements Parcelable
{
    final String title;

    AudioItem(String title)
    {
        this.title = title;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(title);
    }

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>()
    {
        @Override
        public AudioItem createFromParcel(Parcel source)
        {
            // Reads back the single string that writeToParcel wrote; a null title comes back as
            // null.
            return new AudioItem(source.readString());
        }

        @Override
        public AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }
    };
}
