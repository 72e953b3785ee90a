package app.svga;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pictures an SVGA animation shows in its named slots (key -> picture address), such as the
 * two avatars of the intimacy upgrade.
 */
public class SvgaDynamicEntity {
    public final Map<String, String> images = new LinkedHashMap<>();

    public void setImage(String url, String key) {
        images.put(key, url);
    }
}
