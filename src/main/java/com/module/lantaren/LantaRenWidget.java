package com.module.lantaren;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.activity.BaseActivity;
import com.app.activity.BaseWidget;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.SeatUser;
import com.app.model.protocol.bean.User;
import com.bravatro.giftview.GiftView;
import com.module.lantaren.newviews.LantaRenSettingView;
import com.module.voiceroom.views.VoiceRoomView;

import app.api.ApiProvider;
import app.base.BasePresenter;
import app.base.ImageLoader;
import app.lantaren.FastWordAdapter;
import event.EventBus2;
import lantaren.LantaRenPresenter;
import roompresenter.VoiceRoomPresenter;
import wechat.WeChatManager;
import zalmeno.FloatWindowManager;

/**
 * The voice room page: the room of the Family it was opened with (VoiceRoomView over a
 * VoiceRoomPresenter) and the room's quick phrases. Closing keeps the room in the floating bubble;
 * going back leaves it. A share the room asks for (onShare, as the room's pushed share message
 * gives it) fetches the room's picture and sends it to WeChat (ShareBitmapCallback), to the
 * timeline or to a chat.
 */
public class LantaRenWidget extends BaseWidget implements VoiceRoomView.Callback {
    public static final String SHARE_TAG = "voice_room_share";
    /** The scene of a gift given in the voice room. */
    public static final String GIFT_SCENE = "full_voice_room";
    public final ImageLoader imageLoader = new ImageLoader();
    public final VoiceRoomPresenter presenter = new VoiceRoomPresenter();
    public VoiceRoomView voiceRoomView;
    public FastWordAdapter wordAdapter;
    public GiftView giftView;
    /** Left for the floating bubble: the room is kept. */
    public boolean minimised;

    public LantaRenWidget(Context context) {
        super(context);
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.lantaren_widget);
        voiceRoomView = findViewById(R.id.voice_room_view);
        voiceRoomView.setCallBack(this);
        voiceRoomView.bindPresenter(presenter, null);
        RecyclerView words = findViewById(R.id.rv_fast_words);
        words.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        wordAdapter = new FastWordAdapter(presenter);
        wordAdapter.setClickListener(word -> presenter.sendWord(word));
        words.setAdapter(wordAdapter);
        giftView = findViewById(R.id.gift_view);
        giftView.sendIn(GIFT_SCENE, true);
        EventBus2.getInstance().register(LantaRenWidget.class, SHARE_TAG, true, (tag, arguments) -> {
            if (!arguments.isEmpty() && arguments.get(0) != null) {
                onShare(JSON.parseObject(JSON.toJSONString(arguments.get(0)), ShareB.class));
            }
        });
        // A message from another user shows on the chat entry's unread count.
        voiceRoomView.settingView.refreshOpenChatUnread();
        EventBus2.getInstance().register(LantaRenSettingView.class, ChatMsgDM.EVENT_TAG, true,
                (tag, arguments) -> voiceRoomView.settingView.refreshOpenChatUnread());
        // The room shows here: its bubble, if it floated, goes away.
        FloatWindowManager.getInstance().hideWindow();
        if (getActivity() instanceof BaseActivity) {
            FloatWindowManager.getInstance().setActivity((BaseActivity) getActivity());
        }
        Family family = getParam();
        if (family != null) {
            presenter.enterRoom(family.getId());
            presenter.joinVoice(family.getId());
        }
        presenter.loadWords(wordAdapter::notifyDataSetChanged);
    }

    @Override
    public void onSeatClick(int position, SeatUser seatUser) {
        openUser(seatUser);
    }

    @Override
    public void onSeatAvatarClick(int position, SeatUser seatUser) {
        openUser(seatUser);
    }

    private void openUser(SeatUser seatUser) {
        ApiProvider.getApiRegistry().openUserProfile(seatUser.getUser_id());
    }

    /** The gift panel, for the first one on a mic other than the viewer. */
    @Override
    public void onSendGiftClick() {
        for (SeatUser seat : presenter.getSeats()) {
            if (!seat.isEmpty() && seat.getUser_id() != RuntimeData.getInstance().getUserId()) {
                User receiver = new User();
                receiver.setId(seat.getUser_id());
                receiver.setNickname(seat.getNickname());
                giftView.setOptionId(String.valueOf(presenter.getRoomInfo().getId()));
                giftView.setSingleUser(receiver);
                giftView.show();
                return;
            }
        }
        showToast(R.string.voice_room_gift_no_receiver);
    }

    @Override
    public void onRoomShown() {
    }

    @Override
    public void onSpeakerReady() {
    }

    /** The top bar's close: the room goes on in the floating bubble and the page closes. */
    @Override
    public void onCollapseClick() {
        FamilyVoiceRoomP roomInfo = presenter.getRoomInfo();
        if (roomInfo != null) {
            Room room = new Room();
            room.setId(roomInfo.getId());
            room.setName(roomInfo.getTheme());
            room.setAvatar_url(roomInfo.getAvatar_url());
            FloatWindowManager.getInstance().setPresenter(new LantaRenPresenter(room));
            FloatWindowManager.getInstance().requestFloatWindow();
            minimised = true;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        EventBus2.getInstance().unregister(LantaRenWidget.class);
        EventBus2.getInstance().unregister(LantaRenSettingView.class);
        FloatWindowManager.getInstance().setActivity(null);
        if (!minimised) {
            presenter.leaveRoom();
            voiceRoomView.stopAll();
        }
        voiceRoomView.release();
        super.onDestroy();
    }

    /** The room's share: the picture goes to the WeChat timeline. */
    public void onShare(ShareB share) {
        sharePicture(share, true);
    }

    public void sharePicture(ShareB share, boolean timeline) {
        if (share == null) {
            return;
        }
        imageLoader.fetchBitmap(share.getImage_url(),
                new ShareBitmapCallback(this, share, WeChatManager.getInstance(getContext()), timeline));
    }
}
