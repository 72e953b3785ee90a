package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The payment channels of the products on sale.
 */
public class ProductChannels extends BaseProtocol {
}
