package com.app.model.protocol;

/**
 * The client themes (skins) the server offers.
 */
public class ClientThemesP extends BaseProtocol {
}
