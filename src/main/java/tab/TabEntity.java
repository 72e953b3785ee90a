package tab;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * A text tab of a CommonTabLayout, with the type its page asks the server for.
 */
public class TabEntity implements CustomTabEntity {
    public String title;
    public String type;

    public TabEntity(String title, String type) {
        this.title = title;
        this.type = type;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
