package app.video.category;

import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Banner;

import java.util.List;

import app.view.BaseView;

/** The video dating page: its banners and its categories. */
public interface VideoCategoryView extends BaseView {
    /** The banners, or null when none could be loaded. */
    void showBanners(List<Banner> banners);

    /** The categories (the tabs, with the selected tab's first users), or null when they failed. */
    void showUserList(UserListP p);
}
