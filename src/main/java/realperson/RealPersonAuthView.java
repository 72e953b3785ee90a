/*
 * View callbacks for real-person verification: the successful result and switching the loading
 * indicator.
 */
package realperson;

import com.app.model.protocol.bean.RealPersonAuth;

import mvp.BaseView;

/**
 * 真人认证视图
 * */
public interface RealPersonAuthView extends BaseView {

    void onAuthResult(RealPersonAuth realPersonAuth);

    public void showLoading(boolean show);
}
