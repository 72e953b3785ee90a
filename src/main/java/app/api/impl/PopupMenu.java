package app.api.impl;

import app.api.ImageLoader;

/**
 * Hands out the app's image loaders (see HttpImageLoader): a shared one without a default
 * placeholder, or one that shows the given drawable while an image loads.
 */
public class PopupMenu {
    private static ImageLoader imageLoader;

    public static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new HttpImageLoader(0);
        }
        return imageLoader;
    }

    /** A loader whose placeholder is resId (when > 0) wherever a call gives none. */
    public static ImageLoader getImageLoader(int resId) {
        return new HttpImageLoader(resId);
    }
}
