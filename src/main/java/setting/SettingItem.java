package setting;

/**
 * One entry of the voice room's settings grid: its title, icon (and the icon while selected),
 * whether it is selected, and its key ("title" marks a heading row, which spans the whole row).
 */
public class SettingItem {
    public final String title;
    public final int icon;
    public final int selectedIcon;
    public boolean selected;
    public final String key;

    public SettingItem(String title, int icon, int selectedIcon, boolean selected, String key) {
        this.title = title;
        this.icon = icon;
        this.selectedIcon = selectedIcon;
        this.selected = selected;
        this.key = key;
    }

    /**
     * The form with defaults: each set bit of mask (2 icon, 4 selectedIcon, 8 selected) takes that
     * argument's default (0, 0, false) instead of the value given; marker is unused.
     */
    public SettingItem(String title, int icon, int selectedIcon, boolean selected, String key, int mask, Object marker) {
        this(title, (mask & 2) != 0 ? 0 : icon, (mask & 4) != 0 ? 0 : selectedIcon, (mask & 8) == 0 && selected, key);
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public int getSelectedIcon() {
        return selectedIcon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getKey() {
        return key;
    }

    public boolean isTitle() {
        return "title".equals(key);
    }

    public boolean isFullSpan() {
        return isTitle();
    }
}
