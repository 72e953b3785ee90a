package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A guide to a permission the app needs.
 */
public class PurviewGuide extends BaseProtocol {
}
