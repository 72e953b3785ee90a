/*
 * Thin static wrappers over fastjson's JSON, so callers serialize beans and parse text into a
 * given class in one place.
 */
package app.json;

import com.alibaba.fastjson.JSON;

/**
 * JSON writing and reading of beans.
 */
public class JsonUtil {

    public static String toJSONString(Object value) {
        return JSON.toJSONString(value);
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }
}
