package com.app.model.protocol.bean;

/**
 * One mode, background or decorate of a voice room.
 */
public class RoomMode {
}
