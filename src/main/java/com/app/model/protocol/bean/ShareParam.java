package com.app.model.protocol.bean;

/**
 * What a share of a room or page carries.
 */
public class ShareParam {
}
