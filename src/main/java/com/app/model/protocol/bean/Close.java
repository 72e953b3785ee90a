package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The answer to closing a dialog or session.
 */
public class Close extends BaseProtocol {
}
