/*
 * Base activity for the teenager-mode screens. It turns ads off before creation and sets className
 * before calling the base onAfterCreate.
 */
package c.y.l.m.teenages;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import app.base.BaseAppPresenter;

import mvp.BaseView;

public class TeenagersCylBaseActivity extends BaseActivity {

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        className = "TeenagersPasswordActivity";
        super.onAfterCreate(savedInstanceState);
    }

    public void clearCache(){
        // An anonymous presenter with a null view is built only to reach its data manager and call
        // clearAll.
        BaseAppPresenter baseAppPresenter = new BaseAppPresenter() {
            @Override
            public BaseView getIView() {
                return null;
            }
        };
        baseAppPresenter.getDataManager().clearAll();
    }
}
