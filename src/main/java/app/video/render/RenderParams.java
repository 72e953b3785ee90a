/*
 * Holds the views, custom source and sink, uids, mute flag and mode that VideoManager packs and
 * RtcSession's render methods read.
 */
package app.video.render;

import android.view.SurfaceView;

import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;

public class RenderParams{
    public SurfaceView localView;
    public SurfaceView remoteView;
    public IVideoSource source;
    public IVideoSink sink;
    public int  uid;
    public boolean muted;
    public int mode;
    public int remoteUid;
}
