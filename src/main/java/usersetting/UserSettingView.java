/*
 * View callbacks reporting whether a setting save succeeded, echoing the requested key and value.
 */
package usersetting;

import mvp.BaseView;

/***
 * 用户设置
 */
public interface UserSettingView extends BaseView {

    public void onSettingSaved(String key, boolean isOpen);

    public void onSettingFailed(String key, boolean isOpen);
}
