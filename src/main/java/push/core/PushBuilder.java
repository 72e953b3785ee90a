/*
 * Holds the credentials a registrar's configure reads; both setters return the builder for
 * chaining. Each setter writes appKey, so whichever runs last decides the key kept.
 */
package push.core;

/**
 * The credentials and options a push registrar is configured with.
 */
public class PushBuilder {
    public final boolean debug;
    public String appId;
    public String appKey;
    public String appSecret;

    public PushBuilder(boolean debug) {
        this.debug = debug;
    }

    public PushBuilder setAppIds(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
        return this;
    }

    public PushBuilder setKeys(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        return this;
    }
}
