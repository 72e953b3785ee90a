/*
 * Contract for handling one push message, given a context and a callback that the implementation
 * may forward the message to.
 */
package pushmessage;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

/**
 *
 * 消息处理接口
 *
 * */
public interface MessageHandler {
    public void handleMessage(final Context context, BaseMode message, final IDataMessageCallBackService callback);
}
