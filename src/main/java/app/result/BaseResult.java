/*
 * Base request outcome, starting as not succeeded with an empty reason.
 */
package app.result;

/**
 * for normal request
 */
public class BaseResult {
    public boolean succeeded = false;
    public String reason = "";

    public BaseResult(){

    }
}
