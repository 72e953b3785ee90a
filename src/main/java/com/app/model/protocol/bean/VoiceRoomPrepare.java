package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * What the server says before a voice room is created.
 */
public class VoiceRoomPrepare extends BaseProtocol {
}
