package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The answer to a request made to a url that the server gave.
 */
public class ApiResult extends BaseProtocol {
}
