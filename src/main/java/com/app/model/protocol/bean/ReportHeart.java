package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The answer to a heartbeat report of a call.
 */
public class ReportHeart extends BaseProtocol {
}
