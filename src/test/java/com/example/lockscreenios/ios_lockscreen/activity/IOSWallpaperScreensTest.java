/*
 * Tests the wallpaper grid, the preview screen and its set dialog, using the bundled files under
 * assets/wallpaper. Native graphics mode decodes real bitmaps, and SystemWallpaperShadow stands in
 * for WallpaperManager so a home-screen choice can be read back; its store is static, so tearDown
 * clears it. The preview starts with async tasks run inline. The set dialog's option and done
 * button then decide whether the file name goes to preferences, the bitmap goes to the system
 * wallpaper, or both.
 */
package com.example.lockscreenios.ios_lockscreen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appsstudio.lockscreen.inotify.Host;
import com.appsstudio.lockscreen.inotify.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SystemWallpaperShadow.class)
public class IOSWallpaperScreensTest {

    @After
    public void tearDown() {
        SystemWallpaperShadow.clear();
    }

    private static SharedPreferences prefs() {
        return Host.context().getSharedPreferences("lockscreen_setting", 0);
    }

    /**
     * File names in the assets folder, in the order the asset manager lists them; the tests index
     * this list up to position 3.
     */
    private static String[] wallpapers() throws Exception {
        return Host.context().getAssets().list("wallpaper");
    }

    private static Activity preview(String name) throws Exception {
        // Any AsyncTask the preview starts runs at once on the calling thread, so its loading is
        // done before the checks run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Host.start(new Intent(Host.context(), IOSWallpaperPreviewActivity.class).putExtra("image", name));
    }

    /**
     * The dialog the set button opens is the latest dialog created.
     */
    private static Dialog setDialog(Activity preview) {
        preview.findViewById(R.id.preview_set).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static Bitmap systemWallpaper() {
        return SystemWallpaperShadow.get(WallpaperManager.FLAG_SYSTEM);
    }

    /** Job 13: the grid holds the bundled wallpapers, a tap previews that file, gallery opens the folders. */
    @Test
    public void gridTapOpensPreviewOfThatFileAndGalleryOpensFolders() throws Exception {
        Activity grid = Host.start(new Intent(Host.context(), IOSSelectWallpaperActivity.class));
        RecyclerView recycler = grid.findViewById(R.id.wallpaper_recyclerView);
        assertEquals(wallpapers().length, recycler.getAdapter().getItemCount());
        // Clicks the third item's image; the preview's "image" extra must be the third asset name.
        recycler.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_wallpaper_image).performClick();
        Activity preview = Host.next(grid);
        assertTrue(preview instanceof IOSWallpaperPreviewActivity);
        assertEquals(wallpapers()[2], preview.getIntent().getStringExtra("image"));
        grid.findViewById(R.id.gallerybtn).performClick();
        // Gallery is checked only by the class name of the activity it starts.
        assertEquals(IOSFolderActivity.class.getName(),
                shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 14: the clock shows over the wallpaper, and lock screen stores the file name and closes. */
    @Test
    public void previewShowsClockOverWallpaperAndSetsLockScreen() throws Exception {
        Activity preview = preview(wallpapers()[1]);
        assertNotNull(((ImageView) preview.findViewById(R.id.preview_back)).getDrawable());
        // The time shows as two digits, a colon and two digits.
        assertTrue(((TextView) preview.findViewById(R.id.preview_time)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(((TextView) preview.findViewById(R.id.preview_date)).getText().length() > 0);
        Dialog dialog = setDialog(preview);
        dialog.findViewById(R.id.preview_menu_set_lockscreen).performClick();
        // Done applies the lock-screen choice made just before it.
        dialog.findViewById(R.id.img_donewall).performClick();
        assertEquals(wallpapers()[1], prefs().getString("wall_name", null));
        assertTrue(prefs().getBoolean("is_apple_wall", false));
        assertTrue(preview.isFinishing());
        assertEquals(Host.context().getString(R.string.set_wallpaper_success), ShadowToast.getTextOfLatestToast());
        // A lock-only choice leaves the home wallpaper unset.
        assertNull(systemWallpaper());
    }

    /** Done without a choice keeps the dialog open; home screen sets the system wallpaper and no preference, and the preview can still draw. */
    @Test
    public void homeScreenSetsSystemWallpaperOnly() throws Exception {
        Activity preview = preview(wallpapers()[0]);
        Dialog dialog = setDialog(preview);
        // Done before any option is chosen changes nothing: the dialog stays up and the preview
        // stays open.
        dialog.findViewById(R.id.img_donewall).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(preview.isFinishing());
        dialog.findViewById(R.id.preview_menu_set_homescreen).performClick();
        dialog.findViewById(R.id.img_donewall).performClick();
        assertTrue(preview.isFinishing());
        Bitmap asset = BitmapFactory.decodeStream(Host.context().getAssets().open("wallpaper/" + wallpapers()[0]));
        // The system bitmap has the asset's own size, so it was set without scaling.
        assertEquals(asset.getWidth(), systemWallpaper().getWidth());
        assertEquals(asset.getHeight(), systemWallpaper().getHeight());
        // The preview's own bitmap is not recycled after it is set, so the preview can still draw
        // it.
        assertFalse(((BitmapDrawable) ((ImageView) preview.findViewById(R.id.preview_back)).getDrawable()).getBitmap().isRecycled());
        // A home-screen choice writes neither preference key.
        assertFalse(prefs().contains("wall_name"));
        assertFalse(prefs().contains("is_apple_wall"));
    }

    /** Both stores the file name for the lock screen and sets the system wallpaper. */
    @Test
    public void bothStoresNameAndSetsSystemWallpaper() throws Exception {
        Activity preview = preview(wallpapers()[3]);
        Dialog dialog = setDialog(preview);
        dialog.findViewById(R.id.preview_menu_set_both).performClick();
        dialog.findViewById(R.id.img_donewall).performClick();
        assertEquals(wallpapers()[3], prefs().getString("wall_name", null));
        assertTrue(prefs().getBoolean("is_apple_wall", false));
        // Both also sets the home wallpaper in the shadow store.
        assertNotNull(systemWallpaper());
        assertTrue(preview.isFinishing());
    }
}
