package com.app.model.protocol;

/**
 * A page of the user's call records.
 */
public class CallRecordListP extends BaseProtocol {
}
