package giftcallback;

import com.bravatro.giftview.GiftView;

/** GiftView.CallBack's default behaviour: closing the panel needs nothing more. */
public final class GiftCallBackDefaults {
    private GiftCallBackDefaults() {
    }

    public static void onPanelClosed(GiftView.CallBack callBack) {
    }
}
