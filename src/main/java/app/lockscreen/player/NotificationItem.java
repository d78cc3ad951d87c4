/*
 * One row for NotificationAdapter: either a notification with icon, texts and key, or a category
 * header, told apart by the header flag.
 */
package app.lockscreen.player;

import android.graphics.drawable.Drawable;

public class NotificationItem {
    public Drawable icon;
    public String packageName;
    public String time;
    public String title;
    public String content;
    public String key = "";
    public boolean header = false;
    public String category;

    public NotificationItem(String key,Drawable icon, String packageName, String time, String title, String content){
        this.icon = icon;
        this.packageName = packageName;
        this.time = time;
        this.title = title;
        this.content = content;
        this.key = key;
    }

    /**
     * Leaves icon, texts and time null and key empty, so only category is meaningful here.
     */
    public NotificationItem(boolean header, String category){
        this.header = header;
        this.category = category;
    }



}
