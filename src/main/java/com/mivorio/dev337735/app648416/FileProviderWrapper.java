/*
 * Puts the support library's FileProvider.getUriForFile behind one static call.
 */
package com.mivorio.dev337735.app648416;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

final class FileProviderWrapper
{
    private FileProviderWrapper()
    {
    }

    /**
     * A content URI for a file under the paths of the FileProvider that the manifest declares with
     * this authority.
     */
    static Uri getUriForFile(Context context, String authority, File file)
    {
        // FileProvider throws IllegalArgumentException for a file outside the paths configured for
        // that authority.
        return FileProvider.getUriForFile(context, authority, file);
    }
}
