package com.app.model.protocol;

/**
 * What to share when inviting someone.
 */
public class InviteShareP extends BaseProtocol {
}
