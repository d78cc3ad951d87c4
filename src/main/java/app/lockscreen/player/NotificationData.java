/*
 * Carries a notification's key, package name, title, content and optional timestamp as a
 * Parcelable, for example inside an Intent or Bundle. CREATOR rebuilds instances through the
 * Parcel constructor, which mirrors writeToParcel field by field.
 */
package app.lockscreen.player;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fields are written to the parcel in a fixed order: presence byte, timestamp, key,
 * packageName, title, content. The parcel constructor must read them back in exactly that order.
 */
public class NotificationData implements Parcelable {
    /**
     * Boxed so it can be null; a presence byte in the parcel records which case applies.
     */
    public Long timestamp;
    public String key;
    public String packageName;
    public String title;
    public String content;


    public NotificationData(String packageName,
                            String title,
                            String content,
                            String key,
                            Long timestamp) {
        this.packageName = packageName;
        this.title = title;
        this.content = content;
        this.key = key;
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (timestamp == null) {
            // A null timestamp writes only the 0 flag and no long, so the reader must check the
            // flag before reading one.
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(timestamp);
        }
        dest.writeString(key);
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(content);
    }

    public static final Parcelable.Creator<NotificationData> CREATOR = new Parcelable.Creator<NotificationData>() {
        @Override
        public NotificationData createFromParcel(Parcel source) {
            return new NotificationData(source);
        }

        @Override
        public NotificationData[] newArray(int size) {
            return new NotificationData[size];
        }
    };

    public NotificationData(Parcel in) {
        // Any nonzero flag means a long follows; the strings after it may be null, which Parcel's
        // string methods carry through.
        if (in.readByte() == 0) {
            timestamp = null;
        } else {
            timestamp = in.readLong();
        }
        key = in.readString();
        packageName = in.readString();
        title = in.readString();
        content = in.readString();
    }


}
