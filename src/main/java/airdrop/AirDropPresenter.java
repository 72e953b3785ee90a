package airdrop;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AirDropListP;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiProvider;
import app.base.BaseAppPresenter;
import app.view.BaseView;

/**
 * The air drop of a room (scene, sceneId): the level chosen (setLevel) loads that level's air
 * drop from the server and hands it to the view; the users who grabbed it feed the list.
 */
public class AirDropPresenter extends BaseAppPresenter {
    public final AirDropView view;
    public String scene;
    public String sceneId;
    public AirDropActivities activities = new AirDropActivities();
    public int level = 1;
    public AirDropListP airDropList;
    public final List<User> users = new ArrayList<>();

    public AirDropPresenter(AirDropView view) {
        this.view = view;
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setActivities(AirDropActivities activities) {
        this.activities = activities == null ? new AirDropActivities() : activities;
    }

    public AirDropActivities getActivities() {
        return activities;
    }

    /** Chooses the level and loads its air drop; the view hears of it when it arrives. */
    public void setLevel(final int level) {
        this.level = level;
        airDropList = null;
        users.clear();
        ApiProvider.getServerApi().loadAirDropList(sceneId, scene, String.valueOf(level),
                new RequestDataCallback<AirDropListP>() {
                    @Override
                    public void dataCallback(AirDropListP p) {
                        // An answer for a level no longer chosen, or a failed one, changes nothing.
                        if (p == null || !p.isSuccess() || level != AirDropPresenter.this.level) {
                            if (p != null && !p.isSuccess()) {
                                view.showToast(p.getError_reason());
                            }
                            return;
                        }
                        airDropList = p;
                        users.clear();
                        if (p.getUsers() != null) {
                            users.addAll(p.getUsers());
                        }
                        view.onAirDropList(p);
                    }
                });
    }

    /** The chosen level's description; empty until its air drop has arrived. */
    public AirDrop getLevelInfo() {
        return airDropList == null || airDropList.getLevel_info() == null ? new AirDrop() : airDropList.getLevel_info();
    }

    /** True while the chosen level's air drop is not full (not detonated). */
    public boolean isNotDetonated() {
        return airDropList == null || airDropList.getProgress_bar() < 100;
    }

    public List<User> getUsers() {
        return users;
    }
}
