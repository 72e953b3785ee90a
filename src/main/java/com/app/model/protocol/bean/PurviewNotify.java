package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A notice about a permission the app needs.
 */
public class PurviewNotify extends BaseProtocol {
}
