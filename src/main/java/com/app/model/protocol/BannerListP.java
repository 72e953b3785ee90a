package com.app.model.protocol;

import com.app.model.protocol.bean.Banner;

import java.util.List;

/**
 * The banners of a place in the app.
 */
public class BannerListP extends BaseProtocol {

    public List<Banner> banners;

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }
}
