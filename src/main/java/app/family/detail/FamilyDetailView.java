/*
 * Callbacks through which the family detail presenter reports the results of loading, editing,
 * nickname changes, leaving and invite requests to its screen.
 */
package app.family.detail;

import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.MemberGroup;

import mvp.BaseView;

public interface FamilyDetailView extends BaseView {

    void onNicknameUpdated();

    void onFamilyLoadFailed(Family family);

    void onFamilyLoaded(Family family);

    void onFamilyUpdated(Family family);

    void onFamilyExited();

    void onInviteRequested();

    void onMemberGroupChanged(MemberGroup member);
}
