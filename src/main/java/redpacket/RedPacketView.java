/*
 * View callback that receives a red packet, or null when none is available.
 */
package redpacket;

import com.app.model.protocol.bean.RedPacket;

import app.view.BaseView;

public interface RedPacketView extends BaseView {
	void showRedPacket(RedPacket redPacket);
}
