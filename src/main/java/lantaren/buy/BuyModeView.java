/*
 * Screen callbacks the presenter drives: modes loaded and purchase done.
 */
package lantaren.buy;

import com.app.model.protocol.bean.VoiceRoomModeP;

import mvp.BaseView;

public interface BuyModeView extends BaseView {
    void onBuySuccess();

    void showProducts(VoiceRoomModeP lantaRenModeP);
}
