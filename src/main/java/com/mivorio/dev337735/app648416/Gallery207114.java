/*
 * Shows the gallery's thumbnails in a grid or list, opens a detail activity for the tapped photo,
 * and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the columns
 * and builds PhotoAdapter with this activity as its click listener. Each PhotoViewHolder forwards
 * taps to onPhotoClick and builds a context menu whose item id is the adapter position and whose
 * group id picks the action. The wallpaper action may wait for the storage permission:
 * pendingPosition carries the position into onRequestPermissionsResult. The wallpaperPending flag
 * is shared with a receiver that is registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev337735.app648416;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery207114 extends MivorioActivity implements PhotoClickListener {

	/**
	 * Computed once, when the class loads. It is read by the static view holder, which decides
	 * whether to offer the menu item, and by each wallpaper method as an early-exit guard.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isRestricted();
	private static boolean shareEnabled = true;
	/**
	 * Shared by every instance; isFeatureEnabled asks it about the "none" key.
	 */
	private static FeatureGate featureChecker = new FeatureGate();
	
    PhotoAdapter adapter;
	protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Set to 2 before a permission request, because the dialog listener sends this value and
	 * onRequestPermissionsResult acts only on code 2.
	 */
	int permissionRequestCode;
	/**
	 * Holds the adapter position across the asynchronous permission request, so the wallpaper can
	 * be set after the user answers.
	 */
	private int pendingPosition;
	
	/**
	 * -1 means not yet set; onCreate resolves it once.
	 */
	int  contentId = -1;

    private int selectedPosition = -1;
    /**
     * True only between starting a wallpaper change from this screen and either its failure or the
     * success toast shown by WallpaperReceiver.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both values are derived in onCreate from the display size; the adapter receives the width as
     * the square cell size.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * Fixed at 1, so onCreate always builds a GridLayoutManager and adds the spacing decoration.
     */
    private int layoutType = 1; //0 == single column, 1 == grid
	
    @Override
    public final void onPhotoClick(int position) {
        try {
            Class<?> photoGalleryContentClass = Class.forName("com.mivorio.dev337735.app648416.Gallery207114_Content");
            Intent intent = new Intent(this, photoGalleryContentClass);
            // clear any activities above the target
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
            intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);

        } catch(ClassNotFoundException cnfe) {}
    }
    
    /**
     * From GINGERBREAD on, or when the chooser is reported as supported, the work goes to
     * openWallpaperChooser. Otherwise the asset stream is fed straight to WallpaperManager without
     * copying it to storage.
     */
    private void setAsWallpaper(int position) {
        if(!wallpaperEnabled) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.isChooserSupported()) {
            openWallpaperChooser(position);
            return;
        }

        String assetPath = getAssetPath(position);
        if(assetPath != "") { 
        	// older devices: set the wallpaper directly
        	try {
        		// Set before setStream, so the ACTION_WALLPAPER_CHANGED broadcast that follows
        		// finds the flag set and shows the success toast.
        		wallpaperPending = true;
        		InputStream stream = getResources().getAssets().open(assetPath);
        		try {
        			WallpaperManager.getInstance(this).setStream(stream);
        		} finally {
        			// Closing in finally releases the asset stream even when setStream throws.
        			// Either failure lands in the IOException handler below.
        			stream.close();
        		}
        	} catch (IOException ioe) {
        		// Cleared so that a later wallpaper change made elsewhere does not show a success
        		// toast.
        		wallpaperPending = false;
        		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        	}       		
        }
    }

    /**
     * Copies the asset into the public Pictures folder, turns the file into a MediaStore content
     * URI, and offers it to any app that accepts ACTION_ATTACH_DATA. If no chooser activity
     * exists, it tries the alternative handler, then a direct setStream. It does nothing when the
     * copy or the media lookup yields null.
     */
    private void openWallpaperChooser(int position) {
        if(wallpaperEnabled) {

            String assetPath = getAssetPath(position);
            if (assetPath != "") {

                // get the file as a URI which is required for setting as Wallpaper
                Uri assetUri = copyAssetToPictures(position, wallpaperEnabled);
                if (assetUri != null) {
                    assetUri = findOrInsertMediaUri(this, new File(assetUri.getPath()));
                }

                if (assetUri != null) {
                    Intent chooseWallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
                    chooseWallpaper.setDataAndType(assetUri, "image/*");
                    chooseWallpaper.putExtra("mimeType", "image/*");
                    // The grants let the app chosen from the chooser open the content URI.
                    chooseWallpaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent wallpaperChooser = Intent.createChooser(chooseWallpaper, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen wallpaper app run in its own task rather than on
                    // top of this gallery.
                    wallpaperChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(wallpaperChooser);
                        // Returning here means the fallbacks below run only when startActivity
                        // throws ActivityNotFoundException.
                        return;

                    } catch (ActivityNotFoundException e) {
                        // the chooser failed, so set as wallpaper directly
                        if(WallpaperSupport.hasAlternativeHandler()) {
                            // When an alternative handler exists, it takes over and the direct
                            // stream fallback is skipped.
                            WallpaperSupport.openAlternativeHandler(this);
                            return;
                        }

                        // Get the file's stream directly and set as the wallpaper
                        try {
                            // Same direct path as in setAsWallpaper; the flag is set first so the
                            // receiver can confirm success.
                            if(assetPath != "") { 
                                wallpaperPending = true;
                                InputStream stream = getResources().getAssets().open(assetPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(stream);
                                } finally {
                                    stream.close();
                                }
                            }

                        } catch (IOException ioe) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        } catch (NullPointerException npe) {
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Inner, non-static class, so it reads and clears the activity's wallpaperPending. One pending
     * change produces at most one toast, however many broadcasts arrive.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		if(wallpaperPending) {
    			Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
    			wallpaperPending = false;
    		}
    	}
    }
    
    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        String assetPath = getAssetPath(position);
        if(assetPath == "") return null;

        // For "Gallery207114/gallery_0/x.jpg" the last path segment is "x.jpg" and the extension
        // taken from the last dot is ".jpg".
        Uri media = Uri.parse(assetPath);
        if (media == null) return null;

        String pictureName = media.getLastPathSegment();
        String pictureExt = pictureName.substring(pictureName.lastIndexOf("."));

        String prefix;
        String filename;

        if (isWallpaper) {
            if (pictureName == null || "".equals(pictureName)) {
                filename = "wallpaper";
                pictureExt = ".jpg";

            } else {
                pictureExt = pictureName.substring(pictureName.lastIndexOf("."));
                filename = "wallpaper";
            }

        } else {
            if (pictureName == null || "".equals(pictureName)) {
                prefix = "image";
                pictureExt = ".jpg";
            } else {
                prefix = pictureName;
            }
            filename = prefix;
        }

        File p;
        // FROYO and later use the public Pictures API; older builds build the same Pictures
        // subfolder by hand under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            p = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "BMX Wallpapers");
        } else {
            p = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "BMX Wallpapers");
        } 

        if (!p.exists()) {
            // Creates the folder and any missing parents on first use, before the unique name is
            // chosen inside it.
            p.mkdirs();
        }

        String path = p.getAbsolutePath();
        Uri savedFileUri = null;

        if (path != null) {
            path = Gallery207114.uniqueFileUri(path, filename, pictureExt);
        }

        if (path != null) {
            savedFileUri = Uri.parse(path);
        }

        File f = null;
        if (savedFileUri != null) {
            f = new File(savedFileUri.getPath());
        }

        if (f != null) {
            AssetFileDescriptor afd = null;
            try {
                // openFd works only for assets stored uncompressed in the package; otherwise it
                // throws, which reaches the catch below and returns null.
                afd = getResources().getAssets().openFd(assetPath);
                Gallery207114.copyStream(afd, f);
                // notify others of new file
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedFileUri));
            } catch (IOException ioe) {
                ioe.printStackTrace();
                // A null result tells openWallpaperChooser the copy failed, so no chooser is
                // shown.
                savedFileUri = null;
            }
        }
        return savedFileUri;
    }


    /**
     * Looks up an image row whose DATA column equals the file's absolute path and returns its
     * content URI with the _ID appended. If there is no row but the file exists, it inserts a row
     * holding only the path. Otherwise it returns null. The cursor is closed in finally on every
     * return path.
     */
    private static Uri findOrInsertMediaUri(Context context, File f) {
        String path = f.getAbsolutePath();

        Cursor mediaCursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{path}, null);
        try {
            if (mediaCursor != null && mediaCursor.moveToFirst()) {
                int mediaId = mediaCursor.getInt(mediaCursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));

            } else if (f.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            } else {
                return null;
            }
        } finally {
            if (mediaCursor != null) {
                mediaCursor.close();
            }
        }
    }

    private static String uniqueFileUri(String parentPath, String baseName, String extension) {
        String filename = baseName + extension;
        File f = new File(parentPath, filename);
        int suffix = 0;
        while (f.exists()) {
            suffix = suffix + 1;
            filename = baseName + suffix + extension;
            f = new File(parentPath, filename);
        }
        return "file://" + parentPath + File.separator + filename;
    }

    /**
     * Copies the asset in 8192-byte chunks until read returns -1. Errors are printed and rethrown,
     * so copyAssetToPictures's catch still sees them. Closing the buffered output in finally
     * flushes the last partial chunk to the file.
     */
    private static void copyStream(AssetFileDescriptor afd, File f) throws IOException {
        byte[] inbuf = new byte[8192];
        InputStream in = null;
        OutputStream out = null;

        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(f));

            int n;
            // A read may return fewer bytes than the buffer holds, so only the first n bytes are
            // written each time.
            while ((n = in.read(inbuf)) != -1) {
                out.write(inbuf, 0, n);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ioex) {
                ioex.printStackTrace();
                throw ioex;
            }
        }
    }

    @Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position set in onCreateContextMenu; -1 is the holder's
		// no-position value and goes to the base class. The group id picks the action: 1 for
		// wallpaper, 3 for share.
		int position = item.getItemId();
		if(position == -1) return super.onContextItemSelected(item);
		
		switch(item.getGroupId()) {
		case 1: /* wallpaper */
		    if(wallpaperEnabled) {
	            // Stored before any request, because the permission answer arrives later in
	            // onRequestPermissionsResult or through the dialog listener.
	            permissionRequestCode = 2;
	            pendingPosition = position;

	            // the Pictures folder is only writable with the WRITE_EXTERNAL_STORAGE permission
	            if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
	                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	
	                // True after the user has declined before. A yes/no explanation dialog is
	                // shown first, and only the positive button leads to a request.
	                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
	                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	
	                    String alertMessageString = getString(R.string.file_save_permission_request);
	
	                    DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            // Any other button leaves the request unsent, so the wallpaper is
	                            // not set and pendingPosition is left unused.
	                            if (which == DialogInterface.BUTTON_POSITIVE) {
	                                // Request the permission.
	                                ActivityCompat.requestPermissions(Gallery207114.this,
	                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                                        permissionRequestCode);
	                            }
	                        }
	                    };
	
	                    android.support.v7.app.AlertDialog.Builder permissionDialogBuilder
	                            = new android.support.v7.app.AlertDialog.Builder(this)
	                            .setMessage(alertMessageString)
	                            .setPositiveButton(R.string.yes, permissionListener)
	                            .setNegativeButton(R.string.no, permissionListener);
	                    permissionDialogBuilder.create().show();
	
	                } else {
	                    // No explanation needed, we can request the permission.
	                    ActivityCompat.requestPermissions(this,
	                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                            2);
	                }
	
	            } else {
	                // WRITE_EXTERNAL permission already granted, do the action
	                setAsWallpaper(pendingPosition);
	            }
		    }
    		break;
    		
		// No menu item with group 2 is added by the holder; the case still consumes the event and
		// returns true.
		case 2:
    		break;
    		
		case 3: /* share */
		    if(shareEnabled) {
		        Intent mediaIntent = new Intent(Intent.ACTION_SEND);
		        mediaIntent.setType("image/jpeg");

                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    // Shares through the file provider's content URI with the asset path appended,
                    // so nothing is copied and no storage permission is asked for. The type is
                    // always image/jpeg.
                    Uri mediaUri = Uri.parse("content://com.mivorio.dev337735.app648416.provider.FileAssetProvider/" + assetPath);
		            mediaIntent.putExtra(Intent.EXTRA_STREAM, mediaUri);
                    mediaIntent = Intent.createChooser(mediaIntent, getString(R.string.share_using));
                } else {
                    mediaIntent = null;
                }

                if (mediaIntent != null) {
                    startActivity(mediaIntent);
                }

		    }
		    break;
		    
		default: 
			return super.onContextItemSelected(item);
		}
		
		// Returning true marks the wallpaper and share selections as handled, so the base class
		// does not see them.
		return true;
	}
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
			case 2:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// WRITE_EXTERNAL permission granted, do the action
					setAsWallpaper(pendingPosition);
				}
				return;
            default: {
            	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }   	
    }	
    
    /**
     * Maps a position into the full-size photo_files array and prefixes the gallery asset folder.
     * It returns "" when the entry is empty, and callers test for "" to skip their action.
     */
    private String getAssetPath(int position) {
        Resources res = this.getResources();
        // Thumbnails come from photo_index_files in the adapter, so both arrays must list the
        // photos in the same order for positions to match.
        String[] photoFiles = res.getStringArray(R.array.Gallery207114_photo_files);
        String assetPath = "";

        // the gallery and index caption may use different file names so
        // check in these arrays directly
        if (photoFiles[position] != "") {
            assetPath = "Gallery207114/gallery_0/" + photoFiles[position];
        }

        return assetPath;
    }


	/**
	 * Static nested adapter with one cell per entry of the index files array. It keeps no activity
	 * reference beyond the listener passed in, and thumbnails come from CaptionManager with a
	 * callback for loads that do not finish at once.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
    	private CaptionManager imageLoader = null;
    	private final LayoutInflater inflater;
        /**
         * Read once in the constructor; getItemCount is its length, so the list does not change
         * while the adapter lives.
         */
        int photoFilesResId = R.array.Gallery207114_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private PhotoClickListener itemListener;
        private int columnWidth;

    	public PhotoAdapter(Context context, int columnWidth, PhotoClickListener itemListener) {
            inflater = LayoutInflater.from(context);
    		
    		imageLoader = CaptionManager.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);

            this.columnWidth = columnWidth;
            this.itemListener = itemListener;
    	}

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Makes each thumbnail a fixed square, sends taps to the listener, and builds the
         * long-press menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnailView = null;
            private PhotoClickListener itemListener;

            public PhotoViewHolder(View itemView, int columnWidth, PhotoClickListener itemListener) {
                super(itemView);

                this.itemListener = itemListener;
                itemView.setOnClickListener(this);

                if (wallpaperEnabled || shareEnabled) {
                    // The menu listener is attached only when at least one action is enabled;
                    // otherwise a long press shows no menu.
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail);
                // set the fixed width of each cell (mostly for landscape mode)
                if (thumbnailView != null) {
                    // Square cell of columnWidth by columnWidth pixels, as computed in onCreate.
                    thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
                }
            }

            @Override
            public final void onClick(View v) {
                if (itemListener != null) {
                    // getAdapterPosition can be -1 during layout changes, and that value is passed
                    // on unchanged.
                    int position = getAdapterPosition();
                    itemListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, and group ids 1 and 3 are the values
                // onContextItemSelected switches on.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if(wallpaperEnabled)
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);

                if(shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            Context context = viewGroup.getContext();
            LayoutInflater layoutInflater = LayoutInflater.from(context);

            // Inflate the custom layout
            View itemLayoutView = layoutInflater.inflate(R.layout.index_grid_entry, viewGroup, false);
            // Return a new holder instance
            PhotoViewHolder viewHolder = new PhotoViewHolder(itemLayoutView, columnWidth, itemListener);
            return viewHolder;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            PhotoViewHolder pvh = (PhotoViewHolder) viewHolder;
            if(pvh == null || pvh.thumbnailView == null) {
                return;
            }

            // use the cached drawable, or let the loader update the view later through the callback
            String thumbnailPath = "Gallery207114/gallery_0/" + photoFiles[i];
            ImageCallback imageCallback = new ImageCallback(pvh.thumbnailView, thumbnailPath);
            pvh.thumbnailView.setTag(thumbnailPath);

            BitmapDrawable drawable = imageLoader.load(thumbnailPath, imageCallback);
            if (drawable != null) {
                pvh.thumbnailView.setImageDrawable(drawable);
                pvh.thumbnailView.setTag(null);
            }
        }
    }
	
	@Override
	public final String[] getActivityClasses() {
		// List of activity class names read from a string array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

    @Override
    protected final String getTitleText() {
        // A literal string, unlike getActivityTitle below, which reads a string resource.
        return "Photo Index";
    }
    
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery207114_activity_title);
	}    

	@Override
	protected final boolean isFeatureEnabled() {
		// Whether the base activity enables this screen is decided by the shared FeatureGate for
		// the "none" key.
		return featureChecker.isEnabled(this, "none");
	}
    
	@Override
	protected final void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void loadAds() {
        super.loadAds();
        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Loads the content banner into contentAdLayout after the base class loads its own ads.
        AdBannerHelper.loadBanner(this, contentAdLayout, AdSettings.Placement.CONTENT);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected final boolean allowsBackNavigation() {
		// False tells the base activity that this screen offers no back navigation of its own.
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered right after super, so it exists for the whole life of the
        // activity and is matched by the unregister in onDestroy.
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // look up the content id if it wasn't set
        if (contentId == -1) {
            // Resolved only when the field still holds its -1 default.
            contentId = MenuActionHandler.resolveContentId(this);
        }

        initializeContent();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // check the smaller dimension and set how many cells we want to display
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3 );
            // required an optimal column width, now compute the actual column width so
            // the thumbnails span the entire screen exactly
            columnCount = display.getWidth() / columnWidth;

            // Comparing with the double quotient detects any remainder left by integer division.
            // On 1080x1920, 1080/360 = 3 exactly, so the count stays 3.
            if(columnCount < ((double) display.getWidth() / columnWidth)) {
                // rounding down may have left some space to the right, fill it
                // by including another column
                columnCount += 1;
            }
            columnWidth = display.getWidth() / columnCount;

            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // pick the layout manager for the layout type
            switch(this.layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    // The grid spans columnCount cells, matching the width that each holder uses
                    // for its thumbnail.
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            adapter = new PhotoAdapter(this, columnWidth, this);

            // Spacing of 4.0f between cells is added only in grid mode.
            if(layoutType == 1) {
                // margins
                FlexibleSpacingItemDecoration flexibleSpacingItemDecoration =
                        new FlexibleSpacingItemDecoration(this, 4.0f);
                recyclerView.addItemDecoration(flexibleSpacingItemDecoration);

            }

            // Set after the layout manager and decoration, so the first layout already uses them.
            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Loads the content banner once the view tree is built.
        AdBannerHelper.loadBanner(this, contentAdLayout, AdSettings.Placement.CONTENT);
    }


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the receiver stops hearing wallpaper changes
		// once the activity is gone.
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		// The pause, resume, start and stop overrides here only delegate to the base activity.
		super.onPause();
	}	

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
}
