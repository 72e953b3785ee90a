package giftaction;

import c.y.l.m.userdetail.userdetail.UserDetailCylWidget;

/**
 * What the profile does with its gift panel's events.
 */
public final class GiftActionHelper {
    private GiftActionHelper() {
    }

    /** A gift was picked to send: a blacklisted user gets none, else it goes to the user. */
    public static void onGiftSelected(UserDetailCylWidget widget, com.app.model.protocol.bean.Gift gift, String numCount) {
        if (widget.presenter.getUser() != null && widget.presenter.getUser().isBlacking()) {
            widget.showToast("你已经拉黑了TA");
            return;
        }
        gift.num = Integer.parseInt(numCount);
        widget.onGiftSent(gift);
    }

    /** The panel has no gifts to offer: it closes. */
    public static void onGiftsEmpty(UserDetailCylWidget widget) {
        widget.showToast("暂无可送的礼物");
        if (widget.giftView != null) {
            widget.giftView.setVisibility(android.view.View.GONE);
        }
    }
}
