/*
 * Hosts the teenager-status screen as a BaseActivity that also acts as the
 * TeenagersStatusContainerView, naming itself with a fixed class name and turning ads off before
 * creation.
 */
package c.y.l.m.teenages.status;

import android.os.Bundle;

import com.app.activity.BaseActivity;

import teenagers.TeenagersStatusContainerView;

/**
 * 青少年模式
 */
public class TeenagersStatusCylBaseActivity extends BaseActivity implements
        TeenagersStatusContainerView {

    /**
     * 创建后调用
     *
     * @param savedInstanceState 状态值
     */
    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // className is assigned before the super call, so it is already set when the base
        // onAfterCreate runs.
        className = "TeenagersStatusActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
