package com.mivorio.dev337735.app648416;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the photos of the gallery in a pager.
 */
public class Gallery207114_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    private static FeatureGate featureChecker = new FeatureGate();

    @Override
    protected final boolean isContentActivity()
    {
        return true;
    }

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType()
    {
        return "Photo";
    }

    @Override
    protected final boolean shouldShowInterstitial()
    {
        return featureChecker.isEnabled(this, "none");
    }

    @Override
    protected final String getTitleText()
    {
        return getString(R.string.Gallery207114_activity_title);
    }

    @Override
    protected final void setContentLayout()
    {
        setContentView(R.layout.photo_main);
    }

    /**
     * Maps the two unpinned detail themes to their pinned counterparts. Any other theme from the
     * superclass is returned unchanged.
     */
    @Override
    public final int getThemeResId()
    {
        int refId = super.getThemeResId();
        if (refId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            refId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (refId == R.style.DetailOverrides_UnpinnedNoImage)
        {
            refId = R.style.DetailOverrides_PinnedNoImage;
        }

        return refId;
    }

    @Override
    public final void refreshBannerAd()
    {
        super.refreshBannerAd();
        AdBannerHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    private int permissionRequestCode;
    /**
     * Shows the toast only when this activity started the change (wallpaperPending), so wallpaper
     * changes made elsewhere are ignored. The flag is cleared so one change gives one toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(android.content.Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();

                // Reset the wallpaper pending flag
                wallpaperPending = false;
            }
        }
    }

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    // Feature flags
    private boolean wallpaperSupported = !DeviceCapabilities.isRestricted();    // Set as Wallpaper option supported
    private boolean shareSupported = true;             // Sharing option supported
    private boolean captionsAvailable = true;  // Captions option supported

    private final BroadcastReceiver wallpaperBroadcastReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a direct setStream call. Cleared on IOException or when the change broadcast
     * arrives.
     */
    private boolean wallpaperPending = false; // Wallpaper pending flag
    /**
     * Starts equal to captionsAvailable; onCreate overwrites it with the restored or default
     * value.
     */
    private boolean captionState = captionsAvailable; // Caption state flag for screen rotation and resumption
    private CaptionManager captionHelper = null;

    /**
     * Creates a copy of the specified image in the pictures directory.
     *
     * @param photoIndex the index to use to lookup the asset path to the image in the xml config
     * @return the URI of the copied file or null on error
     */
    private Uri copyImageToGallery(int photoIndex, boolean isWallpaper)
    {
        Uri result = null;
        String photoPath = getPhotoAssetPath(photoIndex);

        if (photoPath != "")
        {
            Uri assetUri = Uri.parse(photoPath);

            if (assetUri != null)
            {
                // Get the name and extension of the asset
                String fileName = assetUri.getLastPathSegment();
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));

                if (isWallpaper)
                {

                    // Wallpaper copies are always named "wallpaper" plus the asset's extension, so
                    // repeated sets give wallpaper.jpg, wallpaper1.jpg and so on through
                    // uniqueFileUri. The extension starts at the last '.', so "gallery_0/pic.png"
                    // gives ".png".
                    if ((fileName == null) || "".equals(fileName))
                    {
                        fileName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                    else
                    {
                        fileExtension = fileName.substring(fileName.lastIndexOf("."));

                        fileName = "wallpaper";
                    }
                }
                else
                {
                    if ((fileName == null) || "".equals(fileName))
                    {
                        fileName = "image";
                        fileExtension = ".jpg";
                    }
                }

                // Create the path to save the file in
                File saveDirectory;
                // API 8 and above use the public Pictures directory. Older levels build the same
                // location by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    saveDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "BMX Wallpapers");
                }
                else
                {
                    saveDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "BMX Wallpapers");
                }
                if (!saveDirectory.exists())
                {
                    saveDirectory.mkdirs();
                }

                // Make a unique filename/path
                String uniqueFilePath = uniqueFileUri(saveDirectory.getAbsolutePath(), fileName, fileExtension);

                // Open a file to write the pixels
                File imageFile = null;
                if (uniqueFilePath != null)
                {
                    result = Uri.parse(uniqueFilePath);
                    if (result != null)
                    {
                        imageFile = new File(result.getPath());
                    }
                }

                // Save the file and add it to the media index immediately
                if (imageFile != null)
                {
                    try
                    {
                        // Copy the file
                        copyStream(getResources().getAssets().openFd(photoPath), imageFile);

                        // Force scanning the file
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        result = null;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Gets a media URI from existing asset or inserts a new one so assets are available to other applications.
     *
     * @param context The context that this activity is running under.
     * @param file    The asset to insert into the media store if it isn't already there.
     * @return the URI of the newly inserted item or an existing URI for the specified asset
     */
    @android.annotation.TargetApi(Build.VERSION_CODES.FROYO)
    private static Uri findOrInsertMediaUri(android.content.Context context, File file)
    {
        // Looks the file up by its absolute path in the DATA column and reuses the first matching
        // row's id. Otherwise it inserts a row, but only for a file that exists on disk. It
        // returns null when there is neither a match nor a file.
        Uri result = null;
        String filePath = file.getAbsolutePath();

        // Check if it already exists in the media index
        android.content.ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if ((cursor != null) && cursor.moveToFirst())
        {
            // Use the existing value from the media store
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else
        {
            if (file.exists()) // Only add if the file exists
            {
                // Add the file to the media store
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null)
        {
            cursor.close();
        }

        return result;
    }

    /**
     * Gets a unique filename path for a new file.
     *
     * @param path      the path to the parent directory of the file
     * @param baseName  the name of the file without the extension
     * @param extension the file extension
     * @return a unique filename
     */
    private static String uniqueFileUri(String path, String baseName, String extension)
    {
        // See if the file exists
        String fileName = baseName + extension;
        File file = new File(path, fileName);
        int fileNumber = 0;
        while (file.exists())
        {
            // Generate a filename
            fileNumber++;
            fileName = baseName + fileNumber + extension;

            // Check again
            file = new File(path, fileName);
        }

        return "file://" + path + File.separator + fileName;
    }

    /**
     * Positions outside 0..getCount()-1 are ignored, so callers may pass i + 1 on the last page or
     * -1 without a check. instantiateItem returns the fragment already held for that position or
     * creates one, and records it in fragmentRefs.
     */
    private void setFragmentCaptionState(int position, boolean currentCaptionState, boolean isCurrentFragment)
    {
        if ((position < 0) || (position >= pagerAdapter.getCount()))
        {
            return;
        }

        // Set the fragment
        PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
        if (fragment != null)
        {
            fragment.setCaptionState(currentCaptionState, isCurrentFragment);
        }
    }

    /**
     * Copies a stream from an asset to a file.
     *
     * @param fileDescriptor The file descriptor of the asset.
     * @param imageFile      The destination for the copied stream.
     * @throws IOException if there is an error copying the streams
     */
    private static void copyStream(android.content.res.AssetFileDescriptor fileDescriptor, File imageFile) throws IOException
    {
        // Read the asset
        InputStream instream = null;
        // Copies in 8 KB chunks. IOExceptions are logged and rethrown so the caller skips the
        // media scan. The input stream is closed before the output stream.
        OutputStream outstream = null;
        try
        {
            byte[] buffer = new byte[8192];
            instream = new BufferedInputStream(fileDescriptor.createInputStream());
            outstream = new BufferedOutputStream(new FileOutputStream(imageFile));

            int len;
            while ((len = instream.read(buffer)) != -1)
            {
                outstream.write(buffer, 0, len);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (instream != null)
                {
                    instream.close();
                }
                if (outstream != null)
                {
                    outstream.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    // Constants for the Menus
    private static final int WALLPAPER_MENU = 1;
    private static final int SHARE_MENU = 3;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Shows a dialog and calls the listener on Yes or No.
     *
     * @param dialogText        the text to display
     * @param runnableOnClickOK the listener to call
     */
    private void showConfirmDialog(String dialogText, DialogInterface.OnClickListener runnableOnClickOK)
    {
        // The same listener is attached to both dialog buttons, so it must check the "which"
        // argument to tell Yes from No.
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(dialogText)
                .setPositiveButton(R.string.yes, runnableOnClickOK)
                .setNegativeButton(R.string.no, runnableOnClickOK)
                .create()
                .show();
    }

    /**
     * Creates an Intent to share the specified photo.
     *
     * @param photoIndex index of the photo to share
     */
    private Intent createShareIntent(int photoIndex)
    {
        // The asset is copied into internal storage under a name of the current milliseconds plus
        // the asset's extension, e.g. "<millis>.png". It is then exposed through a FileProvider
        // whose authority is the package name plus ".provider". Any exception during the copy
        // returns null.
        if (shareSupported)
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String photoPath = getPhotoAssetPath(photoIndex);
            if (photoPath != "")
            {
                // Generate a unique file name in the internal storage path for the image
                String assetFileExtension = photoPath.substring(photoPath.lastIndexOf("."));
                String targetFileName = System.currentTimeMillis() + assetFileExtension;
                File targetFile = new File(getFilesDir(), targetFileName);

                // Read the file from the assets, write it to the internal storage path
                try
                {
                    InputStream reader = getAssets().open(photoPath);
                    byte[] targetFileBuffer = new byte[1024];
                    FileOutputStream writer = new FileOutputStream(targetFile);
                    while (true)
                    {
                        int offset = reader.read(targetFileBuffer, 0, targetFileBuffer.length);
                        // read returns -1 at end of stream; a zero-length read also ends the copy.
                        if (offset <= 0)
                        {
                            break;
                        }
                        writer.write(targetFileBuffer, 0, offset);
                    }

                    writer.close();
                    reader.close();

                    // Generate a content URI for the local file
                    Uri localContent = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", targetFile);
                    // The read grant lets the receiving app open the content URI without any
                    // storage permission of its own.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Put the URI in the intent
                    shareIntent.putExtra(Intent.EXTRA_STREAM, localContent);

                    return shareIntent;
                }
                catch (Exception e)
                {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Creates a share chooser intent to share the specified photo.
     *
     * @param photoIndex index of the photo to share
     */
    private Intent createShareChooser(int photoIndex)
    {
        // Returns null when sharing is off or the photo could not be copied, so callers must
        // handle null.
        Intent result = null;
        if (shareSupported)
        {
            Intent shareIntent = createShareIntent(photoIndex);
            if (shareIntent != null)
            {
                result = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return result;
    }


    /**
     * Gets asset path from photo index.
     *
     * @param photoIndex asset index
     * @return asset path of the image or an empty string
     */
    private String getPhotoAssetPath(int photoIndex)
    {
        // An index outside the array gives an empty string. Paths are relative to the assets root
        // under "Gallery207114/gallery_0/".
        String[] photoFiles = getResources().getStringArray(R.array.Gallery207114_photo_files);

        // Prevent crashes if code passes in a bad photo_index
        if ((photoIndex >= 0) && (photoIndex < photoFiles.length))
        {
            if (photoFiles[photoIndex] != "")
            {
                return "Gallery207114/gallery_0/" + photoFiles[photoIndex];
            }
        }

        return "";
    }

    /**
     * Sets the wallpaper directly from the asset through WallpaperManager on API levels below 9,
     * otherwise through the system chooser.
     *
     * @param photoIndex asset index
     */
    @android.annotation.SuppressLint("NewApi")
    private void setWallpaperFromAssets(int photoIndex)
    {
        // The direct WallpaperManager path is used only below API 9 when WallpaperSupport offers
        // no chooser. Every other case goes through setAsWallpaper, which copies the image to
        // shared storage.
        if (wallpaperSupported)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserSupported())
            {
                // Simple wallpaper method using system API
                String photoPath = getPhotoAssetPath(photoIndex);
                if (photoPath != "")
                {
                    try
                    {
                        // Set before setStream so the change broadcast received afterwards shows
                        // the success toast.
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(photoPath);
                        try
                        {
                            WallpaperManager.getInstance(this).setStream(is);
                        }
                        finally
                        {
                            is.close();
                        }
                    }
                    catch (IOException ignored)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                // Use the chooser to set the wallpaper
                setAsWallpaper(photoIndex);
            }
        }
    }

    /**
     * Copy the image to the pictures directory then open a chooser to set the wallpaper.
     *
     * @param photoIndex asset index
     */
    @android.annotation.TargetApi(Build.VERSION_CODES.FROYO)
    private void setAsWallpaper(int photoIndex)
    {
        // Proceed if wallpapers are supported
        if (wallpaperSupported)
        {
            String photoPath = getPhotoAssetPath(photoIndex);
            if (photoPath != "")
            {
                // Copy the image to the pictures directory
                Uri imageFile = copyImageToGallery(photoIndex, wallpaperSupported);

                // Add the image to the media index
                Uri mediaFileUri = (imageFile == null) ? null : findOrInsertMediaUri(this, new File(imageFile.getPath()));
                if (mediaFileUri != null)
                {
                    // Set image as wallpaper using the system API
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaFileUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try
                    {
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        // No activity handles ATTACH_DATA, use another way to set the wallpaper
                        if (WallpaperSupport.hasAlternativeHandler())
                        {
                            WallpaperSupport.openAlternativeHandler(this);
                        }
                        else // Otherwise fall back to the simple method
                        {
                            try
                            {
                                if (photoPath != "")
                                {
                                    try
                                    {
                                        // The flag is set before setStream so the
                                        // ACTION_WALLPAPER_CHANGED broadcast it causes is
                                        // recognised as this activity's change; it is reset on
                                        // failure.
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(photoPath);
                                        try
                                        {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        }
                                        finally
                                        {
                                            is.close();
                                        }
                                    }
                                    catch (IOException ignored)
                                    {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException ignored)
                            {
                            }
                        }
                    }
                }
            }
        }
    }

    @android.annotation.SuppressLint("InlinedApi")
    private void requestWallpaperPermission()
    {
        // Check for permission to use external storage
        permissionRequestCode = 2; // STORAGE PERMISSION
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            // We don't have permission, request it explicitly
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                // Explain and ask
                showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        // If they agree, request the permission
                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            ActivityCompat.requestPermissions(Gallery207114_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            }
            else
            {
                // Request the permission
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
        else
        {
            // We have permission, just set the wallpaper
            setWallpaperFromAssets(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Process the results of requesting the permission the set the wallpaper
        if (requestCode == 2)
        {
            // Check for user accepting permission
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
            {
                int currentPhotoIndex = viewPager.getCurrentItem();
                setWallpaperFromAssets(currentPhotoIndex);
            }
        }
        else
        {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int currentPhotoIndex = viewPager.getCurrentItem();
        if (currentPhotoIndex != -1)
        {
            switch (item.getGroupId())
            {
                // Context menu items are told apart by group id: WALLPAPER_MENU is 1 and
                // SHARE_MENU is 3. Group 2 is consumed without any action.
                case WALLPAPER_MENU:
                    if (wallpaperSupported)
                    {
                        requestWallpaperPermission();
                    }
                    break;

                case 2:
                    break;

                case SHARE_MENU:
                    if (shareSupported)
                    {
                        Intent intent = createShareChooser(currentPhotoIndex);
                        if (intent != null)
                        {
                            startActivity(intent);
                        }
                    }
                    break;

                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        showBannerAd();

        // Restore caption state from the instance state if possible or default to captions enabled/disabled
        captionState = (savedInstanceState != null) ? savedInstanceState.getBoolean(RESOURCE_CAPTION_STATE, true) : captionsAvailable;

        // Get the caption manager
        captionHelper = CaptionManager.create(this);

        // Listen for wallpaper changes to confirm that the wallpaper was set
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(wallpaperBroadcastReceiver, wallpaperFilter);

        // Create the pager adapter
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = (PhotoViewPager) findViewById(R.id.pager);

        // Provide page margins
        final float PAGE_MARGIN_DP = 16f;
        // Converts 16 dp to pixels for this screen, e.g. 32 px at density 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PAGE_MARGIN_DP, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        // Provide adapter to the ViewPager
        viewPager.setAdapter(pagerAdapter);

        // Listen for page changes
        viewPager.setOnPageChangeListener(this);

        // Advance the viewer to the correct page
        if (restoreIndexFromExtras)
        {
            // The "index_position" extra selects the starting page, and -1 or a missing extra
            // leaves the pager on page 0. The jump is made without animation.
            int selectedIndex = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null)
            {
                selectedIndex = extras.getInt("index_position", -1);
            }
            if (selectedIndex != -1)
            {
                viewPager.setCurrentItem(selectedIndex, false);
            }
        }

        AdBannerHelper.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Setup the menu
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperSupported)
        {
            menu.add(WALLPAPER_MENU, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareSupported)
        {
            menu.add(SHARE_MENU, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();

        // Inflate our menu item resource
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Remove some options based on class configuration
        if (menu != null)
        {
            if (!captionsAvailable)
            {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperSupported)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Add share option to menu if supported.
        if (shareSupported)
        {
            // The share item is added in code rather than from the menu resource. Its id
            // R.id.share is what onOptionsItemSelected switches on.
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareMenuItem != null)
            {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Stop listening for wallpaper changes
        unregisterReceiver(wallpaperBroadcastReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.captions:
                // Toggle the captions
                captionState = !captionState;

                // Set the state of the current item
                int currentIndex = viewPager.getCurrentItem();
                setFragmentCaptionState(currentIndex, captionState, true);

                // Make the other captions match for when the user navigates again
                for (int i=0; i<pagerAdapter.getCount(); i++)
                {
                    Fragment pageFragment = null;
                    WeakReference<Fragment> refToFragment = pagerAdapter.fragmentRefs.get(i);
                    if (refToFragment != null)
                    {
                        pageFragment = refToFragment.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) pageFragment;
                    if (i != currentIndex && fragment != null)
                    {
                        fragment.setCaptionState(captionState, false);
                    }
                }

                return true;

            case R.id.set_as_wallpaper:
                // Set wallpaper option
                requestWallpaperPermission();
                return true;

            case R.id.share:
                Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null)
                {
                    startActivity(shareChooser);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onPageScrolled(int i, float v, int positionOffsetPixels)
    {
        // Propagate the caption state to make the adjacent views match the current view
        setFragmentCaptionState(i, captionState, false);
        // Updates page i and page i + 1 so both pages visible during a swipe match the current
        // caption state. Out-of-range positions are ignored.
        setFragmentCaptionState(i + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int i)
    {
        // Clears viewPager.activeView before applying the caption state to page i.
        viewPager.activeView = null;

        // Propagate the caption state to the new view
        setFragmentCaptionState(i, captionState, false);
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState)
    {
        // Restore caption state to the previous value
        if (savedInstanceState != null)
        {
            // A missing key defaults to captions shown, matching onCreate.
            captionState = savedInstanceState.getBoolean(RESOURCE_CAPTION_STATE, true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Capture the caption state so the status can be restored if the system destroys the activity
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null)
        {
            savedInstanceState.putBoolean(RESOURCE_CAPTION_STATE, captionState);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Pager adapter that creates a fragment for each photo of the gallery.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Holds weak references so the map never keeps a destroyed fragment alive. Keyed by
         * position; entries are cleared but never removed.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final Fragment getItem(int index)
        {
            Resources res = getResources();
            if (res != null)
            {
                String[] photoFiles = res.getStringArray(R.array.Gallery207114_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery207114_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery207114_photo_captions);

                if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null))
                {
                    // The files, titles and captions arrays are indexed in parallel, so each must
                    // have at least getCount() entries. getCount() is taken from the files array.
                    String imagePath = "Gallery207114/gallery_0/" + photoFiles[index];
                    String imageTitle = photoTitles[index];
                    String imageCaption = photoCaptions[index];
                    return PhotoViewerFragment.newInstance(imagePath, imageTitle, imageCaption, captionState, captionHelper);
                }
            }

            return null;
        }

        @Override
        public final int getCount()
        {
            // The array is read from resources on every call.
            return getResources().getStringArray(R.array.Gallery207114_photo_files).length;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);

            // Clear the reference to the fragment
            WeakReference<Fragment> refToFragment = fragmentRefs.get(position);
            if (refToFragment != null)
            {
                refToFragment.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            // Create the fragment
            Object result = super.instantiateItem(container, position);

            // Replace the weak reference to the fragment
            if (result != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment) result;

                // The old reference is cleared before the new fragment replaces it at this
                // position.
                WeakReference<Fragment> refToFragment = fragmentRefs.get(position);
                if (refToFragment != null)
                {
                    refToFragment.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return result;
        }
    }

    /**
     * Bundle key for the caption flag, shared by onCreate, onRestoreInstanceState and
     * onSaveInstanceState.
     */
    private static final String RESOURCE_CAPTION_STATE = "CaptionState";

    int selectedIndex = -1;
    /**
     * When true, onCreate reads the starting page from the launching intent.
     */
    private boolean restoreIndexFromExtras = true;
}
