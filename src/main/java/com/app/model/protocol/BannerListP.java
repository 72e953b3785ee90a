package com.app.model.protocol;

/**
 * The banners of a place in the app.
 */
public class BannerListP extends BaseProtocol {

    public java.util.List<com.app.model.protocol.bean.Banner> banners;

    public java.util.List<com.app.model.protocol.bean.Banner> getBanners() {
        return banners;
    }

    public void setBanners(java.util.List<com.app.model.protocol.bean.Banner> banners) {
        this.banners = banners;
    }
}
