package com.module.lantaren.newviews;

import widget.OnNormalClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ansen.shape.AnsenImageView;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.RoomRank;
import com.module.lantaren.R;

import app.base.ImageLoader;

import app.lantaren.OnlineUserAdapter;

public class LantaRenTopView extends ConstraintLayout {


    public TextView nicknameText;
    public TextView onlineNumText;
    public TextView uidText;
    public ImageView closeButton;
    public ConstraintLayout infoContainer;

    public RecyclerView onlineList;
    public OnlineUserAdapter onlineAdapter;

    public TopCallback callBack;

    public ImageLoader avatarLoader;
    public AnsenImageView avatarView;

    public LantaRenTopView(Context context) {
        this(context, null);
    }

    public LantaRenTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_lantaren_top_info, this, true);
        avatarLoader = new ImageLoader(-1);
        avatarView = findViewById(R.id.iv_avatar);
        closeButton = findViewById(R.id.iv_close);
        infoContainer = findViewById(R.id.acl_info_container);
        onlineList = findViewById(R.id.recyclerView_online_list);
        nicknameText = findViewById(R.id.tv_nickname);
        onlineNumText = findViewById(R.id.tv_onine_num);
        uidText = findViewById(R.id.tv_uid);
        onlineList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        onlineList.setAdapter(onlineAdapter = new OnlineUserAdapter());
        infoContainer.setOnClickListener(clickListener);
        onlineNumText.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {


            if (v.getId() == R.id.acl_info_container) {
                if (callBack != null) {
                    callBack.onInfoClick();
                }

            } else if (v.getId() == R.id.tv_onine_num) {//点击在线人数
                if (callBack != null) {
                    callBack.onOnlineNumClick();
                }

            } else if (v.getId() == R.id.iv_close) {//关闭
                if (callBack != null) {
                    callBack.onCloseClick();
                }
            }

        }
    };


    public void bindData(FamilyVoiceRoomP roomInfo) {
        if (roomInfo == null) {
            this.setVisibility(View.GONE);
            return;
        }
        roomInfo.setOnline_user_num(roomInfo.getOnline_user_num());
        avatarLoader.showImageFast(roomInfo.getAvatar_url(), avatarView);
        nicknameText.setText(roomInfo.getTheme());
        uidText.setText(String.format("ID: %d", roomInfo.getFamily_id()));
        //更新在线人数
        bindOnlineRank(roomInfo.getOnline_rank_info());
    }

    public void bindOnlineRank(RoomRank rank) {
        if (onlineAdapter != null) {
            onlineAdapter.setRank(rank);
            onlineAdapter.notifyDataSetChanged();
        }
        onlineNumText.setText(String.valueOf(rank.getOnline_user_num()));
    }


    public void setCallBack(TopCallback callBack) {
        this.callBack = callBack;
        if (onlineAdapter != null) {
            onlineAdapter.setClickListener(callBack);
        }
    }

    public interface TopCallback {
        /**
         * 信息区域点击
         */
        public void onInfoClick();

        /**
         * 在线人数点击
         */
        public void onOnlineNumClick();

        /**
         * 关闭
         */
        public void onCloseClick();


    }
}
