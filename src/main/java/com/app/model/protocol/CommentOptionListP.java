package com.app.model.protocol;

/**
 * The options a user can pick from when commenting on a call or date.
 */
public class CommentOptionListP extends BaseProtocol {
}
