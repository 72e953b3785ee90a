package com.app.model.protocol;

/**
 * A page of medals; also what is sent when a user's worn medals are saved.
 */
public class MedalsListP extends BaseProtocol {
}
