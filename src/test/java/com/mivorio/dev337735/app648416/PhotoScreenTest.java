/*
 * Robolectric tests of the photo screen, Gallery207114_Content, opened at position 2 through the
 * "index_position" extra. Each test starts from a fresh activity built in the @Before method and
 * reads pages through the pager adapter's fragment references. They check the titles, the captions
 * and the banner, then the captions toggle and whether it survives recreation. They also check the
 * wallpaper and share actions, both from the options menu and from the photo's long-press menu.
 * The permission, the asset bytes, stream reading and context-menu picking all come from
 * GalleryIndexTest.
 */
package com.mivorio.dev337735.app648416;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.mivorio.dev337735.app648416.GalleryIndexTest.PERMISSION;
import static com.mivorio.dev337735.app648416.GalleryIndexTest.asset;
import static com.mivorio.dev337735.app648416.GalleryIndexTest.pickFromContextMenu;
import static com.mivorio.dev337735.app648416.GalleryIndexTest.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest
{
    Application app;
    /**
     * The controller is kept so a test can recreate the activity; after recreate the field screen
     * must be read again from it.
     */
    ActivityController<Gallery207114_Content> controller;
    Gallery207114_Content screen;

    @Before
    public void openPhotoTwo()
    {
        app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, Gallery207114_Content.class).putExtra("index_position", 2);
        controller = Robolectric.buildActivity(Gallery207114_Content.class, intent).setup();
        screen = controller.get();
        // Runs whatever is still queued on the main looper, so the pages exist before any test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    View page(int position)
    {
        // Reads the page through the adapter's held fragment, so the tests only read the current
        // item and its neighbours (1 to 3 around 2, 3 to 5 around 4).
        return screen.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    String text(int position, int id)
    {
        // The id must name a TextView on that page, or the cast fails.
        return ((TextView) page(position).findViewById(id)).getText().toString();
    }

    boolean captionShown(int position)
    {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
        return page(position).findViewById(R.id.caption).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensAtThePhotoAndSwipesToTheNext()
    {
        assertEquals(2, screen.viewPager.getCurrentItem());
        assertEquals("Green Triangle", text(2, R.id.title));
        // The caption for position 2 is entry 2 of the captions array, so the array is indexed
        // like the pager.
        assertEquals(app.getResources().getStringArray(R.array.Gallery207114_photo_captions)[2], text(2, R.id.caption));
        GalleryIndexTest.assertBanner((LinearLayout) screen.findViewById(R.id.contentAdLayout));

        // Swipes in code, then idles so page 3 is built before it is read.
        screen.viewPager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Orange Diamond", text(3, R.id.title));
        assertTrue(captionShown(3));

        // The home (up) item must finish the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRotation()
    {
        // One click hides the caption on every held page, not only the current one.
        shadowOf(screen).clickMenuItem(R.id.captions);
        assertTrue(!captionShown(1) && !captionShown(2) && !captionShown(3));

        // Recreation stands in for rotation; controller.get() then returns the new instance, and
        // reading pages from the old one would check destroyed views.
        controller.recreate();
        screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!captionShown(2));
        // Pages 4 and 5 are built after the swipe, so this shows new pages also start hidden.
        screen.viewPager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!captionShown(4) && !captionShown(5));

        // A second click turns the captions back on for all held pages.
        shadowOf(screen).clickMenuItem(R.id.captions);
        assertTrue(captionShown(3) && captionShown(4) && captionShown(5));
    }

    @Test
    public void wallpaperFromTheMenuAndTheLongPressActsOnThePhotoInView() throws Exception
    {
        // The wallpaper action is checked with PERMISSION already granted.
        shadowOf(app).grantPermissions(PERMISSION);
        shadowOf(screen).clickMenuItem(R.id.set_as_wallpaper);
        // The started activity carries the real intent in EXTRA_INTENT, as a chooser from
        // Intent.createChooser does.
        Intent attach = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The photo is copied to a file whose path is stored in the "_data" column of the first
        // recorded insert.
        String copied = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_data");
        assertTrue(copied.endsWith("BMX Wallpapers/wallpaper.jpg"));
        // The copy matches green_triangle.jpg byte for byte, the asset of photo 2, which is the
        // photo in view.
        assertArrayEquals(asset("green_triangle.jpg"), java.nio.file.Files.readAllBytes(new java.io.File(copied).toPath()));

        View photo = page(2).findViewById(R.id.photo);
        assertTrue(photo.isLongClickable());
        // Entry 1 of the long-press menu is the wallpaper action; a second insert proves it ran
        // the same copy.
        assertTrue(pickFromContextMenu(screen, photo, 1));
        assertEquals(2, shadowOf(app.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void shareSendsAFileProviderCopyOfThePhotoInView() throws Exception
    {
        shadowOf(screen).clickMenuItem(R.id.share);
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev337735.app648416.provider", stream.getAuthority());
        // Reading the provider Uri back through the ContentResolver must yield the asset bytes of
        // the photo in view.
        assertArrayEquals(asset("green_triangle.jpg"), read(app.getContentResolver().openInputStream(stream)));

        // Entry 3 of the long-press menu shares, and it starts an ACTION_SEND as well.
        assertTrue(pickFromContextMenu(screen, page(2).findViewById(R.id.photo), 3));
        Intent again = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, again.getAction());

        // The copy fails when the private files folder is a plain file: Share then starts nothing
        java.io.File files = screen.getFilesDir();
        // The copies are removed first, because File.delete fails on a folder that is not empty.
        for (java.io.File copy : files.listFiles())
        {
            copy.delete();
        }
        // createNewFile returns true only when nothing is at that path, so this confirms the
        // folder was replaced by a file.
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(screen).clickMenuItem(R.id.share);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
