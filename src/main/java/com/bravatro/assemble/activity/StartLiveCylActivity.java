/*
 * Runs the host's side of a live room on top of LiveRoomCylActivity. Once the views are set up, it
 * registers for PK invites on EventBus2. Each invite becomes a LiveFight shown in a confirm
 * dialog, and the host's accept, refuse or timeout answer goes to the server as codes 1, 2 and 3.
 * Other event tags go to the base class. Closing asks the server to exit the room and, only on
 * success, opens the finish summary and closes. On destroy the registration is dropped and an open
 * dialog is dismissed.
 */
package com.bravatro.assemble.activity;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.LiveFight;
import com.app.model.protocol.bean.Room;

import java.util.List;

import app.api.ApiProvider;
import c.y.l.m.live.dialog.pk_invite.LiveInviteConfirmDialogCyl;
import event.EventBus2;

/**
 * The host's live page, opened with the room that going live made (AppNavigator.openStartLive).
 * Another host's pushed PK invite ("live_pk_invite") asks the host in LiveInviteConfirmDialogCyl,
 * whose answer (accept, refuse or time out) goes to the server; closing ends the live and opens
 * the host's summary (openFinishLive).
 */
public class StartLiveCylActivity extends LiveRoomCylActivity implements LiveInviteConfirmDialogCyl.ConfirmListener {
    /**
     * The tag that both the registration and onEvent match on.
     */
    public static final String PK_INVITE_TAG = "live_pk_invite";
    /**
     * Answer codes sent as the type argument of requestLiveFight, one for each dialog outcome.
     */
    public static final int PK_ACCEPT = 1;
    public static final int PK_REFUSE = 2;
    public static final int PK_TIMEOUT = 3;

    public LiveInviteConfirmDialogCyl inviteConfirmDialog;

    @Override
    public boolean isHost() {
        return true;
    }

    @Override
    public Room openedRoom() {
        // The room comes from the page's parameter, not from a server lookup.
        return getParam();
    }

    @Override
    public int menuType() {
        // Menu type 0 is the host's; the viewer's page uses 1 or 2.
        return 0;
    }

    @Override
    public void addViewAction() {
        super.addViewAction();
        // Registered after the base view setup and unregistered in onDestroy.
        EventBus2.getInstance().register(LiveInviteConfirmDialogCyl.class, PK_INVITE_TAG, true, this);
    }

    @Override
    public void onEvent(String tag, List arguments) {
        if (!PK_INVITE_TAG.equals(tag)) {
            super.onEvent(tag, arguments);
            return;
        }
        // The first argument is the invite's JSON, turned into the fight it describes.
        LiveFight fight = ((com.alibaba.fastjson.JSONObject) arguments.get(0)).toJavaObject(LiveFight.class);
        // Each invite gets a new dialog; the field keeps the latest one so onDestroy can dismiss
        // it.
        inviteConfirmDialog = new LiveInviteConfirmDialogCyl(this);
        inviteConfirmDialog.setListener(this);
        inviteConfirmDialog.bindFight(fight);
        inviteConfirmDialog.show();
    }

    public void answerPk(LiveFight fight, int type) {
        ApiProvider.getLiveRoomApi().requestLiveFight(String.valueOf(room.getId()), type, String.valueOf(fight.getFight_id()),
                new RequestDataCallback<LiveFight>(presenter) {
                    @Override
                    public void dataCallback(LiveFight result) {
                        // The reply is only checked; nothing else on the page changes.
                        presenter.checkCallbackData(result, true);
                    }
                });
    }

    @Override
    public void onAccept(LiveFight fight) {
        answerPk(fight, PK_ACCEPT);
    }

    @Override
    public void onRefuse(LiveFight fight) {
        answerPk(fight, PK_REFUSE);
    }

    @Override
    public void onTimeout(LiveFight fight) {
        answerPk(fight, PK_TIMEOUT);
    }

    @Override
    public void close() {
        final String roomId = String.valueOf(room.getId());
        ApiProvider.getLiveRoomApi().requestLiveExit(roomId, String.valueOf(myId()), new RequestDataCallback<GeneralResultP>(presenter) {
            @Override
            public void dataCallback(GeneralResultP result) {
                // On failure the page stays open, so the host can try closing again.
                if (presenter.checkCallbackData(result, true) && result.isErrorNone()) {
                    ApiProvider.getApiRegistry().openFinishLive(roomId, true);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the page's window.
        EventBus2.getInstance().unregister(LiveInviteConfirmDialogCyl.class);
        if (inviteConfirmDialog != null) {
            inviteConfirmDialog.dismiss();
        }
        super.onDestroy();
    }
}
