/*
 * Holds two static methods, applyMode and clearMode, each taking a mode listener and a RoomMode;
 * neither reads or changes its arguments.
 */
package app.lantaren;

import com.app.model.protocol.bean.RoomMode;
import com.module.voiceroom.adapter.VoiceRoomModeAdapter;

/**
 * 房间模式
 */
public final class RoomModeHelper {
    public static void applyMode(VoiceRoomModeAdapter.LantaRenModeListener listener, RoomMode roomMode) {

    }

    public static void clearMode(VoiceRoomModeAdapter.LantaRenModeListener listener, RoomMode roomMode) {

    }

}
