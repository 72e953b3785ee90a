/*
 * Presenter holding the current LiveFight and its own LiveStatusHolder. isActive is true only
 * while that holder's status is STATE_FIVE or STATE_SIX; the status starts at STATE_ONE, so a new
 * presenter reports inactive.
 */
package app.live;

import com.app.model.protocol.bean.LiveFight;

import app.base.BaseAppPresenter;

public class LivePresenter extends BaseAppPresenter {

    public LiveFight liveFight;
    public LiveStatusHolder statusHolder = new LiveStatusHolder();
    public LiveFight getLiveFight() {
        return liveFight;
    }
    public LiveStatusHolder getStatusHolder(){
        return statusHolder;
    }
    public void setLiveFight(LiveFight liveFight) {
        this.liveFight = liveFight;
    }

    public boolean isActive(){
        boolean isActive = (statusHolder.getStatus() == LiveStatusHolder.STATE_FIVE || statusHolder.getStatus() == LiveStatusHolder.STATE_SIX);
        return isActive;
    }
}
