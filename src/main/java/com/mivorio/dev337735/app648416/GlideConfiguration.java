package com.mivorio.dev337735.app648416;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
    @Override
    public final void a(f_2 builder)
    {
        // Sets DecodeFormat.PREFER_ARGB_8888 so bitmaps decode with 8 bits per channel plus alpha.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
