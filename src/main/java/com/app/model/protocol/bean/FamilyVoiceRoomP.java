package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A family's voice room.
 */
public class FamilyVoiceRoomP extends BaseProtocol {
}
