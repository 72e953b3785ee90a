package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A call (audio / video) invitation as the call dialog shows it.
 */
public class AgoraDialog extends BaseProtocol {
}
