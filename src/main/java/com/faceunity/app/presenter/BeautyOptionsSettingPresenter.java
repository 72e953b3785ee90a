package com.faceunity.app.presenter;

import com.faceunity.BeautyImp;
import com.faceunity.app.iview.IBeautyOptionsSettingView;

import app.base.BasePresenter;
import app.view.BaseView;
import beauty.BeautyController;

/**
 * The beauty-setting screen's presenter: it holds the screen's beauty camera.
 */
public class BeautyOptionsSettingPresenter extends BasePresenter {
    private final IBeautyOptionsSettingView view;
    private BeautyController anchorImp;

    public BeautyOptionsSettingPresenter(IBeautyOptionsSettingView view) {
        this.view = view;
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    /** The screen's beauty camera, made on first use. */
    public BeautyController getAnchorImp() {
        if (anchorImp == null) {
            anchorImp = new BeautyImp();
        }
        return anchorImp;
    }
}
