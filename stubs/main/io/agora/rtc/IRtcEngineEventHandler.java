/*
 * Stand-in for Agora RTC SDK 3.x (io.agora.rtc.IRtcEngineEventHandler), a vendor SDK that no
 * registry serves. The callbacks the stand-in engine (RtcEngine) fires; each does nothing unless
 * overridden.
 */
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Statistics of a call, handed to onLeaveChannel. */
    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onClientRoleChanged(int oldRole, int newRole) {
    }

    public void onError(int err) {
    }
}
