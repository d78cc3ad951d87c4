package app.lockscreen.player;

import java.io.File;

/**
 * Static fields are shared across the whole process. mode starts at 0.
 */
public class AppConfig {

    public static int mode;

    public static String emptyArtist = "";
    public static String emptyAlbum = "";

    public static String name;
    public static File logFile;
}
