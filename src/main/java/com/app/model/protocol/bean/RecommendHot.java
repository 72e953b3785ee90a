package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A live room recommended as hot.
 */
public class RecommendHot extends BaseProtocol {
}
