package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The air-drop activities of a room.
 */
public class AirDropActivities extends BaseProtocol {
}
