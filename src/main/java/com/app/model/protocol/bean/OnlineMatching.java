package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The answer to online matching.
 */
public class OnlineMatching extends BaseProtocol {
}
