package app.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.GroupChatListP;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.VoiceRoomModeP;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The shared base of the API holders: GET and POST requests through HTTPCaller to a path resolved
 * by RuntimeData.getURL, with the parameters given as name/value pairs (a null value is left out),
 * and the paging and form helpers the holders share.
 */
public abstract class ApiHolder {
    /** The status and paging fields every answer carries; they are never sent back. */
    private static final Set<String> PROTOCOL_FIELDS = new HashSet<>(Arrays.asList("error", "error_reason",
            "error_code", "error_url", "tip_popup", "recharge", "red", "expired_at", "current_page", "total_page",
            "per_page", "total_entries", "errorNone", "success", "firstPage", "lastPaged", "tipPopupError"));

    /** GET path?name=value&... ; the answer is parsed into clazz. */
    protected <T> void get(Class<T> clazz, String path, RequestDataCallback<T> callback, String... nameValues) {
        String url = HTTPCaller.checkRequest(RuntimeData.getInstance().getURL(path), pairs(nameValues), false, null);
        HTTPCaller.Instance().get(clazz, url, callback);
    }

    /** GET path with the map's entries and then the name/value pairs as its query. */
    protected <T> void get(Class<T> clazz, String path, Map<String, String> fields, RequestDataCallback<T> callback, String... nameValues) {
        List<NameValuePair> params = pairs(fields);
        params.addAll(pairs(nameValues));
        String url = HTTPCaller.checkRequest(RuntimeData.getInstance().getURL(path), params, false, null);
        HTTPCaller.Instance().get(clazz, url, callback);
    }

    /** A form POST of the name/value pairs to path. */
    protected <T> void post(Class<T> clazz, String path, RequestDataCallback<T> callback, String... nameValues) {
        post(clazz, path, null, callback, nameValues);
    }

    /** A form POST of the map's entries and then the name/value pairs to path. */
    protected <T> void post(Class<T> clazz, String path, Map<String, String> fields, RequestDataCallback<T> callback, String... nameValues) {
        List<NameValuePair> params = pairs(fields);
        params.addAll(pairs(nameValues));
        HTTPCaller.Instance().post(clazz, RuntimeData.getInstance().getURL(path), params, callback);
    }

    /** The map's entries as pairs; entries with a null name or value are left out. */
    protected static List<NameValuePair> pairs(Map<String, String> fields) {
        List<NameValuePair> pairs = new ArrayList<>();
        if (fields != null) {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (field.getKey() != null && field.getValue() != null) {
                    pairs.add(new NameValuePair(field.getKey(), field.getValue()));
                }
            }
        }
        return pairs;
    }

    /**
     * A callback that first hands a successful answer to keeper (on the main thread) and then
     * passes the answer on to callback, which may be null. The progress and presenter settings of
     * callback are kept.
     */
    protected static <T extends BaseProtocol> RequestDataCallback<T> keeping(final RequestDataCallback<T> callback, final Consumer<T> keeper) {
        RequestDataCallback<T> wrapper = new RequestDataCallback<T>() {
            @Override
            public void dataCallback(int code, T obj) {
                if (obj != null && obj.isErrorNone()) {
                    keeper.accept(obj);
                }
                if (callback != null && callback.isAlive()) {
                    callback.dataCallback(code, obj);
                }
            }
        };
        if (callback != null) {
            wrapper.showProgress = callback.showProgress;
            wrapper.presenter = callback.presenter;
        }
        return wrapper;
    }

    /** Name/value pairs from alternating names and values; pairs with a null value are left out. */
    protected static List<NameValuePair> pairs(String... nameValues) {
        List<NameValuePair> pairs = new ArrayList<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            if (nameValues[i + 1] != null) {
                pairs.add(new NameValuePair(nameValues[i], nameValues[i + 1]));
            }
        }
        return pairs;
    }

    /** The next page of a paged list: 1 without one, else the page after its current page. */
    protected static String page(BaseProtocol p) {
        return String.valueOf(p == null ? 1 : p.getCurrent_page() + 1);
    }

    /** As page(p), but 1 also when the list's items are null (the caller asks for a fresh list). */
    protected static String page(BaseProtocol p, List<?> items) {
        return items == null ? "1" : page(p);
    }

    protected static String page(UserListP p) {
        return page(p, p == null ? null : p.getUsers());
    }

    protected static String page(LiveRoomP p) {
        return page(p, p == null ? null : p.getRooms());
    }

    protected static String page(GroupChatListP p) {
        return page(p, p == null ? null : p.getGroups());
    }

    protected static String page(Family p) {
        return page(p, p == null ? null : p.getMembers());
    }

    protected static String page(VoiceRoomModeP p) {
        return page(p, p == null ? null : p.getDecorates());
    }

    protected static String v(int value) {
        return String.valueOf(value);
    }

    protected static String v(boolean value) {
        return value ? "1" : "0";
    }

    /** An empty string as null, so that it is left out of a request. */
    protected static String nonEmpty(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    /**
     * The plain (text, number, flag) fields of a bean as form fields, without the status and paging
     * fields of an answer.
     */
    protected static Map<String, String> fields(Object bean) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (bean == null) {
            return fields;
        }
        Object json = JSON.toJSON(bean);
        if (json instanceof JSONObject) {
            for (Map.Entry<String, Object> entry : ((JSONObject) json).entrySet()) {
                Object value = entry.getValue();
                boolean plain = value instanceof CharSequence || value instanceof Number || value instanceof Boolean;
                if (plain && !PROTOCOL_FIELDS.contains(entry.getKey())) {
                    fields.put(entry.getKey(), value instanceof Boolean ? v((Boolean) value) : String.valueOf(value));
                }
            }
        }
        return fields;
    }
}
