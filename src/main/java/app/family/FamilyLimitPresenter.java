/*
 * Holds editable copies of a family's three join limits, sends them to the family API and writes
 * the server's result back onto the bound Family. bindFamily must run before saveLimits, because
 * saveLimits reads the family id and writes into that same object. The setters only change the
 * local copies and send nothing.
 */
package app.family;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Family;

import app.api.ApiProvider;
import app.api.FamilyApi;
import app.base.BaseAppPresenter;

import mvp.BaseView;

/**
 * 描述: 家族限制设置
 */

public class FamilyLimitPresenter extends BaseAppPresenter {

    private FamilyLimitView view;
    private Family family;
    /**
     * These are local copies seeded by bindFamily; the two level limits read 0 until it runs.
     */
    private int limitJoin, limitFortuneLevel = 0, limitCharmLevel = 0;
    private FamilyApi familyApi;

    public FamilyLimitPresenter(FamilyLimitView view) {
        this.view = view;
        familyApi = ApiProvider.getFamilyApi();
    }

    public void bindFamily(Family family) {
        this.family = family;
        this.limitJoin = family.getLimit_join();
        this.limitFortuneLevel = family.getLimit_fortune_level();
        this.limitCharmLevel = family.getLimit_charm_level();
    }

    public Family getFamily() {
        return family;
    }

    public int getLimitJoin() {
        return limitJoin;
    }

    public void setLimitJoin(int limitJoin) {
        this.limitJoin = limitJoin;
    }

    public void setLimitFortuneLevel(int limitFortuneLevel) {
        this.limitFortuneLevel = limitFortuneLevel;
    }

    public void setLimitCharmLevel(int limitCharmLevel) {
        this.limitCharmLevel = limitCharmLevel;
    }

    public void saveLimits() {
        // The levels are sent as strings and the join value as an int. On success the join value
        // is stored from the local copy, while both levels are taken from the response, so the
        // Family keeps what the server returned for them. The response's error_reason is shown as
        // a toast on both outcomes.
        familyApi.requestFamilyInfo(String.valueOf(family.getId()), limitJoin, String.valueOf(limitFortuneLevel), String.valueOf(limitCharmLevel),
                new RequestDataCallback<Family>() {

                    @Override
                    public void dataCallback(Family data) {
                        if (checkCallbackData(data, true)) {
                            if (data.isSuccess()) {
                                family.setLimit_join(limitJoin);
                                family.setLimit_fortune_level(data.getLimit_fortune_level());
                                family.setLimit_charm_level(data.getLimit_charm_level());
                                view.showToast(data.getError_reason());
                                view.onLimitsUpdated(data);
                            } else {
                                view.showToast(data.getError_reason());
                            }
                        }
                    }
                });
    }

    @Override
    public BaseView getIView() {
        return view;
    }
}
