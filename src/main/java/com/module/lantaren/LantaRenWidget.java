package com.module.lantaren;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.activity.BaseWidget;
import com.app.model.ShareB;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.Room;
import com.app.model.protocol.bean.SeatUser;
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
    public final ImageLoader imageLoader = new ImageLoader();
    public final VoiceRoomPresenter presenter = new VoiceRoomPresenter();
    public VoiceRoomView voiceRoomView;
    public FastWordAdapter wordAdapter;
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
        EventBus2.getInstance().register(LantaRenWidget.class, SHARE_TAG, true, (tag, arguments) -> {
            if (!arguments.isEmpty() && arguments.get(0) != null) {
                onShare(JSON.parseObject(JSON.toJSONString(arguments.get(0)), ShareB.class));
            }
        });
        // The room shows here: its bubble, if it floated, goes away.
        FloatWindowManager.getInstance().hideWindow();
        if (getActivity() instanceof com.app.activity.BaseActivity) {
            FloatWindowManager.getInstance().setActivity((com.app.activity.BaseActivity) getActivity());
        }
        Family family = getParam();
        if (family != null) {
            presenter.enterRoom(family.getId());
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
