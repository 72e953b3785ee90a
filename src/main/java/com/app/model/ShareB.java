package com.app.model;

/**
 * What the app shares (to other apps or services).
 */
public class ShareB {
}
