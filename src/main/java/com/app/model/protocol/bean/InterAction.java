package com.app.model.protocol.bean;

/**
 * An interaction that the server pushes to the app (a dialog, a notice, an action).
 */
public class InterAction {
}
