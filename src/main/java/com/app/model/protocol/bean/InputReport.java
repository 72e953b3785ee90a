package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The answer to an input (typing) report.
 */
public class InputReport extends BaseProtocol {
}
