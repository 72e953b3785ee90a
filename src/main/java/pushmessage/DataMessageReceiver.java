/*
 * Handles incoming push messages by handing only those whose type is 4103 to the supplied
 * callback, with the callback call scheduled through the task runner.
 */
package pushmessage;

import android.content.Context;

import task.TaskRunner;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

public class DataMessageReceiver implements MessageHandler {

    @Override
    public void handleMessage(final Context context, BaseMode message, final IDataMessageCallBackService callback) {
        if (message == null)
            return;
        // Messages of any other type, and every message when the callback is null, are dropped
        // without any response.
        if (message.getType() == 4103) {
            // The cast relies on each type-4103 message being a DataMessage; any other subtype
            // would throw ClassCastException here.
            final DataMessage dataMessage = (DataMessage) message;
            if (callback != null) {
                TaskRunner.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.processMessage(context, dataMessage);
                    }
                });
            }
        }

    }
}
