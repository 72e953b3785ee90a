package com.app.model.protocol;

/**
 * The menus the server configures for a place in the app (for example the home top bar).
 */
public class AppMenusP extends BaseProtocol {

    public java.util.List<com.app.model.protocol.bean.TabMenu> app_menus;

    public java.util.List<com.app.model.protocol.bean.TabMenu> getApp_menus() {
        return app_menus;
    }

    public void setApp_menus(java.util.List<com.app.model.protocol.bean.TabMenu> app_menus) {
        this.app_menus = app_menus;
    }
}
