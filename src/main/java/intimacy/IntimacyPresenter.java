/*
 * Holds the intimacy list that IntimacyAdapter renders, loads it from the server API by tab type
 * and popup type, and reports results to its IntimacyView. A successful response replaces the list
 * and resets each item's openShow flag before the view is told to show it.
 */
package intimacy;

import app.api.ApiProvider;
import app.api.ServerApi;
import app.base.BaseAppPresenter;

import baseview.BaseView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.IntimacyLevelInfoListP;
import com.app.model.protocol.bean.IntimacyLevelInfo;

import java.util.ArrayList;
import java.util.List;

public class IntimacyPresenter extends BaseAppPresenter {

    public IntimacyView view;
    public ServerApi model;
    public String type;
    public List<IntimacyLevelInfo> intimacies;

    public IntimacyPresenter(IntimacyView iView) {
        this.view = iView;
        intimacies = new ArrayList<>();
        IntimacyLevelInfoListP intimacyLevelInfoListP = new IntimacyLevelInfoListP();
        model = ApiProvider.getServerApi();
    }


    public List<IntimacyLevelInfo> getIntimacies() {
        return intimacies;
    }

    public void setType(String type){
        this.type = type;
    }

    @Override
    public BaseView getIView() {
        return view;
    }


    public IntimacyLevelInfo getIntimacy(int position){

        // Returns null for -1 or any index past the end, so rows can be asked for before any data
        // has arrived.
        return  intimacies.size()> position && position != -1?  intimacies.get(position) : null;
    }

    public int getCount() {
        return intimacies.size();
    }

    public RequestDataCallback<IntimacyLevelInfoListP> intimacyCallback =
            new RequestDataCallback<IntimacyLevelInfoListP>(this){
                @Override
                public void dataCallback(IntimacyLevelInfoListP p) {
                    // Loading is marked finished before validation, so the view's progress state
                    // ends even when the data is rejected.
                    view.requestDataFinish();
                    if (!IntimacyPresenter.this.checkCallbackData(p, true)){
                        return;
                    }else {
                        if (p.isSuccess()) {
                            intimacies.clear();
                            // A null item list still leaves the old items cleared, so the list
                            // becomes empty.
                            if(p.getIntimacies()!=null) {
                                for (IntimacyLevelInfo intimacyInfo : p.getIntimacies()) {
                                    // Each item starts expanded exactly when isNotOther is true,
                                    // discarding any toggles made in the adapter.
                                    intimacyInfo.setOpenShow(intimacyInfo.isNotOther());
                                    intimacies.add(intimacyInfo);
                                }
                            }
                            view.showIntimacyInfo(p);
                        }
                    }
                }

            };

    public void requestData(String type) {
        view.startRequestData();
        // The first argument is the tab's type key and the second is the type stored by setType in
        // show.
        model.loadIntimacyLevels(type,this.type, intimacyCallback);
    }


    public boolean isLast(int position) {
        // On an empty list this compares against -1, so no valid position counts as last.
        return  getCount() - 1 == position;
    }

    public boolean isFirst(int position) {
        return position == 0 ;
    }
}
