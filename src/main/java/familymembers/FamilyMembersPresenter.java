/*
 * Loads a family's member list page by page and keeps the collected members for
 * FamilyMembersAdapter. loadFamily starts over and loadMore continues; both send the current
 * family object to the same request with familyCallback, which swaps in the response and appends
 * its members. setParams must be called first, since apiUrl and familyId go with every request,
 * and the view is told when loading ends and whether the list is empty.
 */
package familymembers;

import android.os.Handler;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;

import app.api.ApiProvider;
import app.api.FamilyApi;
import app.base.BaseAppPresenter;

import java.util.ArrayList;
import java.util.List;

import mvp.BaseView;

/**
 * 简单的列表ViewPresenter
 *
 */
public class FamilyMembersPresenter extends BaseAppPresenter {

    public FamilyMembersView view;
    public FamilyApi familyModel;
    public Family family;
    public List<User> members;
    public String familyId;
    public String apiUrl;

    //~ Methods ----------------------------------------------------------------------------------------------------------

    public FamilyMembersPresenter(FamilyMembersView view) {
        super();
        this.view = view;
        family = new Family();
        members = new ArrayList<>();

        familyModel = ApiProvider.getFamilyApi();
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public void setParams(String familyId, String apiUrl) {
        this.apiUrl = apiUrl;
        this.familyId = familyId;
    }

    public void finishRefreshDelayed() {
        // 延时一点关闭刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200l);
    }

    public List<User> getMemberList() {
        return members;
    }

    public User getMember(int position) {
        return members.get(position);
    }

    public void loadFamily() {
        // Null members marks a fresh load: the callback sees it and clears the collected list
        // before adding the new page.
        family.setMembers(null);
        familyModel.requestFamilyTransfer(apiUrl, familyId, family, familyCallback);
    }

    public void loadMore() {
        // On the last page no request is sent, but the view still gets requestDataFinish after a
        // 200 ms delay so its refresh state ends.
        if (family.isLastPaged()) {
            finishRefreshDelayed();
            return;
        }
        // 网络请求
        familyModel.requestFamilyTransfer(apiUrl, familyId, family, familyCallback);
    }

    public Family getFamily() {
        return family;
    }

    public RequestDataCallback familyCallback = new RequestDataCallback<Family>() {
        @Override
        public void dataCallback(Family item) {
            // requestDataFinish is called first, before any check, so the loading state ends even
            // for rejected or failed responses.
            view.requestDataFinish();
            if (checkCallbackData(item, true)) {
                if (item.getError() == 0) {
                    if (family.getMembers() == null) {
                        members.clear();
                    }
                    family = item;
                    if (item.getMembers() != null) {
                        members.addAll(item.getMembers());
                    }
                    view.setEmptyState(members.isEmpty());
                } else {
                    view.showToast(item.getError_reason());
                }
            }
        }
    };

}
