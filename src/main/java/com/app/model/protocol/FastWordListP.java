package com.app.model.protocol;

/**
 * A page of fast words (ready-made chat phrases).
 */
public class FastWordListP extends BaseProtocol {
}
