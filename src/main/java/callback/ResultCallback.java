package callback;

import weex.WeexResponse;

/**
 * Receives the end of a piece of work that answers with a string (a url, a file path, a state)
 * and, where it has more to say, a WeexResponse with named values. An empty string means the work
 * gave nothing.
 */
public interface ResultCallback {
    void weexCallback(String url, WeexResponse response);
}
