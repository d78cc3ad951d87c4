/*
 * Data holder whose constructor copies its four arguments into public, non-final fields.
 * AppListAdapter reads them when it binds a row and builds the store link.
 */
package common;

/**
 * One entry of the other-apps list: icon resource, title, description and the package whose
 * store page a tap opens.
 */
public class AppItem {
    public int icon;
    public String title;
    public String description;
    public String packageName;

    public AppItem(int icon, String title, String description, String packageName) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.packageName = packageName;
    }
}
