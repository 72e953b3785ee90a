package com.faceunity.app.iview;

import app.view.BaseView;

/**
 * The beauty-setting screen as its presenter sees it.
 */
public interface IBeautyOptionsSettingView extends BaseView {
}
