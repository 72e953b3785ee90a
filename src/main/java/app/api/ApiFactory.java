/*
 * Static accessors: createRoomApi returns AppController.getInstance() as an ActivityNavigator, and
 * the other two return ImageLoaders from PopupMenu.getImageLoader, plain or with a resource id.
 */
package app.api;

import app.api.impl.AppController;
import app.api.impl.PopupMenu;

/**
 * 类描述：api实例工厂
 */
public class ApiFactory {
    public static ActivityNavigator createRoomApi() {
        return AppController.getInstance();
    }

    public static ImageLoader createChatApi() {
        ImageLoader imageLoader = PopupMenu.getImageLoader();
        return imageLoader;
    }

    public static ImageLoader createFamilyApi(int resId) {
        ImageLoader imageLoader = PopupMenu.getImageLoader(resId);
        return imageLoader;
    }
}
