package com.app.model.protocol;

/**
 * A batch of "television" announcements (the scrolling news of the home page).
 */
public class TelevisionsListP extends BaseProtocol {
}
