package actionsheet;

/**
 * One choice of an action sheet: its title, its text colour (a colour resource, or -1 for the
 * sheet's own) and an optional icon (a drawable resource, or -1).
 */
public class ActionSheetItem {
    public final String title;
    public final int color;
    public int icon;
    /** What the choice stands for (the listener's key). */
    public String key;
    /** A smaller line after the title (such as a price, or how many free mutes are left); null for none. */
    public String subtitle;

    public ActionSheetItem(String title) {
        this(title, -1, -1);
    }

    public ActionSheetItem(String title, int color) {
        this(title, color, -1);
    }

    public ActionSheetItem(String title, int color, int icon) {
        this.title = title;
        this.color = color;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /** The object the choice acts on, such as the comment a menu was opened for. */
    public Object data;

    public ActionSheetItem(String title, String key, int color) {
        this(title, key, color, null);
    }

    public ActionSheetItem(String title, String key, int color, Object data) {
        this(title, color, -1);
        this.key = key;
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
