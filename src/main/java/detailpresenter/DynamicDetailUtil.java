package detailpresenter;

import com.app.model.protocol.bean.Dynamic;

import c.y.l.m.dynamic.dynamicdetail.DynamicDetailCylWidget;

/**
 * What a tap on the post's row does on the post detail page.
 */
public final class DynamicDetailUtil {
    private DynamicDetailUtil() {
    }

    /** A tap on the post opens its author's profile. */
    public static void handleItemClick(DynamicDetailCylWidget widget, int position) {
        Dynamic dynamic = widget.presenter.getItem(position);
        if (dynamic != null && dynamic.getUser() != null) {
            widget.presenter.getRouter().openUserProfile(dynamic.getUser().getId());
        }
    }
}
