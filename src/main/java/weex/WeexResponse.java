package weex;

import java.util.HashMap;
import java.util.Map;

/**
 * The values that come with a ResultCallback answer, by name (for example "user" or "tip").
 */
public class WeexResponse {
    public final Map<String, Object> values = new HashMap<>();

    public WeexResponse put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(String key) {
        return values.get(key);
    }
}
