package app.lockscreen.player;

import java.io.File;

/**
 * Static fields are shared across the whole process. folderPosition starts at 0.
 */
public class AppConfig {

    public static int folderPosition;

    public static String emptyArtist = "";
    public static String emptyAlbum = "";

    public static String croppedImage;
    public static File folder;
}
