package com.app.model.protocol;

/**
 * A page of families.
 */
public class FamilyListP extends BaseProtocol {
}
