/*
 * Subclasses answer isHost, openedRoom, menuType and close. onCreateContent then binds the
 * layout's views, shows the opened room and starts the video for the page's role. It also sets up
 * the contribution ranking, gift panel and barrage, and registers for pushed room events. Every
 * control tap goes through one click listener, and pushed events are filtered to this room, then
 * handled here or passed to onRoomEvent. The presenter holds the PK fight and state that the PK
 * controls and dialogs read. onDestroy undoes the event registration, the barrage and the video.
 */
package com.bravatro.assemble.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.app.activity.BaseActivity;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BarrageMessage;
import com.app.model.protocol.bean.LiveFight;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.bravatro.giftview.GiftView;

import java.util.Collections;
import java.util.List;

import app.api.ApiProvider;
import app.base.BasePresenter;
import app.base.ImageLoader;
import app.live.LivePresenter;
import app.live.LiveStatusHolder;
import app.video.render.VideoManager;
import barrage.LiveBarrageAdapter;
import c.y.l.m.live.R;
import c.y.l.m.live.dialog.MoreMenuDialogCyl;
import c.y.l.m.live.dialog.pk_invite.LivePKInviteDialogCyl;
import c.y.l.m.live.dialog.pk_rank.LivePKRankingDialogCyl;
import config.BarrageConfig;
import event.EventBus2;
import event.EventSubscriber;
import ranking.RankingAdapter;
import ranking.RankingPresenter;
import ranking.RankingView;
import rtc.AgoraEventListener;
import rtc.AgoraStatusInfo;
import rtc.SealDialog;
import widget.OnNormalClickListener;

/**
 * What the host's live page (StartLiveCylActivity) and the viewer's (SeeLiveCylActivity) share:
 * the room's video, title and host; its LivePresenter with the PK state; the more menu, the PK
 * ranking, the contribution ranking and the barrage; and the room's pushed events ("live_room":
 * a PK started or ended, a barrage, and what the viewer's page handles).
 */
public abstract class LiveRoomCylActivity extends BaseActivity implements RankingView, EventSubscriber,
        MoreMenuDialogCyl.MenuActionListener, AgoraEventListener {
    /**
     * The tag under which this page registers for pushed events; the gift scene below has the same
     * string but is a separate constant.
     */
    public static final String EVENT_TAG = "live_room";
    /** The scene of a gift given in a live room. */
    public static final String GIFT_SCENE = "live_room";

    public LivePresenter presenter;
    public Room room;
    public SurfaceView videoView;
    public TextView titleView;
    public TextView hostView;
    public View pkView;
    public View rankingPanel;
    public TextView rankingEmptyView;
    public EditText barrageInput;
    public MoreMenuDialogCyl moreMenuDialog;
    public LivePKInviteDialogCyl pkInviteDialog;
    public LivePKRankingDialogCyl pkRankingDialog;
    public RankingPresenter rankingPresenter;
    public LiveBarrageAdapter barrageAdapter;
    public GiftView giftView;

    /** True on the host's page. */
    public abstract boolean isHost();

    /** The room that the page was opened with. */
    public abstract Room openedRoom();

    /** The more menu's type: 0 the host, 1 a room manager, else a viewer. */
    public abstract int menuType();

    /** Leaves the room (the close control). */
    public abstract void close();

    /** Going back leaves the room as the close control does. */
    @Override
    public void onBackPressed() {
        close();
    }

    /** A pushed room event that the shared part does not handle. */
    public void onRoomEvent(String type, JSONObject body) {
    }

    @Override
    public BasePresenter getPresenter() {
        // Created on the first call and returned on every later one.
        return presenter == null ? presenter = new LivePresenter() : presenter;
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_room_cyl);
        titleView = findViewById(R.id.tv_live_title);
        hostView = findViewById(R.id.tv_live_host);
        pkView = findViewById(R.id.tv_live_pk);
        rankingPanel = findViewById(R.id.ll_live_ranking);
        rankingEmptyView = findViewById(R.id.tv_live_ranking_empty);
        barrageInput = findViewById(R.id.et_live_barrage);
        // The room is taken once here; showRoom, the video channel, the ranking and the event
        // filter all use this field.
        room = openedRoom();
        showRoom(room);

        // The host broadcasts its camera, a viewer receives the host's video (RTC roles 1 and 2).
        VideoManager videoManager = VideoManager.getInstance();
        // The app config's RTC id starts the engine, and this page receives the engine's status
        // callbacks through agoraStatus.
        videoManager.init(RuntimeData.getInstance().getAppConfig().agoraId, isHost() ? 1 : 2, this);
        videoView = videoManager.createRendererView();
        // When no renderer view is made, nothing is attached, but the channel is still joined
        // below.
        if (videoView != null) {
            ((ViewGroup) findViewById(R.id.fl_live_video)).addView(videoView);
            if (isHost()) {
                videoManager.startLocalPreview(videoView, myId(), false);
            } else {
                // A viewer's view shows the stream of the room's owner, whose user id is the
                // room's user_id.
                videoManager.setRemoteView(videoView, room.getUser_id());
            }
        }
        // Joins with the room id as text and the current user's id, so the host and the viewers of
        // one room pass the same first value.
        videoManager.joinChannel(new SealDialog(String.valueOf(room.getId()), myId(), ""));

        // The ranking covers this room's total. Its list adapter draws from the same
        // RankingPresenter, which reports back to this page as its RankingView.
        rankingPresenter = new RankingPresenter(this);
        rankingPresenter.setRoomId(String.valueOf(room.getId()));
        rankingPresenter.setType(RankingPresenter.TYPE_TOTAL);
        RecyclerView rankingList = findViewById(R.id.rv_live_ranking);
        rankingList.setLayoutManager(new LinearLayoutManager(this));
        rankingList.setAdapter(new RankingAdapter(rankingPresenter));

        giftView = findViewById(R.id.gift_view);
        // The panel stays up for another gift; a tap outside it closes it.
        giftView.sendIn(GIFT_SCENE, false);

        barrageAdapter = new LiveBarrageAdapter(this);
        barrageAdapter.setConfig(new BarrageConfig((ViewGroup) findViewById(R.id.fl_live_barrage), 1, 1));
        // Events are registered under LivePresenter.class with this tag; onDestroy unregisters by
        // the same class.
        EventBus2.getInstance().register(LivePresenter.class, EVENT_TAG, true, this);
    }

    @Override
    public void addViewAction() {
        // All five controls share the one click listener, which tells them apart by view id.
        for (int id : new int[]{R.id.tv_live_more, R.id.tv_live_ranking, R.id.tv_live_pk, R.id.tv_live_close, R.id.tv_live_send}) {
            findViewById(id).setOnClickListener(clickListener);
        }
    }

    public void showRoom(Room room) {
        titleView.setText(room.getName());
        hostView.setText(room.getNickname());
    }

    public int myId() {
        return RuntimeData.getInstance().getUserId();
    }

    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_live_more) {
                moreMenuDialog = new MoreMenuDialogCyl(LiveRoomCylActivity.this);
                moreMenuDialog.setActionListener(LiveRoomCylActivity.this);
                // The menu gets the host's user id, the page's menu type, and 1 when
                // presenter.isActive() is true, else 0.
                moreMenuDialog.buildMenu(String.valueOf(room.getUser_id()), menuType(), presenter.isActive() ? 1 : 0);
                moreMenuDialog.show();
            } else if (id == R.id.tv_live_ranking) {
                // The control toggles the panel; only opening it reloads the ranking, so closing
                // sends no request.
                boolean show = rankingPanel.getVisibility() != View.VISIBLE;
                rankingPanel.setVisibility(show ? View.VISIBLE : View.GONE);
                if (show) {
                    rankingPresenter.refresh();
                }
            } else if (id == R.id.tv_live_pk) {
                showPkRanking();
            } else if (id == R.id.tv_live_close) {
                close();
            } else if (id == R.id.tv_live_send) {
                // The typed text is trimmed first, so a blank input sends nothing.
                sendBarrage(barrageInput.getText().toString().trim());
            }
        }
    };

    /** The barrage's text goes as its message, paid as a coin barrage. */
    public void sendBarrage(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ApiProvider.getLiveRoomApi().requestLiveBarrage(String.valueOf(room.getId()), String.valueOf(myId()), "coin", text,
                new RequestDataCallback<BarrageMessage>(presenter) {
                    @Override
                    public void dataCallback(BarrageMessage result) {
                        // The input is cleared only when the reply passes the presenter's check
                        // and carries no error, so a failed send keeps the text for another try.
                        if (presenter.checkCallbackData(result, true) && result.isErrorNone()) {
                            barrageInput.setText("");
                        }
                    }
                });
    }

    public void showPkRanking() {
        pkRankingDialog = new LivePKRankingDialogCyl(this);
        // The dialog is filled from the presenter's PK state and fight at the moment of opening. A
        // later pk_start does not refresh an open dialog; pk_end dismisses it.
        pkRankingDialog.updateData(presenter.getStatusHolder(), presenter.getLiveFight(), isHost(), false);
        // The dialog's action opens the gift panel aimed at the room's host.
        pkRankingDialog.setListener(this::showGiftPanel);
        pkRankingDialog.show();
    }

    /** The gift panel, for the room's host. */
    public void showGiftPanel() {
        User receiver = new User();
        receiver.setId(room.getUser_id());
        receiver.setNickname(room.getNickname());
        // The room id is the gift's option id, and the receiver carries only the host's id and
        // nickname.
        giftView.setOptionId(String.valueOf(room.getId()));
        giftView.setSingleUser(receiver);
        giftView.show();
    }

    @Override
    public void onEvent(String tag, List arguments) {
        JSONObject body = (JSONObject) arguments.get(0);
        // Events for other rooms are dropped; fastjson's getIntValue gives 0 when room_id is
        // missing.
        if (body.getIntValue("room_id") != room.getId()) {
            return;
        }
        String type = body.getString("type");
        if ("pk_start".equals(type)) {
            // pk_start carries the fight as a nested object, converted here to LiveFight.
            showPk(body.getJSONObject("fight").toJavaObject(LiveFight.class));
        } else if ("pk_end".equals(type)) {
            // pk_end resets the PK state, hides the PK control and closes the PK ranking if one
            // was ever created.
            presenter.getStatusHolder().setStatus(LiveStatusHolder.STATE_ONE);
            pkView.setVisibility(View.GONE);
            if (pkRankingDialog != null) {
                pkRankingDialog.dismiss();
            }
        } else if ("barrage".equals(type)) {
            // A barrage event's body is itself the barrage item.
            barrageAdapter.addItems(Collections.singletonList(body.toJavaObject(LiveBarrageAdapter.Barrage.class)));
        } else {
            // Any other type, such as those the viewer's page handles, goes to onRoomEvent.
            onRoomEvent(type, body);
        }
    }

    /** A PK that is on, pushed or found on entering: its fight, the PK state and the PK榜 control. */
    public void showPk(LiveFight fight) {
        // The fight goes to the presenter before the state changes, so PK dialogs opened
        // afterwards read both.
        presenter.setLiveFight(fight);
        presenter.getStatusHolder().setStatus(LiveStatusHolder.STATE_FIVE);
        pkView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEmptyState(boolean empty) {
        rankingEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // On every ranking result the top three are redrawn from the presenter's users, then the
        // list is told to redraw.
        showTopThree(rankingPresenter.getUsers3());
        ((RecyclerView) findViewById(R.id.rv_live_ranking)).getAdapter().notifyDataSetChanged();
    }

    /** The first three givers stand above the list, whose rows start at the fourth; a tap opens one's profile. */
    public void showTopThree(List<User> users) {
        ViewGroup top = findViewById(R.id.ll_live_ranking_top);
        // Old places are removed first, so repeated results do not stack up.
        top.removeAllViews();
        // At most three places: with two users, places 1 and 2 are made; with no users, the row
        // stays empty.
        for (int i = 0; i < Math.min(3, users.size()); i++) {
            User user = users.get(i);
            View place = getLayoutInflater().inflate(R.layout.item_live_ranking_top, top, false);
            ((TextView) place.findViewById(R.id.tv_num)).setText(String.valueOf(i + 1));
            new ImageLoader().showImage(user.getAvatar_url(), place.findViewById(R.id.iv_avatar), R.mipmap.icon_home_default);
            ((TextView) place.findViewById(R.id.tv_nickname)).setText(user.getNickname());
            ((TextView) place.findViewById(R.id.tv_contribution)).setText(getString(R.string.live_ranking_contribution, user.getRank_value()));
            place.setOnClickListener(v -> showUserDetail(user));
            top.addView(place);
        }
    }

    @Override
    public void showUserDetail(User user) {
        // Top places call this directly; it opens the profile by user id.
        openUser(user.getId());
    }

    public void openUser(int userId) {
        ApiProvider.getApiRegistry().openUserProfile(userId);
    }

    @Override
    public void onBeauty() {
        ApiProvider.getApiRegistry().openBeautySetting();
    }

    @Override
    public void onReport() {
        ApiProvider.getApiRegistry().reportUser(room.getUser_id());
    }

    /** PK on: its ranking; off: the host picks another live host to invite. */
    @Override
    public void onPkEntranceToggle(boolean enable) {
        if (enable) {
            showPkRanking();
        } else {
            pkInviteDialog = new LivePKInviteDialogCyl(this);
            pkInviteDialog.show();
        }
    }

    /** The server's page of the host's PK record. */
    @Override
    public void onPkRecord() {
        // The host's user id is appended as the query value.
        ApiProvider.getApiRegistry().openUrl("url://m/lives/fight_records?user_id=" + room.getUser_id());
    }

    /** The choice of how pushed gifts' effects play. */
    @Override
    public void onSpecialEffects() {
        ApiProvider.getApiRegistry().openSpecialEffects();
    }

    @Override
    public void agoraStatus(int status, int code, String msg) {
        MLog.i("live", "rtc status " + status + " " + code + " " + msg);
    }

    @Override
    public void agoraStatus(int status, int code, String msg, AgoraStatusInfo info) {
        // The info object is dropped, so both forms log the same line.
        agoraStatus(status, code, msg);
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes first, so no pushed event reaches the barrage adapter or the video
        // after they are cleared; the class key matches the register call.
        EventBus2.getInstance().unregister(LivePresenter.class);
        barrageAdapter.clear();
        VideoManager.getInstance().destroy();
        super.onDestroy();
    }
}
