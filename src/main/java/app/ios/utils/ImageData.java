package app.ios.utils;

import android.text.TextUtils;

import app.helpers.TextBuilder;

/**
 * One image entry with its folder name and that folder's image count.
 */
public class ImageData {
    /**
     * images path
     */
    public String imagePath;

    /**
     * Folder name of each image group
     */
    public String folderName;

    /**
     * total images store inside the folder
     * <p>
     * default value is 0
     */
    public int imageCount = 0;

    @Override
    public String toString() {
        // TextUtils.isEmpty is true for both null and "". In either case the default Object form
        // is returned.
        if (TextUtils.isEmpty(imagePath))
            return super.toString();

        // Example output: IOSImageData { imagePath=a.jpg,folderName=Camera,imageCount=3 }
        StringBuilder result = TextBuilder.newBuilder("IOSImageData { imagePath=");
        result.append(imagePath);
        result.append(",folderName=");
        result.append(folderName);
        result.append(",imageCount=");
        result.append(imageCount);
        result.append(" }");
        return result.toString();
    }
}
