/*
 * States an automatic focus routine can report, from unknown to locked.
 */
package app.camera.core;

public enum AutoFocusState {

    UNKNOWN,

    INACTIVE,

    SCANNING,

    FOCUSED,

    LOCKED_FOCUSED,

    LOCKED_NOT_FOCUSED;
}
