/*
 * Static helpers that read and write images as files in the app's private internal storage, plus a
 * shared static list of cached image folders. saveImage writes a Bitmap as JPEG under a file name
 * and loadImage decodes that file back into a Drawable, so the same name links the two calls.
 */
package app.ios.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ImageStorage {
    /**
     * Cached image folders
     */
    public static ArrayList<ImageFolder> folderCache = new ArrayList<>();


    /**
     * Always returns a drawable: a missing file gives a BitmapDrawable wrapping a null bitmap, and
     * a stream that fails to close still yields the decoded image.
     */
    public static Drawable loadImage(Context context, String imagePath) {
        try {
            FileInputStream inputStream = context.openFileInput(imagePath);
            // decodeStream returns null when the data cannot be decoded, and that null then ends
            // up inside the returned drawable.
            Bitmap thumb = BitmapFactory.decodeStream(inputStream);
            try {
                // finally Close stream
                inputStream.close();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
                e.printStackTrace();
                //return bitmap to drawable
                return new BitmapDrawable(context.getResources(), thumb);
            }
            //return bitmap to drawable
            return new BitmapDrawable(context.getResources(), thumb);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return new BitmapDrawable(context.getResources(), (Bitmap) null);
        } catch (IOException e) {
            e.printStackTrace();
            return new BitmapDrawable(context.getResources(), (Bitmap) null);
        }
    }

    public static void saveImage(Context context, Bitmap thumb, String fileName) {
        try {
            // MODE_PRIVATE replaces any existing file of that name; quality 100 is the highest
            // JPEG setting, which JPEG still encodes lossily.
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            // transfer thumb content to the stream
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // finally Close stream
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
