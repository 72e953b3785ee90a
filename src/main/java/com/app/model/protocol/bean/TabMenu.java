package com.app.model.protocol.bean;

/**
 * One tab or menu entry that the server configures.
 */
public class TabMenu {
}
