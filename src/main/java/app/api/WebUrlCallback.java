/*
 * Declares web-link handling: storing protocol URLs, looking up a URL's title, and opening a URL
 * with its title.
 */
package app.api;

import com.app.model.protocol.bean.ProtocolUrlB;

import java.util.List;

public interface WebUrlCallback {
    void setProtocolUrls(List<ProtocolUrlB> protocolUrlBS);
    String getUrlTitle(String url);
    void openUrlWithTitle(String url, String title, boolean v);
    void openUrlInApp(String url, String title, boolean v, boolean isUserZone);
}
