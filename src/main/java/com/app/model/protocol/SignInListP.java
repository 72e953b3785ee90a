package com.app.model.protocol;

/**
 * The sign-in (daily check-in) calendar.
 */
public class SignInListP extends BaseProtocol {
}
