package c.y.l.m.p2pvideo.nearby;

import com.app.model.protocol.bean.TabMenu;

import c.y.l.m.p2pvideo.recommend.P2pRecommendCylFragment;

/** The video dating page's nearby tab: the recommend tab's grid, filled from the nearby tab's url. */
public class P2pNearbyCylFragment extends P2pRecommendCylFragment {
    /** The nearby category, for the page's own tabs when the server gave none. */
    public static final String DEFAULT_URL = "/api/user_search/video_category/2";

    public P2pNearbyCylFragment() {
        this(defaultTab());
    }

    public P2pNearbyCylFragment(TabMenu tabMenu) {
        super(tabMenu);
    }

    private static TabMenu defaultTab() {
        TabMenu tab = new TabMenu();
        tab.setStyle("near");
        tab.setUrl(DEFAULT_URL);
        return tab;
    }

    /** Loads the list again from its first page. */
    public void refreshList() {
        requestFirstPage();
    }
}
