/*
 * Shows a voice room as a panel that stays hidden until a presenter is bound. The presenter owns
 * the seats and room info, and the panel only draws them: the seat grid reads presenter.getSeats()
 * on every bind, and the top bar takes each room the presenter reports. Taps on seats, the top bar
 * and the control bar go either to the host's Callback, to the presenter, or to the app's router.
 * release unbinds the presenter and hides the panel, so the panel can be bound again later.
 */
package com.module.voiceroom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.SeatUserStatus;
import com.app.model.protocol.bean.User;
import com.app.util.MusicManageUtil;
import com.module.lantaren.dialog.setting.LantaRenDetailSettingDialog;
import com.module.lantaren.newviews.LantaRenSettingView;
import com.module.lantaren.newviews.LantaRenTopView;
import com.module.voiceroom.R;

import app.api.ApiProvider;
import app.video.render.RtcSession;
import app.video.render.VideoManager;
import k.i.w.i.m.music_manage.dialog.MusicManageDialog;
import kotlin.Unit;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;
import roompresenter.VoiceRoomPresenter;
import roomview.BaseView;
import setting.SettingItem;

/**
 * The voice-room panel: the room's top bar (LantaRenTopView), its seats and the bar of mic and
 * room controls (LantaRenSettingView), over one VoiceRoomPresenter. The family chat and the room
 * page both show it.
 */
public class VoiceRoomView extends LinearLayout implements BaseView {

    /** What the host hears from the panel. */
    public interface Callback {
        /**
         * Fires only for an occupied seat; position is the seat's index in the presenter's seat
         * list.
         */
        void onSeatClick(int position, SeatUser seatUser);

        /**
         * Fires at the end of bindPresenter, once the panel is visible.
         */
        void onRoomShown();

        /**
         * Like onSeatClick but for the avatar alone, and again only for an occupied seat.
         */
        void onSeatAvatarClick(int position, SeatUser seatUser);

        /** The viewer took a mic. */
        void onSpeakerReady();

        /** The top bar's close button. */
        void onCollapseClick();

        /** The bar's gift button: the host shows its gift panel. */
        default void onSendGiftClick() {
        }
    }

    public LantaRenTopView topView;
    public RecyclerView seatList;
    public LantaRenSettingView settingView;
    public VoiceRoomPresenter presenter;
    public Callback callBack;
    public LantaRenDetailSettingDialog detailDialog;
    /**
     * The viewer's own playback mute: the "voice" setting flips it, and each new detail dialog
     * shows it.
     */
    public boolean muted;

    /**
     * Seat grid adapter; every bind reads the presenter's current seat list, so a
     * notifyDataSetChanged is enough to redraw after any change.
     */
    public final BaseRecyclerAdapter<ViewHolder> seatAdapter = new BaseRecyclerAdapter<ViewHolder>() {
        @Override
        public int getLayoutId() {
            return R.layout.item_voice_room_seat;
        }

        @Override
        public int getItemCount() {
            // With no presenter, before binding or after release, the grid is empty rather than
            // failing.
            return presenter == null ? 0 : presenter.getSeats().size();
        }

        @Override
        public void onBindItem(ViewHolder holder, final int position) {
            final SeatUser seat = presenter.getSeats().get(position);
            // An empty seat shows a numbered "free" label counted from one, so the seat at
            // position 0 reads as seat 1.
            holder.setText(R.id.tv_nickname, seat.isEmpty()
                    ? getContext().getString(R.string.voice_seat_free, position + 1) : seat.getNickname());
            // The mic-off icon shows only on an occupied seat whose mic_status is anything but 1.
            holder.setVisible(R.id.iv_mic_off, !seat.isEmpty() && seat.getMic_status() != 1);
            if (!seat.isEmpty()) {
                holder.loadImage(R.id.iv_avatar, seat.getAvatar_url());
            } else {
                holder.setImageResource(R.id.iv_avatar, R.mipmap.icon_voice_seat);
            }
            // Taps on empty seats are dropped here, so the host never hears about them.
            holder.itemView.setOnClickListener(v -> {
                if (callBack != null && !seat.isEmpty()) {
                    callBack.onSeatClick(position, seat);
                }
            });
            holder.getView(R.id.iv_avatar).setOnClickListener(v -> {
                if (callBack != null && !seat.isEmpty()) {
                    callBack.onSeatAvatarClick(position, seat);
                }
            });
        }
    };

    public VoiceRoomView(Context context) {
        this(context, null);
    }

    public VoiceRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_voice_room_view, this, true);
        topView = findViewById(R.id.lantaren_top_view);
        seatList = findViewById(R.id.rv_seats);
        settingView = findViewById(R.id.lantaren_setting_view);
        // Seats are laid out four to a row.
        seatList.setLayoutManager(new GridLayoutManager(context, 4));
        seatList.setAdapter(seatAdapter);
        topView.setCallBack(topCallback);
        settingView.setCallBack(settingCallback);
        findViewById(R.id.rl_mic).setOnClickListener(v -> toggleMic());
        // The panel starts hidden; only bindPresenter shows it.
        setVisibility(GONE);
    }

    public final LantaRenTopView.TopCallback topCallback = new LantaRenTopView.TopCallback() {
        @Override
        public void onInfoClick() {
            // Both top-bar links do nothing until a presenter with room info is bound.
            if (presenter != null && presenter.getRoomInfo() != null) {
                ApiProvider.getApiRegistry().openFamilyDetail(String.valueOf(presenter.getRoomInfo().getFamily_id()));
            }
        }

        @Override
        public void onOnlineNumClick() {
            if (presenter != null && presenter.getRoomInfo() != null) {
                ApiProvider.getApiRegistry().openLantaRenOnline(presenter.getRoomInfo());
            }
        }

        @Override
        public void onCloseClick() {
            if (callBack != null) {
                callBack.onCollapseClick();
            }
        }
    };

    public final LantaRenSettingView.SettingCallback settingCallback = new LantaRenSettingView.SettingCallback() {
        @Override
        public void onDetailClick() {
            showDetailSetting();
        }

        @Override
        public void onSendGiftClick() {
            if (callBack != null) {
                callBack.onSendGiftClick();
            }
        }

        @Override
        public void onExpressionClick() {
        }

        // Reaching mic-on status is passed to the host as the viewer becoming a speaker.
        @Override
        public void onMicOn() {
            if (callBack != null) {
                callBack.onSpeakerReady();
            }
        }

        @Override
        public void onNormalStatus() {
        }
    };

    public void setCallBack(Callback callBack) {
        this.callBack = callBack;
    }

    /** Shows the room of the presenter (room, when given, is taken as its room first). */
    public void bindPresenter(VoiceRoomPresenter presenter, FamilyVoiceRoomP room) {
        this.presenter = presenter;
        // The panel is attached to the presenter before the given room is set. The setting bar
        // gets the presenter before the panel turns visible, and the host is told only after that.
        presenter.attachLantaRenView(this);
        if (room != null) {
            presenter.setRoomInfo(room);
        }
        settingView.bindPresenter(presenter);
        // The panel becomes visible only after the setting bar has the presenter.
        setVisibility(VISIBLE);
        if (callBack != null) {
            callBack.onRoomShown();
        }
    }

    public void hidePanel() {
        setVisibility(GONE);
    }

    public boolean isShowingPanel() {
        return getVisibility() == VISIBLE;
    }

    public void toggleMic() {
        if (presenter != null) {
            presenter.toggleMic();
        }
    }

    public void refreshSeats() {
        if (presenter != null) {
            presenter.refreshRoom();
        }
    }

    /** The viewer's role changed: the controls and seats follow it. */
    public void refreshRole() {
        settingView.refreshSeatStatus();
        seatAdapter.notifyDataSetChanged();
    }

    /** Stops the room's sound: its music and the dialogs over it. */
    public void stopAll() {
        // Music stops through the shared player, which affects music started anywhere in the app.
        MusicManageUtil.Companion.getInstance().release();
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
    }

    public void resetStatus() {
        settingView.resetStatus();
    }

    /** Lets go of the presenter; the panel hides. */
    public void release() {
        if (presenter != null) {
            // The presenter is detached before the reference is dropped. The setting bar's
            // reference is cleared too, and the grid is redrawn, which leaves it empty because the
            // count is now 0.
            presenter.attachLantaRenView(null);
        }
        presenter = null;
        settingView.presenter = null;
        seatAdapter.notifyDataSetChanged();
        hidePanel();
    }

    /** The room's settings grid for the viewer's role, each item leading to its route. */
    public void showDetailSetting() {
        if (presenter == null || presenter.getRoomInfo() == null) {
            return;
        }
        FamilyVoiceRoomP room = presenter.getRoomInfo();
        User user = new User();
        user.setId(RuntimeData.getInstance().getUserId());
        // The room's role number becomes a role name: 1 is "patriarch", 2 is "elder", anything
        // else is "member".
        user.setRole(room.getRole() == 1 ? "patriarch" : room.getRole() == 2 ? "elder" : "member");
        SeatUser seat = presenter.getSelfSeat();
        // Having no seat of one's own means the viewer is a listener with mic status 0.
        user.setVoice_room_role(seat == null ? "listener" : "speaker");
        user.setMic_status(seat == null ? 0 : seat.getMic_status());
        Family family = new Family();
        family.setId(room.getFamily_id());
        family.setRole(room.getRole());
        family.setVoice_room(room);
        user.setFamily(family);
        detailDialog = new LantaRenDetailSettingDialog(getContext());
        detailDialog.setMuted(muted);
        // Music is offered to a viewer who holds a seat, or who is a room manager without a seat.
        detailDialog.setMusicEnabled(seat != null || room.isManager());
        detailDialog.bindUser(user);
        // The listener is a Kotlin lambda, so it must return Unit.INSTANCE.
        detailDialog.setItemClickListener(item -> {
            onDetailItemClick(item, user);
            return Unit.INSTANCE;
        });
        detailDialog.show();
    }

    public void onDetailItemClick(SettingItem item, User user) {
        // An item tap after release, when the room is gone, does nothing.
        FamilyVoiceRoomP room = presenter == null ? null : presenter.getRoomInfo();
        if (room == null) {
            return;
        }
        // Called only from the detail dialog's listener, so detailDialog is already set here. The
        // dialog closes before the chosen action runs.
        detailDialog.dismiss();
        switch (item.getKey()) {
            case "room_manage":
                ApiProvider.getApiRegistry().openLantaRenManage(user);
                break;
            case "setting":
                ApiProvider.getApiRegistry().openLantaRenSetting(room);
                break;
            case "mic":
                toggleMic();
                break;
            case "voice":
                // muted flips even when no RTC session exists. For example, going from false to
                // true sets playback volume to 0, and the next tap sets it back to 100.
                muted = !muted;
                RtcSession session = VideoManager.getInstance().session;
                if (session != null && session.rtcEngine != null) {
                    session.rtcEngine.adjustPlaybackSignalVolume(muted ? 0 : 100);
                }
                break;
            case "music":
                new MusicManageDialog(getContext()).show();
                break;
            case "tourists_model":
                presenter.switchVisitors();
                break;
            case "share":
                presenter.shareRoom();
                break;
            case "effects":
                ApiProvider.getApiRegistry().openSpecialEffects();
                break;
            case "red_package":
                // The red packet is sent to the family whose id is the room's family_id.
                ApiProvider.getApiRegistry().showRedPacket(new RedPacket("send_redpacket", "family",
                        String.valueOf(room.getFamily_id())));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRoomChanged(FamilyVoiceRoomP roomInfo) {
        // A new room redraws the top bar and the seats.
        topView.bindData(roomInfo);
        seatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSeatStatusChanged(SeatUserStatus seatUserStatus) {
        // Seat status goes first to the setting bar, which updates the mic controls, then the
        // seats are redrawn.
        settingView.onSeatStatusChanged(seatUserStatus);
        seatAdapter.notifyDataSetChanged();
    }

    @Override
    public void setNewApplyCount(int count) {
        settingView.setNewApplyCount(count);
    }
}
