/*
 * Robolectric tests in native graphics mode for the gallery flow: folder list, image list,
 * cropping, preview and setting the wallpaper. A media store provider backed by an in-memory
 * SQLite table supplies image rows, and photo() writes matching JPEG files on external storage.
 * AsyncTasks run inline through the overridden executor, and SystemWallpaperShadow captures system
 * wallpaper sets so tests can inspect them. Crop result, folder cache, Glide and file provider
 * roots are static and outlive activities, so tearDown resets them after each test.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;


import com.appsstudio.lockscreen.inotify.Host;
import com.appsstudio.lockscreen.inotify.R;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.ios.utils.ImageData;
import app.ios.utils.ImageStorage;
import app.lockscreen.player.CropResultHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SystemWallpaperShadow.class)
public class IOSGalleryScreensTest {

    /** The device's media store: the images table the gallery queries. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so each newly created provider starts with
            // an empty images table.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_added INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the caller's uri; SQLiteDatabase.insert returns -1 on
            // failure, which would then end the uri.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        Host.clearFileProviderRoots();
        Host.setupProviders();
        // Registering under MediaStore.AUTHORITY routes the app's media store queries and
        // photo()'s inserts to this provider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        // Running AsyncTasks on the calling thread makes the gallery loads finish inside the call
        // that starts them, so the adapters are filled once grid() idles the looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() throws Exception {
        Host.clearFileProviderRoots();
        Glide.tearDown();
        // These statics outlive activities; resetting them keeps a crop or cached folder list from
        // leaking into the next test.
        CropResultHolder.croppedImageUri = null;
        ImageStorage.folderCache = new ArrayList<>();
        SystemWallpaperShadow.clear();
        // The file is deleted before its directory because File.delete cannot remove a non-empty
        // directory; both calls simply return false when nothing is there.
        new File("null/SampleCropImage").delete();
        new File("null").delete();
    }

    private static SharedPreferences prefs() {
        return Host.context().getSharedPreferences("lockscreen_setting", 0);
    }

    /** Writes a photo on external storage and adds its row to the media store. */
    private static String photo(String folder, String name, long dateAdded) throws Exception {
        // The folder argument becomes the path under external storage, and the folder grid shows
        // its last part, so DCIM/Camera is listed as Camera.
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        // The source is a 400 by 400 solid blue image, which is why the crop test expects a
        // longest side of 400.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        // date_added decides the order: a higher value counts as newer.
        values.put("date_added", dateAdded);
        Host.context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }

    private static GridView grid(Activity activity) {
        // The main looper is idled before the grid is looked up so queued adapter work is applied
        // before callers read its children.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.gallery_recyclerView);
    }

    private static Activity openFolders() throws Exception {
        return Host.start(new Intent(Host.context(), IOSFolderActivity.class));
    }

    /** Opens the only folder and taps its first image, which asks the cropper for a crop. */
    private static Activity tapFirstImage() throws Exception {
        photo("DCIM/Camera", "a.jpg", 10);
        Activity folders = openFolders();
        grid(folders).getChildAt(0).performClick();
        // The first folder is the only one, since just one photo was written; Host.next returns
        // the image screen its tap started.
        Activity images = Host.next(folders);
        grid(images).getChildAt(0).performClick();
        return images;
    }

    /** Runs the cropper the tap asked for, hands its result back and opens the preview. */
    private static Activity cropFirstImage() throws Exception {
        Activity images = tapFirstImage();
        Activity crop = Host.next(images);
        // The crop activity's result is fed back to the image screen as if cropping had finished,
        // using the started intent as the request; the image screen then starts the preview, which
        // Host.next returns.
        shadowOf(images).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return Host.next(images);
    }

    private static void setWallpaper(Activity preview, int option) {
        // Taps set, picks the given option in the dialog and confirms with done; option is one of
        // the preview_menu_set ids.
        preview.findViewById(R.id.preview_set).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
        dialog.findViewById(R.id.img_donewall).performClick();
    }

    /** Job 15: media store images are grouped by folder with counts, also after a rotation, and a tap opens that folder. */
    @Test
    public void foldersShowCountsAndTapOpensFolder() throws Exception {
        photo("DCIM/Camera", "a.jpg", 30);
        photo("Pictures/Screenshots", "s.jpg", 20);
        photo("DCIM/Camera", "b.jpg", 10);
        Activity folders = openFolders();
        GridView grid = grid(folders);
        // Texts appear in grid order: Camera holds photos dated 30 and 10 and Screenshots one
        // dated 20, so Camera's newest (30) puts it first.
        assertEquals(Arrays.asList("Camera", "2 Photos", "Screenshots", "1 Photos"), Host.texts(grid));
        // recreate() runs a configuration change; the rebuilt screen must still list two folders,
        // not more or fewer.
        Activity turned = Robolectric.buildActivity(IOSFolderActivity.class).setup().recreate().get();
        assertEquals(2, grid(turned).getAdapter().getCount());
        // Child 1 is Screenshots, per the order asserted above.
        grid.getChildAt(1).performClick();
        Activity images = Host.next(folders);
        assertTrue(images instanceof IOSImageActivity);
        assertEquals("Screenshots", ((TextView) images.findViewById(R.id.texttitle)).getText().toString());
        assertEquals(1, grid(images).getAdapter().getCount());
    }

    /** Folders follow their newest image and list their images newest first; an empty store shows none. */
    @Test
    public void foldersAndImagesAreOrderedNewestFirst() throws Exception {
        Activity empty = openFolders();
        assertEquals(0, grid(empty).getAdapter().getCount());
        // An empty store still creates a dialog while loading, and it must be closed once the
        // empty result arrives; getLatestDialog would return null, and fail the test, if none were
        // created.
        assertFalse(((Dialog) ShadowDialog.getLatestDialog()).isShowing());
        String oldCamera = photo("DCIM/Camera", "old.jpg", 10);
        photo("Download", "d.jpg", 20);
        String newCamera = photo("DCIM/Camera", "new.jpg", 30);
        Activity folders = openFolders();
        // Camera's newest photo (30) beats Download's 20, so Camera leads although its older photo
        // (10) is the oldest of all.
        assertEquals(Arrays.asList("Camera", "2 Photos", "Download", "1 Photos"), Host.texts(grid(folders)));
        grid(folders).getChildAt(0).performClick();
        GridView images = grid(Host.next(folders));
        // Inside Camera the image dated 30 comes before the one dated 10.
        assertEquals(newCamera, ((ImageData) images.getAdapter().getItem(0)).imagePath);
        assertEquals(oldCamera, ((ImageData) images.getAdapter().getItem(1)).imagePath);
    }

    /** Job 16: a tap crops the image to the screen's shape and opens the preview of the crop. */
    @Test
    public void imageTapCropsToScreenShapeAndOpensPreview() throws Exception {
        Activity preview = cropFirstImage();
        assertTrue(preview instanceof IOSPreviewActivity);
        // The preview receives the crop's uri as a string in the Galleryimage extra.
        assertEquals(CropResultHolder.croppedImageUri.toString(), preview.getIntent().getStringExtra("Galleryimage"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(CropResultHolder.croppedImageUri.getPath(), size);
        DisplayMetrics screen = preview.getResources().getDisplayMetrics();
        // The crop keeps a longest side of 400 and the screen's width-to-height ratio within 0.01;
        // a 320 by 470 screen, for example, would give about 272 by 400.
        assertEquals(400, Math.max(size.outWidth, size.outHeight));
        assertEquals((float) screen.widthPixels / screen.heightPixels, (float) size.outWidth / size.outHeight, 0.01f);
    }

    /** A cancelled crop opens no preview. */
    @Test
    public void cancelledCropOpensNoPreview() throws Exception {
        Activity images = tapFirstImage();
        // getNextStartedActivity also removes the crop intent from the queue, so the later null
        // check sees only what the cancelled result started.
        Intent crop = shadowOf(images).getNextStartedActivity();
        shadowOf(images).receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(images).getNextStartedActivity());
        assertNull(CropResultHolder.croppedImageUri);
    }

    /** Job 17: the crop shows under the clock, and lock screen saves it at half size as the app's wallpaper. */
    @Test
    public void croppedPreviewSetsLockScreenWallpaper() throws Exception {
        Activity preview = cropFirstImage();
        // The shown bitmap has the crop's own width, so the preview displays the crop unscaled.
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable)
                ((ImageView) preview.findViewById(R.id.preview_back)).getDrawable()).getBitmap();
        Bitmap crop = BitmapFactory.decodeFile(CropResultHolder.croppedImageUri.getPath());
        assertEquals(crop.getWidth(), shown.getWidth());
        // With the 24-hour default on, the preview clock has no AM/PM suffix.
        assertTrue(((TextView) preview.findViewById(R.id.preview_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        setWallpaper(preview, R.id.preview_menu_set_lockscreen);
        // Lock screen writes a file named wall in the files directory at half the crop's width.
        Bitmap saved = BitmapFactory.decodeFile(new File(preview.getFilesDir(), "wall").getPath());
        assertEquals(crop.getWidth() / 2, saved.getWidth());
        // The getBoolean defaults are the opposite of the expected values, so a key that was never
        // written fails; the system wallpaper must stay unset.
        assertFalse(prefs().getBoolean("is_apple_wall", true));
        assertTrue(prefs().getBoolean("is_change_gallery", false));
        assertNull(SystemWallpaperShadow.get(WallpaperManager.FLAG_SYSTEM));
        assertTrue(preview.isFinishing());
    }

    /** Home screen sets the crop as the system wallpaper and leaves the app's own wallpaper alone. */
    @Test
    public void croppedPreviewSetsHomeScreenOnly() throws Exception {
        Activity preview = cropFirstImage();
        setWallpaper(preview, R.id.preview_menu_set_homescreen);
        Bitmap crop = BitmapFactory.decodeFile(CropResultHolder.croppedImageUri.getPath());
        // Home screen gives the system wallpaper the full crop width, while the wall file and the
        // is_change_gallery key are never written.
        assertEquals(crop.getWidth(), SystemWallpaperShadow.get(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertFalse(new File(preview.getFilesDir(), "wall").exists());
        assertFalse(prefs().contains("is_change_gallery"));
        assertTrue(preview.isFinishing());
    }

    /** A crop that can no longer be opened saves nothing, says so and keeps the preview open. */
    @Test
    public void unreadableCropIsNotShownAsSet() throws Exception {
        Activity preview = cropFirstImage();
        // Deleting the crop file after the preview opened makes the set step unable to read it.
        new File(CropResultHolder.croppedImageUri.getPath()).delete();
        setWallpaper(preview, R.id.preview_menu_set_lockscreen);
        assertFalse(new File(preview.getFilesDir(), "wall").exists());
        assertFalse(preview.isFinishing());
        assertEquals(preview.getString(R.string.set_wallpaper_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Both saves the app's wallpaper and sets the system one. */
    @Test
    public void croppedPreviewSetsBoth() throws Exception {
        Activity preview = cropFirstImage();
        setWallpaper(preview, R.id.preview_menu_set_both);
        // Both writes the wall file, sets the flag and sets the system wallpaper in one action.
        assertTrue(new File(preview.getFilesDir(), "wall").exists());
        assertTrue(prefs().getBoolean("is_change_gallery", false));
        assertNotNull(SystemWallpaperShadow.get(WallpaperManager.FLAG_SYSTEM));
    }
}
