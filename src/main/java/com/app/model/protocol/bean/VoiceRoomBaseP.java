package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The base data of a voice room.
 */
public class VoiceRoomBaseP extends BaseProtocol {
}
