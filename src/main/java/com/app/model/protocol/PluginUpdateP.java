package com.app.model.protocol;

/**
 * What the server says of a newer version of a plugin.
 */
public class PluginUpdateP extends BaseProtocol {
}
