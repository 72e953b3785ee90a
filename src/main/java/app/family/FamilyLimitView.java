/*
 * Notifies the screen after the server accepts new family limits.
 */
package app.family;

import com.app.model.protocol.bean.Family;

import mvp.BaseView;

/**
 * 描述: 家族限制设置
 */

public interface FamilyLimitView extends BaseView {

    void onLimitsUpdated(Family family);
}
