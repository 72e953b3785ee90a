package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The state of an identity card upload.
 */
public class UploadIdCard extends BaseProtocol {
}
