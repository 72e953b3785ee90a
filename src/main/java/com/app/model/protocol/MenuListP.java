package com.app.model.protocol;

/**
 * The chat menus.
 */
public class MenuListP extends BaseProtocol {
}
