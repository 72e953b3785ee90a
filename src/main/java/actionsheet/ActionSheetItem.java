package actionsheet;

/**
 * One choice of an action sheet: its title, its text colour (a colour resource, or -1 for the
 * sheet's own) and an optional icon (a drawable resource, or -1).
 */
public class ActionSheetItem {
    public final String title;
    public final int color;
    public int icon;
    /** What the choice stands for (the listener's key), and a second line such as a price. */
    public String key;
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

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
