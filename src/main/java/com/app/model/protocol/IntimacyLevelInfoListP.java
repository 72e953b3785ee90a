package com.app.model.protocol;

/**
 * The intimacy levels between the current user and another user.
 */
public class IntimacyLevelInfoListP extends BaseProtocol {
}
