/*
 * Turns messages back into calls on the RtcSession it was built with. Each case's msg.what is the
 * code that the matching RtcSession method passes to postIfOffThread, and that method's arguments
 * travel in msg.obj and msg.arg1. The handler then calls the same session method again with those
 * values, and that method carries on past its postIfOffThread check only when the check returns
 * true.
 */
package app.video.render;

import android.os.Message;
import android.view.SurfaceView;

import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;

import rtc.BaseMessageHandler;

public class RtcMessageHandler extends BaseMessageHandler {
    public RtcSession session;

    public RtcMessageHandler(RtcSession session) {
        super(session);
        this.session = session;
    }

    @Override
    public void handleMessage(Message msg) {
        // The base handler sees every message first, these session codes included, before the
        // session is looked up.
        super.handleMessage(msg);
        // Reading the field once into a local keeps the null check and every call below on the
        // same object, even if the field is reassigned meanwhile.
        RtcSession session1 = session;
        if (session1 == null) {
            return;
        }
        // Codes with no case here, such as those RtcSession posts for stopSession, setRole,
        // bindDialog, release and muteRemoteVideo, get nothing beyond super.handleMessage.
        switch (msg.what) {
            case 12288:
                session1.switchCameraInternal();
                break;
            case 12290:
                session1.muteLocalVideo((Boolean) msg.obj);
                break;
            case 12291:
                session1.setupLocalVideo((SurfaceView) msg.obj, msg.arg1);
                break;
            case 12295:
                session1.applyLocalPreview((RenderParams) msg.obj);
                break;
            case 12293:
                session1.startPreview();
                break;
            case 12296:
                session1.applyPreview((RenderParams) msg.obj);
                break;
            case 12305:
                session1.setLocalRenderer((IVideoSink) msg.obj, msg.arg1);
                break;
            case 12306:
                session1.startRender((RenderParams) msg.obj);
                break;
            case 12294:
                session1.stopPreview((Boolean) msg.obj);
                break;
            case 12304:
                session1.setVideoSource((IVideoSource) msg.obj, msg.arg1);
                break;
            case 12297:
                session1.configureEncoder();
                break;
            case 12292:
                session1.setupRemoteVideo((SurfaceView) msg.obj, msg.arg1);
                break;
            case 12289:
                int[] beauties = (int[]) msg.obj;
                // setBeautyOptions packs exactly three levels, for lightening, smoothness and
                // redness; a null or differently sized array is dropped without a call.
                if (beauties == null || beauties.length != 3) {
                    break;
                }
                session1.setBeautyOptions(beauties[0], beauties[1], beauties[2]);
                break;
            case 12308:
                session1.sendStatusEvent();
                break;

        }
    }
}
