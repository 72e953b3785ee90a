/*
 * States an automatic flash routine can report, from unknown to locked.
 */
package app.camera.core;

public enum FlashAutoState {

    UNKNOWN,

    INACTIVE,

    SEARCHING,

    FLASH_REQUIRED,

    CONVERGED,

    LOCKED;
}
