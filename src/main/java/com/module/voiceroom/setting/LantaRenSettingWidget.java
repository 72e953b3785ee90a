/*
 * A settings screen for one voice room, covering the notice text, the room mode, the mic pattern,
 * whether visitors may join, and a paged horizontal list of background decorations.
 * onCreateContent reads the FamilyVoiceRoomP passed as the widget parameter, hands it to the
 * presenter and binds the views and adapter. onAfterCreate then asks the presenter to load the
 * background tabs and the notice, and mirrors the room's current settings into the selectors. The
 * presenter holds the chosen state and reports back through the view callbacks here, such as
 * onBackgroundLoaded, onDecoratesLoaded, showRoomNotice, requestDataFinish, showExitConfirm and
 * onSaveSuccess. Clicks and adapter events only forward choices to the presenter, then read its
 * answers back to set the selected state.
 */
package com.module.voiceroom.setting;

import lantaren.buy.BuyModeDialog;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.RoomMode;
import com.app.model.protocol.bean.TabMenu;
import com.app.model.protocol.bean.VoiceRoomModeP;
import com.app.views.NestedScrollEditText;
import com.kyleduo.switchbutton.SwitchButton;
import com.module.voiceroom.R;
import com.module.voiceroom.adapter.VoiceRoomModeAdapter;
import com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal;

import lantaren.LantaRenSettingPresenter;
import lantaren.LantaRenSettingView2;

import app.base.BasePresenter;
import app.base.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dialog.ConfirmDialog;
import alert.ConfirmDialogHelper;

/**
 * Implements LantaRenSettingView2 so the presenter created in getPresenter can push loaded data
 * and save results back into these views.
 */
public class LantaRenSettingWidget extends BaseWidget implements LantaRenSettingView2 {
    public SmartRefreshHorizontal refreshLayout;
    /**
     * Upper bound on notice length, shared by the "(n/500)" counter and the truncation in
     * afterTextChanged.
     */
    public int maxLength = 500;
    public NestedScrollEditText contentEdit;
    public TextView numberTextView;
    public AnsenTextView freedomModeView;
    public AnsenTextView numberModeView;
    public AnsenTextView normalModeView;
    public AnsenTextView birthdayModeView;
    public AnsenTextView recommendBgView;
    public SwitchButton touristSwitch;
    public AnsenTextView moreBgView;
    public RecyclerView bgRecyclerView;

    /**
     * Room parameter received in onCreateContent; the same object is given to the presenter, whose
     * copy is what onAfterCreate reads.
     */
    public FamilyVoiceRoomP familyRoom;

    public LantaRenSettingPresenter presenter;

    public ConfirmDialog confirmDialog;

    public ImageLoader listDecoration;

    public ImageView bgPreviewImage;

    public ConstraintLayout bgModeContainer;

    public VoiceRoomModeAdapter modeAdapter;

    public LantaRenSettingWidget(Context context) {
        super(context);
    }

    public LantaRenSettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LantaRenSettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Falls back to an empty string when the editor is unbound or has no text, so saveSettings and
     * updateSaveButton always receive a non-null notice.
     */
    private String getEtNotice() {
        return (contentEdit == null || contentEdit.getText() == null) ? "" : contentEdit.getText().toString();
    }

    /**
     * Callbacks from the decoration adapter. Buying opens a purchase dialog keyed by the
     * presenter's room id and the item id, and previewing shows the full image and a back button
     * that the tv_back_preview click hides again.
     */
    public VoiceRoomModeAdapter.LantaRenModeListener modeListener = new VoiceRoomModeAdapter.LantaRenModeListener() {
        @Override
        public void onBuyClick(RoomMode item) {
            new BuyModeDialog(getContext(), presenter.getLantaRenId(), item.getId()).show();
        }

        @Override
        public void onModeSelect(RoomMode item) {
            presenter.setCurrentMode(item);
        }

        @Override
        public void onModePreview(RoomMode item) {
            setVisibility(R.id.iv_bg_preview, View.VISIBLE);
            listDecoration.showImageDefault(item.getImage_url(), bgPreviewImage);
            setVisibility(R.id.tv_back_preview, View.VISIBLE);
        }

        @Override
        public void onModeChanged(RoomMode item) {
            modeAdapter.notifyDataSetChanged();
            presenter.setSelectedMode(item);
        }
    };


    /**
     * The presenter stores the mode string, and each button's selected state is then taken from
     * the presenter's isNormalMode/isBirthdayRoom answers rather than from the string itself.
     */
    public final void forwardRoomMode(String mode) {
        presenter.setRoomMode(mode);
        if (normalModeView != null) {
            normalModeView.setSelected(presenter.isNormalMode());
        }
        if (birthdayModeView != null) {
            birthdayModeView.setSelected(presenter.isBirthdayRoom());
        }
    }


    /**
     * Same pattern as forwardRoomMode: the presenter decides which of the free and sequence
     * buttons is selected after storing the pattern.
     */
    public final void applyMicPattern(String mode) {
        presenter.setMicPattern(mode);
        if (freedomModeView != null) {
            freedomModeView.setSelected(presenter.isMicFreeMode());
        }
        if (numberModeView != null) {
            numberModeView.setSelected(presenter.isMicSequenceMode());
        }
    }


    private void onTouristSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        presenter.setAllowVisitor(isChecked);
    }

    /**
     * One dispatcher for every button registered in addViewAction. The top-left control does not
     * close the screen directly; it passes the current notice to the presenter through
     * submitNotice.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.view_top_right) {// 保存
                presenter.saveSettings(getEtNotice());

            } else if (id == R.id.view_top_left) {// 返回
                submitNotice();

            } else if (id == R.id.tv_more_bg) {// 购买
                if (moreBgView != null) {
                    // The TabMenu is stored on the view under its own id in onBackgroundLoaded;
                    // before that the tag is null and selectTab ignores the click.
                    selectTab((TabMenu) moreBgView.getTag(moreBgView.getId()));
                }
            } else if (id == R.id.tv_recommend_bg) {// 推荐
                if (recommendBgView != null) {
                    selectTab((TabMenu) recommendBgView.getTag(recommendBgView.getId()));
                }
            } else if (id == R.id.tv_normal_mode) {// 普通模式
                forwardRoomMode("normal");
            } else if (id == R.id.tv_birthday_mode) {// 生日
                forwardRoomMode("birthday");
            } else if (id == R.id.tv_freedom_mode) { // 自由模式
                applyMicPattern("mic_free");
            } else if (id == R.id.tv_number_mode) {// 固定模式
                applyMicPattern("mic_sequence");
            } else if (id == R.id.tv_back_preview) {// 取消预览
                setVisibility(R.id.tv_back_preview, View.GONE);
                setVisibility(R.id.iv_bg_preview, View.GONE);
            }
        }
    };

    /**
     * Marks the tab whose code is "available" or "shop" as selected, stores the menu in the
     * presenter and reloads the decorations, whose result arrives in onDecoratesLoaded. A null tab
     * changes nothing.
     */
    public final void selectTab(TabMenu tabMenu) {
        if (tabMenu == null) {
            return;
        }
        presenter.setMenu(tabMenu);
        if (recommendBgView != null) {
            recommendBgView.setSelected(TextUtils.equals("available", tabMenu.getCode()));
        }
        if (moreBgView != null) {
            moreBgView.setSelected(TextUtils.equals("shop", tabMenu.getCode()));
        }
        presenter.loadDecorates();
    }

    /**
     * Registers the click, switch and text listeners on the views bound in onCreateContent; the
     * null checks skip the switch and editor when they are absent.
     */
    @Override
    public void addViewAction() {
        super.addViewAction();
        setViewOnClick(R.id.tv_freedom_mode, clickListener);
        setViewOnClick(R.id.tv_number_mode, clickListener);
        setViewOnClick(R.id.tv_normal_mode, clickListener);
        setViewOnClick(R.id.tv_birthday_mode, clickListener);
        setViewOnClick(R.id.tv_recommend_bg, clickListener);
        setViewOnClick(R.id.tv_more_bg, clickListener);
        setViewOnClick(R.id.view_top_left, clickListener);
        setViewOnClick(R.id.view_top_right, clickListener);
        setViewOnClick(R.id.tv_back_preview, clickListener);
        // 游客状态设置
        if (touristSwitch != null) {
            touristSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onTouristSwitchChanged(buttonView, isChecked));
        }

        if (contentEdit != null) {
            contentEdit.addTextChangedListener(textWatcher);
        }
    }

    /**
     * Keeps the notice free of spaces and within maxLength, and updates the character counter on
     * every edit.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //在过滤之前，先判断原始字符中是否包含空格
            if (s.toString().contains(" ")) {
                String[] str = s.toString().split(" ");
                StringBuilder stringBuffer = new StringBuilder();
                for (int i = 0; i < str.length; i++) {
                    stringBuffer.append(str[i]);
                }
                contentEdit.setText(stringBuffer.toString());
                contentEdit.setSelection(start);
            }
            // Counter shows the editor's current length against the cap, for example "(12/500)".
            numberTextView.setText(String.format("(%d/%d)", contentEdit.getText().length(), maxLength));
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) {
                return;
            }
            // When the trimmed text is longer than the cap, only the first maxLength characters
            // are kept. For example, 510 characters become 500, a toast reports the limit and the
            // cursor moves to the end.
            if (s.toString().trim().length() > maxLength) {
                contentEdit.setText(s.subSequence(0, maxLength));
                showToast(String.format("最多输入%d个字", maxLength));
                contentEdit.setSelection(contentEdit.getText().length());
            }
        }
    };

    /**
     * Back actions go through here so the presenter judges the current notice, via
     * updateSaveButton, instead of the widget closing itself.
     */
    public final void submitNotice() {
        presenter.updateSaveButton(getEtNotice());
    }

    /**
     * A null result hides the whole background section, while an empty tab list returns without
     * changing it. The first tab fills the recommend view and the second fills the more view, and
     * any further tabs are only checked for is_select. Every selected tab is passed to setMenu, so
     * the last one wins. selectTab then applies the presenter's menu and loads its decorations, or
     * does nothing if no menu was set.
     */
    @Override
    public void onBackgroundLoaded(VoiceRoomModeP house) {
        if (house == null) {
            if (bgModeContainer != null) {
                bgModeContainer.setVisibility(GONE);
            }
            return;
        }
        List<TabMenu> tabs = house.getTabs();
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        bgModeContainer.setVisibility(VISIBLE);
        for (int i = 0; i < tabs.size(); i++) {
            TabMenu tabMenu = tabs.get(i);
            if (i == 0) {
                if (recommendBgView != null) {
                    recommendBgView.setText(tabMenu.getTitle());
                    recommendBgView.setSelected(tabMenu.isIs_select());
                    recommendBgView.setTag(recommendBgView.getId(), tabMenu);
                    recommendBgView.setVisibility(VISIBLE);
                }
            } else if (i == 1) {
                if (moreBgView != null) {
                    moreBgView.setText(tabMenu.getTitle());
                    moreBgView.setSelected(tabMenu.isIs_select());
                    moreBgView.setTag(moreBgView.getId(), tabMenu);
                    moreBgView.setVisibility(VISIBLE);
                }
            }
            if (tabMenu.isIs_select()) {
                presenter.setMenu(tabMenu);
            }
        }
        selectTab(presenter.getMenu());
    }

    /**
     * Shows the loaded notice with the cursor at its end, and rebuilds the counter from the editor
     * length, or 0 if there is no editor.
     */
    @Override
    public void showRoomNotice(String roomNotice) {
        if (contentEdit != null) {
            contentEdit.setText(roomNotice);
            if (contentEdit.getText() != null) {
                contentEdit.setSelection(contentEdit.getText().length());
            }
        }
        if (numberTextView != null) {
            numberTextView.setText(String.format("(" + (contentEdit != null ? contentEdit.getText().length() : 0) + "/%d)", maxLength));
        }
    }

    /**
     * Uses the no-event setter so the switch listener does not fire and call setAllowVisitor a
     * second time.
     */
    public final void applyTouristAllowed(boolean allow) {
        presenter.setAllowVisitor(allow);
        if (touristSwitch != null) {
            touristSwitch.setCheckedImmediatelyNoEvent(allow);
        }
    }

    /**
     * Starts the background and notice loads, whose results come back through the view callbacks.
     * It then shows the room's stored mode, mic pattern and visitor flag using the presenter's
     * room object.
     */
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        presenter.loadBackground();
        presenter.loadRoomNotice();
        forwardRoomMode(presenter.getFamilyRoom().getMode());//显示模式
        applyMicPattern(presenter.getFamilyRoom().getUpper_mic_pattern());//上麦模式显示
        applyTouristAllowed(presenter.getFamilyRoom().isAllowVisitorJoin());//游客 可加入语聊房
    }

    /**
     * With no parameter, the widget finishes and returns at once, leaving views unbound and
     * EventBus unregistered; otherwise the presenter must already exist, because setFamilyRoom is
     * called on it here.
     */
    @Override
    public void onCreateContent() {
        loadLayout(R.layout.voice_room_setting_widget);
        Object object = getParam();
        if (object == null) {
            finish();
            return;
        }
        familyRoom = (FamilyVoiceRoomP) object;
        presenter.setFamilyRoom(familyRoom);
        listDecoration = new ImageLoader(-1);
        contentEdit = (NestedScrollEditText) findViewById(R.id.et_content);
        //字数
        numberTextView = (TextView) findViewById(R.id.tv_num);
        //上麦模式
        freedomModeView = (AnsenTextView) findViewById(R.id.tv_freedom_mode);
        numberModeView = (AnsenTextView) findViewById(R.id.tv_number_mode);
        // 普通模式
        normalModeView = (AnsenTextView) findViewById(R.id.tv_normal_mode);
        //生日模式
        birthdayModeView = (AnsenTextView) findViewById(R.id.tv_birthday_mode);
        // 推荐背景
        recommendBgView = (AnsenTextView) findViewById(R.id.tv_recommend_bg);
        //背景大图预览
        bgPreviewImage = (ImageView) findViewById(R.id.iv_bg_preview);
        bgModeContainer = (ConstraintLayout) findViewById(R.id.cl_bg_mode_container);
        // 游客状态设置
        touristSwitch = (SwitchButton) findViewById(R.id.sb_room_tourists_status);
        // 更多背景
        moreBgView = (AnsenTextView) findViewById(R.id.tv_more_bg);

        bgRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_bg);
        bgRecyclerView.setItemAnimator(null);
        bgRecyclerView.setHasFixedSize(true);
        // Decorations scroll sideways. The SmartRefreshHorizontal below drives paging: refresh
        // reloads from the start and load-more asks for the next page.
        bgRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        refreshLayout = (SmartRefreshHorizontal) findViewById(R.id.refresh_layout);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout event) {
                presenter.loadMoreDecorates();
            }

            @Override
            public void onRefresh(RefreshLayout event) {
                presenter.loadDecorates();
            }
        });

        modeAdapter = new VoiceRoomModeAdapter(getContext());
        modeAdapter.setModeListener(modeListener);
        bgRecyclerView.setAdapter(modeAdapter);

        // Paired with the unregister call in onDestroy, so that onEventMainThread receives Integer
        // events while the widget is alive.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDecoratesLoaded() {
        if (modeAdapter == null) {
            return;
        }
        if (presenter.getMenu() == null) {
            return;
        }
        modeAdapter.setDecorates(presenter.getDecorates3(), presenter.getMenu().getCode());
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(Integer event) {
        if (event == 61) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {//实体返回键
            submitNotice();
        }
        return true;
    }

    @Override
    public void showExitConfirm(boolean unsaved) {
        if (unsaved) {
            if (confirmDialog == null) {
                confirmDialog = new ConfirmDialog(mActivity, "是否退出设置", "你还未保存，确定退出？", "exit",
                        new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirm(String tag, String msg) {
                                LantaRenSettingWidget.this.finish();
                            }

                            @Override
                            public void onCancel(String tag) {
                                ConfirmDialogHelper.notifyCancel(this, tag);

                            }

                            @Override
                            public void onDismiss(String tag) {
                                ConfirmDialogHelper.notifyDismiss(this, tag);

                            }
                        });
            }
            confirmDialog.setPositiveText("确认");
            confirmDialog.setNegativeText("取消");
            confirmDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            if (presenter.isDecoratesLastPaged()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void onSaveSuccess() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 200);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new LantaRenSettingPresenter(this);
        }
        return presenter;
    }
}
