/*
 * Popup-side contract: BaseView plus a callback that receives the loaded intimacy level list.
 */
package intimacy;

import baseview.BaseView;

import com.app.model.protocol.IntimacyLevelInfoListP;

public interface IntimacyView extends BaseView {
    /**
     * 展示亲密度信息
     */
    void showIntimacyInfo(IntimacyLevelInfoListP infoListP);
}
