package com.module.lantaren.newviews;

import roomview.BaseView;

import roomview.LoadingHelper;

import app.video.render.VideoManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ansen.shape.AnsenTextView;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.SeatUserStatus;
import com.app.util.MLog;
import com.module.lantaren.R;

import app.api.ApiProvider;

import app.base.BasePresenter;

import roompresenter.VoiceRoomPresenter;

import dialog.SeatApplyDialog;

import widget.OnNormalClickListener;

import baseview.BaseViewHelper;

/**
 * 房主控制麦
 */
public class LantaRenSettingView extends LinearLayout implements BaseView {

    public RelativeLayout detailSettingLayout;
    public RelativeLayout openChatLayout;
    public RelativeLayout applyLayout;
    public RelativeLayout expressionLayout;
    public TextView newApplyView;
    public ImageView sendGiftView;

    public VoiceRoomPresenter presenter;


    public SettingCallback callBack;
    public AnsenTextView pickMicView;

    public SeatApplyDialog applyDialog;

    public LantaRenSettingView(Context context) {
        this(context, null);
    }

    public LantaRenSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_lantaren_setting,this, true);
        pickMicView = findViewById(R.id.tv_pick_mic);
        pickMicView.setSelected(false);
        detailSettingLayout = findViewById(R.id.rl_detail_setting);
        openChatLayout = findViewById(R.id.rl_open_chat);
        applyLayout = findViewById(R.id.rl_apply);
        expressionLayout = findViewById(R.id.rl_expression);
        newApplyView = findViewById(R.id.tv_new_apply);
        sendGiftView = findViewById(R.id.iv_send_gift);
        pickMicView.setOnClickListener(clickListener);
        applyLayout.setOnClickListener(clickListener);
        openChatLayout.setOnClickListener(clickListener);
        detailSettingLayout.setOnClickListener(clickListener);
        sendGiftView.setOnClickListener(clickListener);
        expressionLayout.setOnClickListener(clickListener);
    }

    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {

            if(presenter == null){
                MLog.i("full_vocie_room", "LantaRenSettingView mPresenter = null 了");
                return;
            }
            if(!VideoManager.getInstance().isLocalVideoOn()){
                presenter.closeVideo();
            }
            if(v.getId() == R.id.tv_pick_mic){//抢麦
                if(pickMicView.isSelected()){
                    presenter.cancelApply();
                    presenter.setSeatStatus(0);
                    presenter.notifyMicLeft();
                }else{
                    presenter.applyMic(0);//抢麦
                }

            }else if(v.getId() == R.id.rl_apply){//上麦申请
                showApplyDialog();

            }else if(v.getId() == R.id.rl_open_chat){//打开聊天界面
                ApiProvider.getApiRegistry().openChatPage();
            }
            else if(v.getId() == R.id.rl_detail_setting){//房间详情
                if(callBack != null){
                    callBack.onDetailClick();
                }
            }
            else if(v.getId() == R.id.iv_send_gift){//赠送礼物
                if(callBack != null){
                    callBack.onSendGiftClick();
                }
            }
            else if(v.getId() == R.id.rl_expression){//表情
                if(callBack != null){
                    callBack.onExpressionClick();
                }
            }
        }
    };

    public void showExpression(){
        if(expressionLayout == null){
            return;
        }

        expressionLayout.setVisibility(VISIBLE);
    }
    public void hideExpression(){
        if(expressionLayout == null){
            return;
        }

        expressionLayout.setVisibility(GONE);
    }

    @Override
    public synchronized void onSeatStatusChanged(SeatUserStatus seatUserStatus){
        if(presenter == null){
            return;
        }
        FamilyVoiceRoomP roomInfo =presenter.getRoomInfo();
        if(roomInfo == null){
            return;
        }
        switch (seatUserStatus.getStatus()){

            case -2:
            case -1:
                MLog.d("mingyue","SeatUserStatus STATUS_HIDE ");//隐藏
                break;

            case 1:
                MLog.d("mingyue","SeatUserStatus STATUS_APPLY_WAITING ");//抢麦等待

                if(roomInfo.isManager()){
                    pickMicView.setSelected(false);
                    pickMicView.setVisibility(VISIBLE);
                    newApplyView.setVisibility(roomInfo.getAuth_num() > 0 ?  VISIBLE : INVISIBLE);
                }else{
                    pickMicView.setSelected(false);
                    newApplyView.setVisibility(GONE);
                    pickMicView.setVisibility(GONE);
                }
                setApplyVisible(roomInfo.isMicFree());


                break;
            case 2:
                MLog.d("mingyue","SeatUserStatus STATUS_ON_MIC ");//在麦上
                pickMicView.setSelected(true);
                pickMicView.setVisibility(VISIBLE);
                if(roomInfo.isManager()){
                    if(!roomInfo.isMicFree()) {
                        setApplyVisible(false);
                        newApplyView.setVisibility(roomInfo.getAuth_num() > 0 ? VISIBLE : INVISIBLE);
                    }else{
                        setApplyVisible(true);
                    }
                }else{
                    setApplyVisible(true);
                }
                if(callBack != null){
                    callBack.onMicOn();
                }
                break;
            case 0:
                MLog.d("mingyue","SeatUserStatus STATUS_NORMAL ");//正常
                pickMicView.setSelected(false);
                pickMicView.setVisibility(VISIBLE);

                if(roomInfo.isMicFree()){
                    setApplyVisible(true);
                }else{
                    setApplyVisible(roomInfo.isNotManager());
                }
                if(callBack != null){
                    callBack.onNormalStatus();
                }
                break;
        }

    }

    /**
     * true 隐藏上麦申请入口，false 显示
     */
    public void setApplyVisible(boolean visible){
        View  applyLayout = findViewById(R.id.rl_apply);
        if(applyLayout == null){
            return;
        }
        if(visible){
            applyLayout.setVisibility(View.GONE);
        }else{
            applyLayout.setVisibility(View.VISIBLE);
        }
    }

    public synchronized void refreshSeatStatus(){
        if(presenter != null){
            SeatUserStatus seatStatus = presenter.getSeatStatus();
            presenter.setSeatStatus(seatStatus.getStatus());
        }
    }

    @Override
    public void setNewApplyCount(int count){
        if(newApplyView == null){
            return;
        }
        newApplyView.setText(String.valueOf(count));
        newApplyView.setVisibility(count > 0 ? VISIBLE : INVISIBLE);
    }

    public void showApplyDialog(){
        if(applyDialog == null){
            applyDialog = new SeatApplyDialog(getContext(), presenter.getRoomInfo());
        }
        applyDialog.setPresenter(presenter);
        applyDialog.setRoomInfo(presenter.getRoomInfo());
        applyDialog.show();

    }

    /**
     * 刷新打开聊天小红点
     */
    public void refreshOpenChatUnread(){
        AnsenTextView openChatText = findViewById(R.id.tv_open_chat);
        if(openChatText != null){
            openChatText.post(new Runnable() {
                @Override
                public void run() {
                    int count = ChatListDM.getNoFamilyUnReadCount();
                    if (MLog.debug) {
                        MLog.d("LantaRen", "update " + count);
                    }
                    if (count > 0) {
                        openChatText.setVisibility(View.VISIBLE);
                        if (count > 99) {
                            openChatText.setText("99+");
                        } else {
                            openChatText.setText("" + count);
                        }
                    } else {
                        openChatText.setVisibility(View.GONE);
                    }

                }
            });
        }


    }

    public void resetStatus(){
        if(presenter == null){
            return;
        }
        presenter.setSeatStatus(0);
    }

    public SettingCallback getCallBack() {
        return callBack;
    }

    public VoiceRoomPresenter getPresenter() {
        return presenter;
    }

    public void setCallBack(SettingCallback callBack) {
        this.callBack = callBack;
    }

    public void bindPresenter(BasePresenter iPresenter) {
        presenter = (VoiceRoomPresenter)iPresenter;
        if(presenter != null){
            if(presenter.isSeatEmpty()){
                presenter.setSeatStatus(0);
            }else{
                SeatUserStatus seatUserStatus = presenter.getSeatStatus();
                presenter.setSeatStatus(seatUserStatus.getStatus());
            }
        }
        if(presenter != null && presenter.getRoomInfo() != null){
            setNewApplyCount(presenter.getRoomInfo().getAuth_num());
        }
    }




    @Override
    public void setLoading(boolean loading) {
        LoadingHelper.setLoading(this, loading);
    }

    @Override
    public void netUnablePrompt() {
        BaseViewHelper.netUnablePrompt(this);
    }

    @Override
    public void startRequestData() {
        BaseViewHelper.startRequestData(this);
    }

    @Override
    public void hideProgress() {
        BaseViewHelper.hideProgress(this);
    }

    @Override
    public void showProgress() {
        BaseViewHelper.showProgress(this);
    }

    @Override
    public void requestDataFinish() {
        BaseViewHelper.requestDataFinish(this);
    }

    @Override
    public void showToast(int resId) {
        BaseViewHelper.showToast(this, resId);
    }

    @Override
    public void showToast(String text) {
        BaseViewHelper.showToast(this, text);
    }

    @Override
    public void showProgress(int resId, boolean isCanBack, boolean isMustClick) {
        BaseViewHelper.showProgress(this, resId, isCanBack, isMustClick);
    }

    @Override
    public void requestDataFail(String error) {
        BaseViewHelper.requestDataFail(this, error);
    }

    @Override
    public void netUnable() {
        BaseViewHelper.netUnable(this);
    }
    public interface SettingCallback{

        public void onDetailClick();
        public void onSendGiftClick();
        public void onExpressionClick();

        /**
         * 在麦上
         */
        public void onMicOn();
        //正常状态
        public void onNormalStatus();

    }
}
