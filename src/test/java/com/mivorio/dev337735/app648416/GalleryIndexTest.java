/*
 * Robolectric tests that start the gallery index and drive it as a user would, through cell taps,
 * long-press menu picks, dialog buttons and permission results. They then check what follows:
 * started intents, dialogs, toasts, written files and content-resolver inserts. startIndex makes a
 * fresh activity for each test and drains the main looper. The helpers read expected bytes from
 * the asset folder, find a cell's view, pick a context menu item by group and seed the
 * interstitial count that InterstitialHelper reads.
 */
package com.mivorio.dev337735.app648416;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryIndexTest
{
    static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    Application app;
    Gallery207114 index;

    @Before
    public void startIndex()
    {
        app = RuntimeEnvironment.getApplication();
        index = Robolectric.buildActivity(Gallery207114.class).setup().get();
        // Draining the looper runs the work that setup posted, such as the grid's first layout.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] asset(String name) throws Exception
    {
        // A relative path, so the tests must run with the module folder as the working directory.
        return Files.readAllBytes(new File("src/main/assets/Gallery207114/gallery_0/" + name).toPath());
    }

    static byte[] read(InputStream in) throws Exception
    {
        try (InputStream stream = in)
        {
            return stream.readAllBytes();
        }
    }

    static void assertBanner(LinearLayout adLayout)
    {
        // One child only, since loadBanner clears the layout before adding its banner.
        assertEquals(1, adLayout.getChildCount());
        assertEquals("Ad", ((TextView) adLayout.getChildAt(0)).getText().toString());
    }

    View cell(int position)
    {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // reaches only cells on screen.
        return ((RecyclerView) index.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses a cell and picks the context menu's item of that group. */
    static boolean pickFromContextMenu(android.app.Activity activity, View view, int group)
    {
        // Builds the menu the way a long press would, without showing it.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // Filled with whatever the activity's onCreateContextMenu adds for a view registered for
        // it.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            if (item.getGroupId() == group)
            {
                // Dispatching as a context menu selection reaches the activity's
                // onContextItemSelected, and its answer is returned; false means no item had that
                // group.
                return activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, item);
            }
        }
        return false;
    }

    void setEventCount(int count)
    {
        // The same preferences file and key that InterstitialHelper.canShowAd reads; commit writes
        // before the next tap.
        app.getSharedPreferences("com.mivorio.dev337735.app648416.interstitial", 0).edit().putInt("interstitialAdEventCount", count).commit();
    }

    @Test
    public void startShowsTitleThumbnailsAndBanner() throws Exception
    {
        assertEquals(app.getString(R.string.Gallery207114_activity_title), index.getTitle().toString());
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        assertEquals(6, grid.getAdapter().getItemCount());
        assertBanner((LinearLayout) index.findViewById(R.id.contentAdLayout));

        // Each thumbnail is square and gets its photo from Glide, decoded as GlideConfiguration says
        for (int i = 0; i < 6; i++)
        {
            ImageView thumbnail = (ImageView) cell(i).findViewById(R.id.thumbnail);
            // Glide decodes off the main thread, so this waits up to 100 tries of 20 ms and drains
            // the looper each time so Glide's callback can set the drawable.
            for (int tries = 0; tries < 100 && thumbnail.getDrawable() == null; tries++)
            {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
            assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getConfig());
        }
    }

    @Test
    public void tapsOpenThePhotoEveryTimeAndAnInterstitialWhenTheCountRunsOut()
    {
        ShadowActivity shadow = shadowOf(index);
        // With 2 stored, the first tap saves 1 and shows no ad; the second tap finds 1 and shows
        // one.
        setEventCount(2);

        cell(3).performClick();
        Intent started = shadow.getNextStartedActivity();
        assertEquals(Gallery207114_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("index_position", -1));
        assertNull(ShadowDialog.getLatestDialog());

        // The count ran out: the photo opens once the stand-in interstitial has closed
        cell(1).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // Nothing has started yet, because the photo waits for the ad to close.
        assertNull(shadow.getNextStartedActivity());
        // Draining the looper closes the ad, and the waiting start runs after that.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isShowing());
        assertEquals(1, shadow.getNextStartedActivity().getIntExtra("index_position", -1));
        int count = app.getSharedPreferences("com.mivorio.dev337735.app648416.interstitial", 0).getInt("interstitialAdEventCount", 0);
        // The count was picked again for the next ad; here it lies between 2 and 4.
        assertTrue(count >= 2 && count <= 4);
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesRegistersAndOpensTheChooser() throws Exception
    {
        // Denied: nothing is written
        assertTrue(pickFromContextMenu(index, cell(2), 1));
        assertEquals(PERMISSION, shadowOf(index).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 2 is the code the activity uses for this request, as the rationale test
        // also checks.
        index.onRequestPermissionsResult(2, new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_DENIED});
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BMX Wallpapers");
        assertFalse(new File(folder, "wallpaper.jpg").exists());

        // Recorded in the shadow as well, so a permission check made after the result also passes.
        shadowOf(app).grantPermissions(PERMISSION);
        index.onRequestPermissionsResult(2, new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Cell 2's photo is copied byte for byte.
        assertArrayEquals(asset("green_triangle.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        // The first insert is the new file's media row; its URI is kept to compare with the next
        // one.
        Uri row = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri();
        Intent chooser = shadowOf(index).getNextStartedActivity();
        // The chooser wraps an ACTION_ATTACH_DATA intent whose data is that media row.
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // Granted already: a second set goes straight to a new file
        assertTrue(pickFromContextMenu(index, cell(0), 1));
        // A second file gets a suffix instead of replacing the first.
        assertArrayEquals(asset("red_circle.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        assertEquals(2, shadowOf(app.getContentResolver()).getInsertStatements().size());
        // Each copy gets its own row, so the new chooser points at a different URI.
        assertFalse(row.equals(shadowOf(index).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData()));
    }

    @Test
    public void rationaleDialogYesRequestsThePermission()
    {
        // With a rationale due, a dialog comes first and nothing is requested until Yes is
        // pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        pickFromContextMenu(index, cell(0), 1);
        assertNull(shadowOf(index).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes requests the permission with the same code 2.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutAChooserThePickerOpensOrElseTheWallpaperIsSetDirectly()
    {
        shadowOf(app).grantPermissions(PERMISSION);
        // Unresolved intents now throw, so the chooser fails to start and the fallback is taken.
        shadowOf(app).checkActivities(true);
        pickFromContextMenu(index, cell(0), 1);
        // No picker resolves yet, so nothing starts and the wallpaper is set directly.
        assertNull(shadowOf(index).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());

        // The system's broadcast of the change shows one toast
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two broadcasts still give one toast, so only the first change is acknowledged.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        // Once a picker resolves ACTION_SET_WALLPAPER, a failed chooser opens it instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(picker, ShadowResolveInfo.newResolveInfo("Wallpapers", "picker", "picker.Picker"));
        pickFromContextMenu(index, cell(0), 1);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
    }

    @Test
    public void shareServesThePhotoFromTheAssets() throws Exception
    {
        // Group 3 is the share item.
        assertTrue(pickFromContextMenu(index, cell(4), 3));
        Intent send = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The type and the bytes are read back through the content resolver; the bytes equal cell
        // 4's asset file.
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        assertArrayEquals(asset("purple_bar.jpg"), read(app.getContentResolver().openInputStream(stream)));
    }
}
