package com.app.model;

/**
 * Answers the end of a load with a code: -1 when it failed, 0 when it succeeded.
 */
public interface CustomerCallback {
    void customerCallback(int retcode);
}
