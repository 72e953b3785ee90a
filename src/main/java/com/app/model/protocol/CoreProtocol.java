package com.app.model.protocol;

/**
 * The status part of every server answer: error 0 means success, any other value comes with a
 * reason to show.
 */
public class CoreProtocol {
    public static final int ERROR_NONE = 0;

    public int error = -1;
    public String error_reason;
    public int error_code;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getError_reason() {
        return error_reason;
    }

    public void setError_reason(String error_reason) {
        this.error_reason = error_reason;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public boolean isErrorNone() {
        return error == ERROR_NONE;
    }

    /** An ordinary refusal (-1), whose reason is only to be shown. */
    public boolean isGeneralError() {
        return error == -1;
    }

    public boolean isSuccess() {
        return error == ERROR_NONE;
    }
}
