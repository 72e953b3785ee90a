package app.callback;

/**
 * The ResultCallback under the name that ConfigApi imports: the same callback as
 * callback.ResultCallback (a string answer and a WeexResponse).
 */
public interface ResultCallback extends callback.ResultCallback {
}
