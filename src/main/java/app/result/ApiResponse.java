/*
 * Plain field holder for an API response, with a string-to-string extras map; it has no methods.
 */
package app.result;

import java.util.Map;

/**
 * api response
 */
public class ApiResponse {
    public Map<String,String> extras;
    public String code;
    public String status;
    public String msg;
    public String url;
    public String token;
    public String success;

}
