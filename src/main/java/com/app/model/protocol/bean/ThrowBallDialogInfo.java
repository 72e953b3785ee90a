package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * What the throw-ball (matching) dialog shows.
 */
public class ThrowBallDialogInfo extends BaseProtocol {
}
