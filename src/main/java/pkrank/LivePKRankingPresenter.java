package pkrank;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.LiveFight;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiProvider;
import app.api.LiveRoomApi;
import app.base.BaseAppPresenter;
import app.live.LiveStatusHolder;
import app.view.BaseView;

/**
 * Who gave how much to each side of a PK: my side is the host of the room being watched, the
 * other side the opposing host.
 */
public class LivePKRankingPresenter extends BaseAppPresenter {
    public LivePKRankingView view;
    public LiveRoomApi api;
    public LiveStatusHolder liveStatus;
    public LiveFight liveFight;
    public boolean hostRoom;
    public boolean myRank = true;
    public final List<User> users = new ArrayList<>();

    public LivePKRankingPresenter(LivePKRankingView view) {
        this.view = view;
        this.api = ApiProvider.getLiveRoomApi();
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public void setLiveStatus(LiveStatusHolder liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setLiveFight(LiveFight liveFight, boolean isHostRoom) {
        this.liveFight = liveFight;
        this.hostRoom = isHostRoom;
    }

    public void selectRank(boolean mine) {
        this.myRank = mine;
    }

    public void loadRank() {
        users.clear();
        if (liveFight == null) {
            view.setEmptyVisible(true);
            return;
        }
        final boolean side = myRank;
        int sideHost = side ? liveFight.getUser_id() : liveFight.getOther_user_id();
        api.requestLiveSummary(liveFight.getFight_id(), sideHost, new RequestDataCallback<LiveFight>(this) {
            @Override
            public void dataCallback(LiveFight result) {
                // A tab changed while this answer was on its way: the newer request fills the list.
                if (side != myRank) {
                    return;
                }
                users.clear();
                if (checkCallbackData(result, true) && result.isSuccess() && result.getUsers() != null) {
                    users.addAll(result.getUsers());
                }
                view.setEmptyVisible(users.isEmpty());
            }
        });
    }

    public boolean isMyRank() {
        return myRank;
    }

    public int getRankSize() {
        return users.size();
    }

    public List<User> getUsers() {
        return users;
    }

    /** Only viewers give: a host does not send gifts to the own room. */
    public boolean canSendGift() {
        return !hostRoom;
    }

    /** The PK is running while the live is in its PK states. */
    public boolean isPking() {
        return liveStatus != null && (liveStatus.getStatus() == LiveStatusHolder.STATE_FIVE
                || liveStatus.getStatus() == LiveStatusHolder.STATE_SIX);
    }

    public LiveFight getLiveFight() {
        return liveFight;
    }

    public String getLiveId() {
        return liveFight == null ? null : String.valueOf(liveFight.getRoom_id());
    }

    public void openUser(int position) {
        if (position >= 0 && position < users.size()) {
            view.showUserCard(users.get(position));
        }
    }
}
