/*
 * Sends buy-mode requests through a BuyModel and reports the results to a BuyModeView. loadModes
 * fetches the mode list for a user, and purchase buys a mode for the goods id set earlier.
 */
package lantaren.buy;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.VoiceRoomModeP;

import app.api.ApiProvider;
import app.api.BuyModel;
import app.base.BaseAppPresenter;
import mvp.BaseView;

public class BuyModePresenter extends BaseAppPresenter {
    public BuyModeView view;
    public BuyModel model;
    public int goodsId;

    public BuyModePresenter(BuyModeView view) {
        this.view = view;
        this.model = ApiProvider.getBuyModel();
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public void loadModes(int uid) {
        // The view's loading state ends before the data is checked, so it clears even when
        // checkCallbackData rejects the response.
        model.fetchModes(uid, new RequestDataCallback<VoiceRoomModeP>(false, true, this) {
            @Override
            public void dataCallback(VoiceRoomModeP lantaRenModeP) {
                view.requestDataFinish();
                if (!BuyModePresenter.this.checkCallbackData(lantaRenModeP, true)) {
                    return;
                }
                if (lantaRenModeP.isSuccess()) {
                    view.showProducts(lantaRenModeP);
                }
                // The error reason is shown as a toast after both success and failure, not only on
                // failure.
                view.showToast(lantaRenModeP.getError_reason());
            }
        });
    }

    public void purchase(int id) {
        // The goods id comes from setGoodsId; if it was never called, the request is sent with 0.
        model.purchaseGoods(goodsId, id, new RequestDataCallback<BaseProtocol>(false, true, this) {
            @Override
            public void dataCallback(BaseProtocol protocol) {
                view.requestDataFinish();
                if (!BuyModePresenter.this.checkCallbackData(protocol, true)) {
                    return;
                }
                if (protocol.isSuccess()) {
                    view.onBuySuccess();
                }
                view.showToast(protocol.getError_reason());
            }
        });
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }
}
