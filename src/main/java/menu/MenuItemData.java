package menu;

/**
 * One entry of the chat input's "more" panel: its key (what a tap reports), icon and title.
 */
public class MenuItemData {
    public String key;
    public int iconRes;
    public int textRes;

    public MenuItemData() {
    }

    public MenuItemData(String key, int iconRes, int textRes) {
        this.key = key;
        this.iconRes = iconRes;
        this.textRes = textRes;
    }

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public int getIconRes() { return iconRes; }
    public void setIconRes(int iconRes) { this.iconRes = iconRes; }
    public int getTextRes() { return textRes; }
    public void setTextRes(int textRes) { this.textRes = textRes; }
}
