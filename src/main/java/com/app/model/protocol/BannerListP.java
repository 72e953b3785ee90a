package com.app.model.protocol;

/**
 * The banners of a place in the app.
 */
public class BannerListP extends BaseProtocol {
}
