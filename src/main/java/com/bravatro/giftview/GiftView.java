package com.bravatro.giftview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.User;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiProvider;
import app.base.ImageLoader;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * The gift panel of a chat, a family chat or a profile: the gifts the server offers in that place
 * (fr), one of which the user picks and sends to the panel's receiver (the chat partner, the
 * profile's user, or the family member chosen). Sending is the page's: the panel hands the picked
 * gift, with its receiver and count, to its callback; tapping outside the panel closes it.
 */
public class GiftView extends FrameLayout {
    public final List<Gift> gifts = new ArrayList<>();
    public final ImageLoader imageLoader = new ImageLoader();
    public final RecyclerView giftList;
    public final TextView emptyView;
    public final TextView leftTipView;
    public GiftCallback giftCallback;
    public CallBack callBack;
    /** The place the panel is in ("chat", "familychat", ...); the server's gift list depends on it. */
    public String fr;
    public int userId;
    public User singleUser;
    public boolean all;
    public String optionType;
    public String optionId;
    public Gift selected;
    public boolean loading;

    public GiftView(@NonNull Context context) {
        this(context, null);
    }

    public GiftView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_gift_panel, this, true);
        giftList = findViewById(R.id.rv_gift);
        giftList.setLayoutManager(new GridLayoutManager(context, 4));
        giftList.setAdapter(new GiftAdapter());
        emptyView = findViewById(R.id.tv_gift_empty);
        leftTipView = findViewById(R.id.tv_left_tip);
        findViewById(R.id.view_gift_outside).setOnClickListener(v -> close());
        findViewById(R.id.tv_gift_send).setOnClickListener(v -> send());
    }

    /** Sets the panel up for a receiver (userId, -1 for none yet) in a place, and loads its gifts. */
    public void init(Context context, int userId, String fr, boolean all) {
        this.userId = userId;
        this.fr = fr;
        this.all = all;
        refresh();
    }

    public void setCallback(GiftCallback callback) {
        this.giftCallback = callback;
    }

    public void setCallback(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    /** The panel of a room's scene: each gift chosen is sent there to its receiver; closeAfterSend: the panel goes after it. */
    public void sendIn(final String scene, final boolean closeAfterSend) {
        setFr(scene);
        setOptionType(scene);
        setCallback(new CallBack() {
            @Override
            public void onSendGift(Gift gift, String num) {
                viewutil.ViewPoster.sendGift(gift, optionId, scene, scene, gift.receiver_id, num, scene);
                if (closeAfterSend) {
                    close();
                }
            }

            @Override
            public void onGiftSelected(Gift gift) {
            }

            @Override
            public void onPanelClosed() {
            }
        });
    }

    public void setUserId(int userId) {
        this.userId = userId;
        this.singleUser = null;
    }

    /** Whether the gift goes to everyone in the place rather than to one receiver. */
    public void setAll(boolean all) {
        this.all = all;
    }

    /** The one member the gift goes to; the tip names them. */
    public void setSingleUser(User user) {
        this.singleUser = user;
        this.userId = user.getId();
        setLeftBottomTip(getContext().getString(R.string.gift_send_to, user.getNickname()));
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public String getOptionType() {
        return optionType;
    }

    /** The place's own id (the family's id in a family chat). */
    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public void setLeftBottomTip(String tip) {
        leftTipView.setText(tip);
    }

    public void show() {
        setVisibility(VISIBLE);
        if (gifts.isEmpty() && !loading) {
            refresh();
        }
    }

    /** No gift picked. */
    public void reset() {
        selected = null;
        giftList.getAdapter().notifyDataSetChanged();
    }

    public void clear() {
        gifts.clear();
        selected = null;
        giftList.getAdapter().notifyDataSetChanged();
    }

    /** Loads the gifts of the place from the server again. */
    public void refresh() {
        loading = true;
        ApiProvider.getServerApi().loadGiftList(fr == null ? "" : fr, String.valueOf(userId), new RequestDataCallback<GiftListP>() {
            @Override
            public void dataCallback(GiftListP answer) {
                loading = false;
                if (answer == null || !answer.isErrorNone()) {
                    return;
                }
                gifts.clear();
                if (answer.getGifts() != null) {
                    gifts.addAll(answer.getGifts());
                }
                selected = null;
                giftList.getAdapter().notifyDataSetChanged();
                emptyView.setVisibility(gifts.isEmpty() ? VISIBLE : GONE);
                if (gifts.isEmpty() && giftCallback != null) {
                    giftCallback.onGiftsEmpty();
                }
            }
        });
    }

    public void destroy() {
        giftCallback = null;
        callBack = null;
        gifts.clear();
    }

    public void select(Gift gift) {
        selected = gift;
        giftList.getAdapter().notifyDataSetChanged();
        if (callBack != null) {
            callBack.onGiftSelected(gift);
        }
    }

    /** Hands the picked gift, one of it to the receiver, to the page. */
    public void send() {
        if (selected == null) {
            Toast.makeText(getContext(), R.string.gift_choose_first, Toast.LENGTH_SHORT).show();
            return;
        }
        Gift gift = selected;
        gift.num = 1;
        gift.receiver_id = all ? -1 : userId;
        gift.scene = TextUtils.isEmpty(optionType) ? fr : optionType;
        String num = String.valueOf(gift.num);
        if (giftCallback != null) {
            giftCallback.onGiftSelected(gift, num);
        }
        if (callBack != null) {
            callBack.onSendGift(gift, num);
        }
    }

    public void close() {
        setVisibility(GONE);
        if (giftCallback != null) {
            giftCallback.onGiftCancel();
        }
        if (callBack != null) {
            callBack.onPanelClosed();
        }
    }

    /** The one-to-one chat's and the profile's callback; each overrides what it handles. */
    public interface GiftCallback {
        /** A gift is to be sent: by default the page's onGiftSelected(gift), then onGiftSent. */
        default void onGiftSelected(Gift gift, String numCount) {
            onGiftSelected(gift);
            onGiftSent(gift);
        }

        default void onGiftSelected(Gift gift) {
        }

        default void onGiftSent(Gift gift) {
        }

        /** The panel was closed without sending. */
        default void onGiftCancel() {
        }

        /** The place offers no gifts. */
        default void onGiftsEmpty() {
        }
    }

    /** The family chat's callback: a gift picked, one to send (with its count), the panel closed. */
    public interface CallBack {
        void onSendGift(Gift gift, String num);

        void onGiftSelected(Gift gift);

        void onPanelClosed();
    }

    public class GiftAdapter extends BaseRecyclerAdapter<ViewHolder> {
        @Override
        public int getItemLayout() {
            return R.layout.item_gift_panel;
        }

        @Override
        public void onBindItem(ViewHolder holder, int position) {
            Gift gift = gifts.get(position);
            View row = holder.itemView;
            row.setSelected(gift == selected);
            ((TextView) row.findViewById(R.id.tv_gift_name)).setText(gift.getName());
            ((TextView) row.findViewById(R.id.tv_gift_price)).setText(getContext().getString(R.string.gift_price, gift.getPrice()));
            imageLoader.showImage(gift.getImage_url(), (ImageView) row.findViewById(R.id.iv_gift), -1);
            row.setOnClickListener(v -> select(gift));
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }
    }
}
