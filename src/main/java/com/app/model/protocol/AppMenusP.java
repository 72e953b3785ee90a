package com.app.model.protocol;

/**
 * The menus the server configures for a place in the app (for example the home top bar).
 */
public class AppMenusP extends BaseProtocol {
}
