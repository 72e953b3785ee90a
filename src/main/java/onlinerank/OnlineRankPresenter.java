/*
 * Loads a voice room's users page by page from one of two endpoints, chosen by whether a rank type
 * was given, and keeps them in the one list the adapter reads. loadRank sets the room and starts
 * at page 1, and loadMoreRank asks for the page after the last one received. Each successful
 * answer replaces rankPage. It clears the list for page 1 and appends to it otherwise, then tells
 * the view whether it was a load-more.
 */
package onlinerank;

import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.base.BasePresenter;

/**
 * Pages through a voice room's online users, or (with a type, "fortune" or "charm") its rank.
 */
public class OnlineRankPresenter extends BasePresenter {
    public final RankView view;
    public final String type;
    public final List<User> users = new ArrayList<>();
    public UserListP rankPage = new UserListP();
    public int roomId;

    public OnlineRankPresenter(RankView view) {
        this(view, null);
    }

    public OnlineRankPresenter(RankView view, String type) {
        this.view = view;
        this.type = type;
    }

    @Override
    public RankView getIView() {
        return view;
    }

    public void loadRank(int roomId) {
        this.roomId = roomId;
        refreshRank();
    }

    public void refreshRank() {
        load(1);
    }

    public void loadMoreRank() {
        // The next page comes from the last answer, so after page 2 arrived this loads page 3.
        load(rankPage.getCurrent_page() + 1);
    }

    public UserListP getRankPage() {
        return rankPage;
    }

    public List<User> getUsers() {
        return users;
    }

    public User getUser(int position) {
        return users.get(position);
    }

    public void selectUser(int position) {
        view.onUserSelected(users.get(position));
    }

    private void load(final int page) {
        // Until loadRank has set a room, nothing is requested and the view is told neither start
        // nor finish.
        if (roomId <= 0) {
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("room_id", String.valueOf(roomId)));
        params.add(new NameValuePair("page", String.valueOf(page)));
        if (type != null) {
            params.add(new NameValuePair("type", type));
        }
        // The online list and the rank list use different paths, and only the rank request carries
        // the type.
        String path = type == null ? "/api/voice_rooms/online" : "/api/voice_rooms/ranks";
        view.startRequestData();
        HTTPCaller.Instance().get(UserListP.class, HTTPCaller.checkRequest(RuntimeData.getInstance().getURL(path), params, false, null),
                new RequestDataCallback<UserListP>() {
                    @Override
                    public void dataCallback(UserListP result) {
                        // An answer that arrives after the presenter was destroyed is dropped
                        // without touching the view.
                        if (isDestroyed()) {
                            return;
                        }
                        if (checkCallbackData(result, true) && result.isErrorNone()) {
                            rankPage = result;
                            if (page == 1) {
                                users.clear();
                            }
                            if (result.getUsers() != null) {
                                users.addAll(result.getUsers());
                            }
                            view.notifyDataChanged(page > 1);
                        }
                        // This runs for failed answers too, so the view's loading state ends
                        // either way.
                        view.requestDataFinish();
                    }
                });
    }
}
