package app.ios.utils;

import java.util.ArrayList;

/**
 * One image folder and the images found in it.
 */
public class ImageFolder {
    /**
     * Folder location path
     */
    public  String path;

    /**
     * all images inside the current folder
     */
    public ArrayList<ImageData> images;
}
