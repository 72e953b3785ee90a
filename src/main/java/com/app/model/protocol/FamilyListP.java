/*
 * Holds one page of families together with the tabs of the family square, so one answer can fill
 * both the tab bar and the list. The paging fields come from BaseProtocol.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;

import java.util.List;

/**
 * A page of families, and the family square's tabs.
 */
public class FamilyListP extends BaseProtocol {
    public List<Family> families;
    public List<TabMenu> tabs;

    public List<Family> getFamilies() {
        return families;
    }

    public void setFamilies(List<Family> families) {
        this.families = families;
    }

    public List<TabMenu> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabMenu> tabs) {
        this.tabs = tabs;
    }
}
