/*
 * Requests a red packet for the stored user and passes it to RedPacketView, or passes null when
 * none is usable. It can also send a base info request for the same user with an empty callback.
 */
package redpacket;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.RedPacket;

import app.api.ApiProvider;
import app.api.ConfigApi;
import app.base.BaseAppPresenter;
import app.view.BaseView;

/**
 * 红包
 */
public class RedPacketPresenter extends BaseAppPresenter {

	public RedPacketView         view;
	public ConfigApi api   = ApiProvider.getConfigApi();


	/**
	 * Must be set through setUserId before either request.
	 */
	public String            userId;

	public RedPacketPresenter(RedPacketView view) {
		this.view = view;
	}

	@Override
	public BaseView getIView() {
		return view;
	}

	public void submitUserAction() {
		api.loadBaseInfo(userId, new RequestDataCallback<BaseProtocol>() {
			@Override
			public void dataCallback(BaseProtocol p) {
			}
		});
	}

	public void fetchRedPacket() {
		api.loadRedPacketByType(userId,
				new RequestDataCallback<RedPacket>() {
					@Override
					public void dataCallback(
							RedPacket redPacket) {
						// A null response and a failed one are both shown as null, so the view
						// handles a single "no packet" case.
						if (redPacket == null || !redPacket.isSuccess()) {
							view.showRedPacket(null);
						} else {
							view.showRedPacket(redPacket);
						}
					}
				});
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}


}
