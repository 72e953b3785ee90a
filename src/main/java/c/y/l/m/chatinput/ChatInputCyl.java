/*
 * Builds a chat input bar. It inflates one of six layouts, chosen by a styled attribute, into
 * itself. It then wires up the text field, send button and voice toggle, three bottom panels
 * (emoji, more grid, useful expressions), a quick-reply row and an emoticon suggestion strip, and
 * reports each user action to a ChatInputCallback. The panels sit in the bottomPanels array, and
 * showBottomPanel picks its path from keyboardVisible, which the KeyboardCylLayout listener keeps
 * current, and from whichever panel is already showing. While a panel is open the window's soft
 * input mode is ADJUST_NOTHING; hiding a panel restores ADJUST_RESIZE, and currentKeyboardAffect
 * decides whether onPanelHidden is reported. A page calls setCallback after construction,
 * setMoreMenuItems before the more panel can open, and setRvImage plus setEmoticonKeywords and
 * setKeyword_max_length to enable emoticon search.
 */
package c.y.l.m.chatinput;

import app.chatinput.adapter.ChatInputMoreAdapter;
import app.chatinput.adapter.EmoticonImageAdapter;
import app.chatinput.adapter.ExpressionPreviewAdapter;
import app.chatinput.adapter.QuickReplyAdapter;
import app.api.ApiProvider;
import app.voice.RecordCallback;
import androidx.core.content.ContextCompat;
import menu.MenuItemData;
import monitor.InputMonitor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.y.l.m.chatinput.keyboard.KeyboardCylLayout;
import c.y.l.m.chatinput.tagflow.FlowLayoutCyl;
import c.y.l.m.chatinput.tagflow.TagAdapter;
import c.y.l.m.chatinput.tagflow.UsefulExpressionsCylLayout;
import c.y.l.m.chatinputau.voice.VoiceCylAuButton;

import com.ansen.shape.AnsenTextView;
import com.app.model.BaseRuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.EmoticonListP;
import com.app.model.protocol.bean.Emoticon;
import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.QuickReply;
import com.app.model.protocol.bean.RedPacketProgress;
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.ui.CoreChatInput;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.views.HtmlTextView;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers such as setTvOnClickListener, setOnClickListenerById and setAccessibilityDelegate are
 * not declared here, so they come from CoreChatInput. The OnLayoutChangeListener is registered on
 * contentView in bindListeners and removed in release.
 */
public class ChatInputCyl extends CoreChatInput implements View.OnLayoutChangeListener {
    // 发送防抖间隔（ms）
    public static long clickDebounceMs = 800L;
    /**
     * inflate is called with this as root and attachToRoot true, so the returned view is this bar
     * itself rather than the layout's top element.
     */
    public View contentView;
    // 语音按钮
    public VoiceCylAuButton voiceButton;
    // 表情/键盘切换
    public ImageView emoticonToggleIcon;
    // 底部面板容器
    public RelativeLayout bottomLayout;
    /**
     * 红包进度条
     */
    public SeekBar sb_redpackage;
    /**
     * 发送按钮
     */
    public TextView btnSend;
    /**
     * 更多面板显示/隐藏按钮
     */
    public ImageView ivOptionDown;
    /**
     * Starts at 0, so until setKeyword_max_length is called any non-empty text is longer than the
     * limit and searchEmoticons returns before matching. For example, "hi" has length 2 > 0 and is
     * skipped.
     */
    public int keyword_max_length;
    /**
     * 键盘监听
     */
    public KeyboardCylLayout keyboardLayout;
    /**
     * 常用语预览列表
     */
    public RecyclerView usefulExpressions_recyclerview;
    /**
     * setInputFocusLocked, hideKeyboard and moveCursorToEnd use this field without a null check,
     * so every layout picked in initViews needs a view with id et_content.
     */
    public EmoticonCylEditText et_content;
    /**
     * 常用语面板
     */
    public UsefulExpressionsCylLayout el_useufl_expressions;
    /**
     * Hidden while the hold-to-talk button is showing and shown again when leaving voice mode,
     * through setEmoticonPanelVisible.
     */
    public ViewGroup all_et_content_container;
    /**
     * 语音切换按钮
     */
    public ImageView iv_voice;
    /**
     * 表情面板
     */
    public EmoticonCylLayout el_emoticon;
    /**
     * 更多面板
     */
    public GridView gv_more_panel;
    /**
     * 常用语预览适配器
     */
    public ExpressionPreviewAdapter expressionPreviewAdapter;
    /**
     * 快捷回复列表
     */
    public RecyclerView rv_quick_replies;
    /**
     * 表情图片列表
     */
    public RecyclerView rv_image;
    /**
     * 常用语面板适配器
     */
    public TagAdapter<String> usefulExpressionsAdapter;

    // 键盘收起状态
    public int expressions = 1;
    // 键盘弹出状态
    public int keyboard = 2;
    /**
     * Created only when the layout has a quick_replies_recyclerview; updateListVisibility and
     * setReplyList check both it and the list for null.
     */
    public QuickReplyAdapter quick_reply_adapter;
    /**
     * Two-state flag compared against the expressions (1) and keyboard (2) fields. The keyboard
     * listener moves it to keyboard when the soft keyboard appears and back to expressions when it
     * hides. notifyPanelHidden reports only while it equals expressions.
     */
    public int currentKeyboardAffect = expressions;
    /**
     * Shared by the preview row and the tag panel; a tag tap sends
     * usefulExpressions.get(position), so the list must not change after setHaveUsefulExpressions
     * without setting it up again.
     */
    public List<String> usefulExpressions;
    /**
     * Read once inside setupUsefulExpressions, so setCanOpenUEPanelView must be called before
     * setHaveUsefulExpressions for the more button and tag panel to appear.
     */
    public boolean canOpenUEPanel = false;
    public AnsenTextView tvUsefulExpressionsMore;
    /**
     * Null until setCallback; every call site checks it, so events raised before a callback is set
     * are dropped.
     */
    public ChatInputCallback chatInputCallback;
    /**
     * Used by toggleMorePanel when the grid adapter has more than 4 items; smallMorePanelHeight is
     * used otherwise.
     */
    public int largeMorePanelHeight = DisplayHelper.dp2px(160);
    public int smallMorePanelHeight = DisplayHelper.dp2px(100);
    /**
     * Duration in milliseconds for the height animations of opening and closing panels.
     */
    public int panelAnimationTime = 100;
    /**
     * True while the red-packet hint button (tv_other_hint) is shown. It gates the focus and
     * text-watcher code that toggles that button, and handleRedPacketClick.
     */
    public boolean hintFlag = false;
    /**
     * The progress last passed to setSbRedPackage; handleRedPacketClick reads isAudioReply from
     * it.
     */
    public RedPacketProgress redPacketInfo;
    public SwitchButton sb_barrage_switch;
    /**
     * hint is shown while the barrage switch is off and other_hint while it is on; see
     * barrage_checked.
     */
    public String hint, other_hint;
    /**
     * At most one timer runs: setSbRedPackage cancels the previous one before creating another,
     * and release cancels it.
     */
    public CountDownTimer countDownTimer;
    public SVGAImageView svga_topic;
    /**
     * -1 means no draft has been loaded, and saveDraft then does nothing. draftPrimaryId is also
     * sent as a string with each emoticon request, as "-1" before loadDraft.
     */
    public int draftPrimaryId = -1, draftSecondaryId = -1;
    public View tv_switch_line;
    /**
     * Set to true in the countdown's onFinish.
     */
    public boolean isRedPackageEnd;
    /**
     * -1 when the initialViewStyle attribute is absent. It is passed to the voice button's setup,
     * and setSupportLoveTree shows its dot only for -1.
     */
    public int intInputStyle;
    /**
     * Time of the last accepted send in epoch milliseconds, written only by isSendConversation.
     */
    public long lastClickTime;

    /**
     * Exact strings that trigger an emoticon request. A null or empty list turns suggestion search
     * off.
     */
    public List<String> keywords;
    /**
     * Created by setRvImage, so it exists whenever rv_image is non-null.
     */
    public EmoticonImageAdapter expressionAdapter;

    /**
     * Height given to the emoji panel by toggleEmoticonPanel.
     */
    public int bottomPanelContentHeight = DisplayHelper.dp2px(220);

    /**
     * Code-only construction: no attributes, so intInputStyle is -1 and the default layout is
     * used.
     */
    public ChatInputCyl(Context context) {
        this(context, null);
    }

    public ChatInputCyl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. initViews runs during construction, before any callback can be
     * set, so the onInputReady call at the end of bindListeners finds chatInputCallback null;
     * setCallback makes that call instead.
     */
    public ChatInputCyl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DisplayHelper.dp2px(160);
        initViews(context, attrs, defStyle);  //  ChatInputCyl 初始化
    }

    /**
     * Handles only message 1. It is posted 5000 ms after emoticon results appear or after the
     * strip stops scrolling, and removed while scrolling, so the strip hides after five idle
     * seconds.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Hides the emoticon strip and, if allowed, brings the quick-reply row back.
                    updateListVisibility();
            }
        }
    };

    /**
     * 核心界面初始化
     */
    public void initViews(Context context, AttributeSet attrs, int defStyle) {
        // 根据自定义属性选择布局
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatInput2);
        // Layout style from the ChatInput2 styleable; -1 when not set.
        intInputStyle = typedArray.getInt(R.styleable.ChatInput2_initialViewStyle, -1);
        int iLayoutId;
        // Styles 0 to 5 each map to a layout; 0, -1 and any other value share the default layout.
        switch (intInputStyle) {
            case 0:
                iLayoutId = R.layout.layout_chat_input_default_cyl;
                break;
            case 1:
                iLayoutId = R.layout.layout_chat_input_live_cyl;
                break;
            case 2:
                iLayoutId = R.layout.layout_chat_input_dynamic_cyl;
                break;
            case 3:
                iLayoutId = R.layout.layout_chat_input_group_cyl;
                break;
            case 4:
                iLayoutId = R.layout.layout_chat_input_service_cyl;
                break;
            case 5:
                iLayoutId = R.layout.layout_chat_input_voice_room;
                break;
            default:
                iLayoutId = R.layout.layout_chat_input_default_cyl;
                break;
        }
        // The layout is attached to this view, so findViewById on this and on contentView search
        // the same tree.
        contentView = LayoutInflater.from(getContext()).inflate(iLayoutId, this, true);
        et_content = contentView.findViewById(R.id.et_content);
        all_et_content_container = contentView.findViewById(R.id.all_et_content_container);
        iv_voice = findViewById(R.id.iv_voice);
        // Starts selected. clickListener treats a selected iv_voice as voice mode, so the first
        // tap on it calls switchToKeyboard and clears the selection.
        iv_voice.setSelected(true);
        voiceButton = findViewById(R.id.btn_voice);
        el_emoticon = contentView.findViewById(R.id.el_emoticon_panel);
        emoticonToggleIcon = findViewById(R.id.iv_emoticon);
        btnSend = findViewById(R.id.tv_send);
        ivOptionDown = findViewById(R.id.iv_show_bottom);
        gv_more_panel = findViewById(R.id.gv_more_panel);
        sb_barrage_switch = findViewById(R.id.sb_barrage_switch);
        keyboardLayout = findViewById(R.id.keyboard_layout);
        tvUsefulExpressionsMore = findViewById(R.id.atv_useful_expressions_more);
        usefulExpressions_recyclerview = findViewById(R.id.rv_useful_expressions);
        rl_usefulExpressions_view = findViewById(R.id.rl_useful_expressions_container);
        el_useufl_expressions = findViewById(R.id.uel_useful_expressions_panel);
        bottomLayout = findViewById(R.id.rl_bottom);
        svga_topic = findViewById(R.id.svga_topic);
        tv_switch_line = findViewById(R.id.sb_barrage_switch_line);
        rv_quick_replies = findViewById(R.id.quick_replies_recyclerview);
        // collectBottomPanels must run before any panel method, since getVisiblePanel and the
        // other loops read bottomPanels.
        setupQuickReplies();
        collectBottomPanels();
        bindListeners();
        // Recycled only after the style attribute has been read at the top.
        typedArray.recycle();
        // Reads the current user from BaseRuntimeData and calls getId on it, so a user must be set
        // before this view is built.
        updateRedPackageTip();
        InputMonitor.getInstance().onInputViewCreated();
    }

    /**
     * Fixed slots: 0 is emoji, 1 is more grid, 2 is useful expressions. A view missing from the
     * layout leaves its slot null, which isViewShown treats as hidden. Slot order decides which
     * panel getVisiblePanel and hideAllPanel pick first.
     */
    public View[] bottomPanels;

    /**
     * 初始化快捷回复列表
     */
    public void setupQuickReplies() {
        // Layouts without the quick-reply list skip this, leaving quick_reply_adapter null.
        if (rv_quick_replies != null) {
            quick_reply_adapter = new QuickReplyAdapter();
            // Orientation 0 is RecyclerView.HORIZONTAL: a single scrolling row.
            rv_quick_replies.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
            quick_reply_adapter.setListener(quickReplyListener);
            rv_quick_replies.setAdapter(quick_reply_adapter);
        }
    }

    /**
     * 调整宿主 Activity 的软键盘模式
     *
     * @param mode
     */
    public final void setSoftInputMode(int mode) {
        // The view's context is cast directly to Activity, since the window attributes belong to
        // the hosting activity.
        Activity activity = (Activity) getContext();
        if (activity == null) {
            return;
        }
        // Attributes are only written while the activity is alive, and only when the mode actually
        // differs, so repeated panel toggles cost nothing.
        if (!activity.isFinishing()) {
            WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
            if (layoutParams.softInputMode != mode) {
                layoutParams.softInputMode = mode;
                activity.getWindow().setAttributes(layoutParams);
            }
        }
    }

    /**
     * 收集底部面板，方便统一管理
     */
    public final void collectBottomPanels() {
        // Always three slots, so loops over bottomPanels see the same length whatever the layout
        // holds.
        bottomPanels = new View[3];
        if (el_emoticon != null) {
            bottomPanels[0] = el_emoticon;
        }
        if (gv_more_panel != null) {
            bottomPanels[1] = gv_more_panel;
        }
        if (el_useufl_expressions != null) {
            bottomPanels[2] = el_useufl_expressions;
        }
    }

    /**
     * 绑定事件
     */
    public void bindListeners() {
        // Registered here and removed in release.
        contentView.addOnLayoutChangeListener(this);
        setAccessibilityDelegate(voiceButton);
        // All bar buttons share clickListener, which tells them apart by view id.
        setTvOnClickListener(ivOptionDown, clickListener);
        setTvOnClickListener(btnSend, clickListener);
        setTvOnClickListener(emoticonToggleIcon, clickListener);
        setTvOnClickListener(tvUsefulExpressionsMore, clickListener);
        setTvOnClickListener(iv_voice, clickListener);
        setTvOnClickListener(et_content, clickListener);
        setOnClickListenerById(R.id.svga_topic, clickListener);
        if (el_emoticon != null) {
            el_emoticon.setCallback(emoticonPanelCallback);
        }
        if (et_content != null) {
            setAccessibilityDelegate(et_content);
            // Added once, so each edit runs lastInputWatcher a single time (plus nested runs from
            // its own setText).
            et_content.addTextChangedListener(lastInputWatcher);
            et_content.setOnEditorActionListener(sendMsgListener);
            // Each layout pass of the field reports onInputReady again; see editLayoutCallback.
            et_content.setOnLayoutComplete(editLayoutCallback);
        }
        if (sb_barrage_switch != null) {
            sb_barrage_switch.setOnCheckedChangeListener(barrage_checked);
        }
        if (et_content != null) {
            // The watcher and editor listener are registered once, above.
            et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                // The red-packet hint button overlays the empty field. It hides when the field
                // gains focus and returns on blur only if the field is still empty.
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hintFlag) {
                        View textView = findViewById(R.id.tv_other_hint);
                        if (textView != null) {
                            if (hasFocus) {
                                textView.setVisibility(View.GONE);
                            } else {
                                if (TextUtils.isEmpty(et_content.getText())) {
                                    textView.setVisibility(View.VISIBLE);
                                } else {
                                    textView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            });
        }
        // Turns raw keyboard events into the currentKeyboardAffect state machine and keeps
        // keyboardVisible current for showBottomPanel and handleTouch.
        keyboardLayout.setKeyboardListener(new KeyboardCylLayout.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean visible, int visibleHeight) {
                keyboardVisible = visible;
                // Keyboard going down from the keyboard state: if no panel replaced it, the page
                // hears onPanelHidden, and the strip and quick replies are reset.
                if (currentKeyboardAffect == keyboard && !visible) {
                    // 键盘收起且没有可见面板时通知面板已隐藏
                    if (chatInputCallback != null && getVisiblePanel() == null) {
                        chatInputCallback.onPanelHidden();
                    }
                    currentKeyboardAffect = expressions;
                    updateListVisibility();
                } else if (currentKeyboardAffect == expressions && visible) {
                    // The keyboard came up while in the expressions state: from now on
                    // panel-hidden reports are held back until it goes down.
                    currentKeyboardAffect = keyboard;
                }
            }
        });
        // Shortcut icons on the bar itself; each one forwards a type string to the more grid's
        // item listener.
        setOnClickListenerById(R.id.iv_camera, clickListener);
        setOnClickListenerById(R.id.iv_image, clickListener);
        setOnClickListenerById(R.id.iv_call, clickListener);
        setOnClickListenerById(R.id.iv_gift, clickListener);
        setOnClickListenerById(R.id.iv_common_words, clickListener);
        setOnClickListenerById(R.id.iv_send_redpacket, clickListener);
        setOnClickListenerById(R.id.tv_other_hint, clickListener);
        // Null during construction (see the constructor), so this only fires if bindListeners is
        // called again later.
        if (chatInputCallback != null) {
            chatInputCallback.onInputReady();
        }
    }

    /**
     * Shows a red dot on the send-red-packet entry until dismissRedPacketPoint stores false. The
     * key is the fixed prefix plus the user id, so each user has their own flag, and it defaults
     * to true. INVISIBLE keeps the dot's space in the layout.
     */
    public final void updateRedPackageTip() {
        User user = BaseRuntimeData.getInstance().getUser();
        boolean needShowRedpacketPoint = SPManager.getInstance().getBoolean("showRedpacketPointKey" + user.getId(), true);
        this.setViewVisibilityById(R.id.view_redpacket_point, needShowRedpacketPoint ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 爱情树入口是否已点击过
     */
    public boolean isLoveFlowerClicked() {
        // Stored under one global key, not per user, and false until markLoveFlowerClicked writes
        // true.
        return SPManager.getInstance().getBoolean("love_flower_click", false);
    }

    /**
     * Set only by setMoreMenuItems. It also backs the bar's shortcut icons through
     * setGvMorePanelViewOnClickListener.
     */
    public ChatInputMoreAdapter moreAdapter;

    /**
     * 将点击类型转发给更多面板的点击监听
     */
    private void setGvMorePanelViewOnClickListener(String type) {
        // Lets a bar icon and a grid item share one handler by passing the same type string to the
        // grid's listener. If setMoreMenuItems has not run, or no listener was given, it logs and
        // does nothing.
        ChatInputMoreAdapter adapter = moreAdapter;
        if (adapter == null) {
            MLog.r("jdoe", "键盘菜单适配器没有初始化！");
            return;
        }
        ChatInputMoreAdapter.OnItemClickListener listener = adapter.getListener();
        if (listener == null) {
            MLog.r("jdoe", "type ==" + type + "; position == -1 -->获取键盘菜单点击事件异常");
            return;
        }
        listener.onItemSelected(type);
    }

    /**
     * Replaces the adapter on every call. toggleMorePanel calls getAdapter().getCount() on the
     * grid, so this must run before the more panel is first opened.
     */
    public void setMoreMenuItems(List<MenuItemData> items, ChatInputMoreAdapter.OnItemClickListener listener) {
        moreAdapter = new ChatInputMoreAdapter(getContext(), items);
        moreAdapter.setListener(listener);
        gv_more_panel.setAdapter(moreAdapter);
    }

    /**
     * 父布局
     */
    public View targetView;

    /**
     * 监听输入框变化
     */
    public TextWatcher lastInputWatcher = new TextWatcher() {
        // Only onTextChanged and afterTextChanged do work.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int lengthBefore, int count) {
            // A double newline at the end of the text drops the last character, which removes a
            // second Enter typed at the end. setText re-enters this watcher, and the repeat ends
            // once the text no longer ends in a double newline.
            if (text != null && text.toString().endsWith("\n\n")) {
                // 出现连续换行时去掉最后一个字符
                text = text.subSequence(0, text.length() - 1);
                // setText runs this watcher again with the shortened text, so onInputTextChanged
                // and searchEmoticons see that text twice: once in the nested call and once when
                // this call continues.
                et_content.setText(text);
                // Moves the cursor after the replaced text, so typing continues at the end.
                moveCursorToEnd();
            }
            // Only while the red-packet hint button is active: it shows on empty text and hides as
            // soon as anything is typed.
            if (hintFlag) {
                View textView = findViewById(R.id.tv_other_hint);
                if (textView != null) {
                    if (text == null || TextUtils.isEmpty(text.toString())) {
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }
            //实时回调
            if (chatInputCallback != null) {
                // Receives the text after any newline trim.
                chatInputCallback.onInputTextChanged(text);
            }
            // 表情包搜索
            searchEmoticons(text);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty: "   " hides the send button and "a " shows it.
            if (!TextUtils.isEmpty(s) && s.toString().trim().length() > 0) {
                setViewVisibility(btnSend, View.VISIBLE);
            } else {
                setViewVisibility(btnSend, View.GONE);
            }
            InputMonitor.getInstance().onInputTextChanged();
        }
    };

    /**
     * Sends a request only when the whole current text equals one of the keywords and is no longer
     * than keyword_max_length. A non-matching text instead hides the strip through
     * updateListVisibility. An empty text, a missing strip or an empty keyword list returns
     * without touching visibility.
     */
    public final void searchEmoticons(CharSequence keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (rv_image == null) {
            return;
        }
        if (keywords == null) {
            return;
        }
        if (keywords.size() <= 0) {
            return;
        }
        // Example: with a limit of 4, "hello" (length 5) is skipped before the list lookup.
        if (keyword.length() > keyword_max_length) {
            MLog.d("asmith", "输入内容超过最大长度,不匹配表情:" + keyword_max_length);
            return;
        }
        // Exact, case-sensitive match of the full text, not a prefix: with keyword "ok", "ok!"
        // goes to the else branch.
        if (keywords.contains(keyword.toString())) {
            // Saved so a late response can be compared with what the field holds when it arrives.
            final String requestedKeyword = keyword.toString();
            if (expressionAdapter != null) {
                expressionAdapter.setKeyword(keyword.toString());
            }
            // The draft's primary id is sent as context with the keyword.
            ApiProvider.getChatApi().requestEmoticons(
                    keyword.toString(), String.valueOf(draftPrimaryId), new RequestDataCallback<EmoticonListP>() {
                        @Override
                        public void dataCallback(EmoticonListP emoticonListP) {
                            if (emoticonListP == null) {
                                return;
                            }
                            // Drops stale results: if the user typed "okay" before the reply for
                            // "ok" came back, the reply is ignored.
                            if (!requestedKeyword.equals(String.valueOf(et_content.getText()))) {
                                return;
                            }
                            if (!emoticonListP.isSuccess()) {
                                return;
                            }
                            if (emoticonListP.getEmoticons() == null) {
                                return;
                            }
                            if (emoticonListP.getEmoticons().size() <= 0) {
                                return;
                            }
                            // Items without their own content get the keyword as content, so a
                            // picked emoticon always carries a text.
                            for (EmoticonImage emoticonImage : emoticonListP.getEmoticons()) {
                                if (TextUtils.isEmpty(emoticonImage.getContent())) {
                                    emoticonImage.setContent(keyword.toString());
                                }
                            }
                            // Safe to use because rv_image was non-null above, and setRvImage
                            // creates this adapter whenever it sets a non-null list.
                            expressionAdapter.setEmoticons(emoticonListP.getEmoticons());
                            setViewVisibility(rv_image, View.VISIBLE);
                            rv_image.scrollToPosition(0);
                            if (rv_quick_replies != null) {
                                // The strip and the quick-reply row take turns in the same space;
                                // updateListVisibility swaps them back.
                                rv_quick_replies.setVisibility(View.GONE);
                            }
                            // Restarts the five-second auto-hide each time fresh results arrive.
                            handler.removeMessages(1);
                            handler.sendEmptyMessageDelayed(1, 5000L);
                        }
                    }
            );
        } else {
            // Any non-keyword text hides the strip at once instead of waiting for the timer.
            updateListVisibility();
        }
    }

    /**
     * 输入栏各按钮的点击事件
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Send: the text is trimmed first, and sendTextMsg ignores empty strings.
            if (view.getId() == R.id.tv_send) {
                String content = et_content.getText().toString().trim();
                sendTextMsg(content);
            } else if (view.getId() == R.id.iv_voice) {
                // A selected iv_voice means voice mode is on, so the tap returns to the keyboard;
                // otherwise it enters voice mode.
                if (iv_voice.isSelected()) {
                    switchToKeyboard();
                } else {
                    showVoiceInput();
                }
            } else if (view.getId() == R.id.iv_emoticon) {
                toggleEmoticonPanel();
            } else if (view.getId() == R.id.et_content) {
                // Reaches here only while the field is focus-locked; an unlocked field takes the
                // first tap as focus instead of a click. It closes panels or voice mode and opens
                // the keyboard.
                switchToKeyboard();
            } else if (view.getId() == R.id.iv_show_bottom) {
                toggleMorePanel();
            } else if (view.getId() == R.id.atv_useful_expressions_more) {
                showUsefulExpressions();
            } else if (view.getId() == R.id.tv_item) {
                String content = ((TextView) view).getText().toString().trim();
                sendTextMsg(content);
            } else if (view.getId() == R.id.iv_camera) {
                setGvMorePanelViewOnClickListener("camera");
            } else if (view.getId() == R.id.iv_image) {
                setGvMorePanelViewOnClickListener("image");
            } else if (view.getId() == R.id.iv_call) {
                setGvMorePanelViewOnClickListener("conversation");
            } else if (view.getId() == R.id.iv_gift) {
                setGvMorePanelViewOnClickListener("gift");
            } else if (view.getId() == R.id.iv_send_redpacket) {
                // The dot is cleared and stored before the page handles the red-packet entry.
                dismissRedPacketPoint();
                setGvMorePanelViewOnClickListener("send_redpacket");
            } else if (view.getId() == R.id.iv_common_words) {
                if (chatInputCallback != null) {
                    chatInputCallback.onCommonWordsClick();
                }
            } else if (view.getId() == R.id.svga_topic) {
                if (chatInputCallback != null) {
                    chatInputCallback.onTopicClick();
                }
            } else if (view.getId() == R.id.tv_other_hint) {
                handleRedPacketClick();
            }
        }
    };

    /**
     * Tap on the red-packet hint button. For a packet that wants an audio reply it toggles voice
     * mode like iv_voice; otherwise it opens the keyboard. It does nothing once hintFlag is false
     * or no packet is set.
     */
    public final void handleRedPacketClick() {
        if (redPacketInfo != null && hintFlag) {
            if (redPacketInfo.isAudioReply()) {
                if (iv_voice.isSelected()) {
                    switchToKeyboard();
                } else {
                    showVoiceInput();
                }
            } else {
                switchToKeyboard();
            }
        }
    }

    /**
     * Stores false under the same per-user key that updateRedPackageTip reads, so the dot stays
     * hidden on later resumes.
     */
    public final void dismissRedPacketPoint() {
        User myUser = BaseRuntimeData.getInstance().getUser();
        SPManager.getInstance().putBoolean("showRedpacketPointKey" + myUser.getId(), false);
        this.setViewVisibilityById(R.id.view_redpacket_point, View.INVISIBLE);
    }


    /**
     * What the bar tells its page; a page overrides only what it handles.
     */
    public interface ChatInputCallback {
        /**
         * 输入变化
         *
         * @param s
         */
        default void onInputTextChanged(CharSequence s) {
        }

        /**
         * 发送文本
         */
        default void onSendText(int is_barrage, String text) {
        }

        /**
         * 输入组件准备就绪
         */
        default void onInputReady() {
        }

        /**
         * 显示面板
         */
        default void onPanelShown(View v) {
        }

        /**
         * 隐藏面板
         */
        default void onPanelHidden() {
        }

        /**
         * Reached from the quick-reply adapter's onViewShown hook, with the view it reports.
         */
        default void onViewClicked(View v) {
        }

        default void onPanelAction() {
        }

        /**
         * 快捷回复点击
         */
        default void onQuickReplySelected(QuickReply text) {
        }

        /**
         * 表情点击
         */
        default void onEmoticonSelected(EmoticonImage selected) {
        }

        /**
         * Reached when the quick-reply row's add-audio entry is tapped.
         */
        default void onClearInput() {
        }

        /**
         * 软键盘弹出
         */
        default void onKeyboardShown() {
        }

        /**
         * 常用语按钮点击
         */
        default void onCommonWordsClick() {
        }

        /**
         * 红包时间到
         */
        default void onRedPacketExpired() {
        }

        /**
         * 话题图标被点击
         */
        default void onTopicClick() {
        }
    }

    /** The family chat's name for the same callback. */
    public interface ChatInputListener extends ChatInputCallback {
    }

    /**
     * Empty text leaves the current label.
     */
    public void setBtnText(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        btnSend.setText(content);
    }

    /**
     * 待发送消息文本
     *
     * @param content
     */
    public void setContent(String content) {
        // Goes through setText, so lastInputWatcher runs and the send button, hint and emoticon
        // search all update.
        if (et_content == null) {
            return;
        }
        et_content.setText(content);
    }

    /**
     * 获取输入框，自定义显示效果
     *
     * @return
     */
    public EmoticonCylEditText getEtContent() {
        return et_content;
    }

    /**
     * 设置表情图片列表
     */
    public void setRvImage(RecyclerView recyclerView) {
        // Stored even when null, which turns emoticon search off because searchEmoticons returns
        // on a null rv_image.
        this.rv_image = recyclerView;
        if (recyclerView == null) {
            return;
        }
        expressionAdapter = new EmoticonImageAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        expressionAdapter.setListener(emoticonItemClickListener);
        recyclerView.setAdapter(expressionAdapter);
        // While the user drags or flings the strip the auto-hide is cancelled; when scrolling
        // stops, the five-second countdown restarts.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (handler != null) {
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 5000L);
                    }
                } else {
                    if (handler != null) {
                        handler.removeMessages(1);
                    }
                }
            }
        });
        // Taps inside the strip count as inside input in handleTouch, so they don't dismiss the
        // keyboard.
        setTargetView(recyclerView);
    }

    /**
     * 更新快捷回复/表情列表的可见性
     */
    public void updateListVisibility() {
        // The quick-reply row only becomes visible here if it has items and setShowReplyList(true)
        // was called; this method never hides it.
        if (rv_quick_replies != null) {
            if (quick_reply_adapter != null && quick_reply_adapter.getItemCount() > 0 && showReplyList) {
                rv_quick_replies.setVisibility(View.VISIBLE);
            }
        }
        // The emoticon strip is hidden whenever it is showing.
        if (rv_image != null && rv_image.getVisibility() == View.VISIBLE) {
            setViewVisibility(rv_image, View.GONE);
        }
    }

    /**
     * Defaults to false, so quick replies are not brought back by updateListVisibility until a
     * page enables them.
     */
    public boolean showReplyList = false;

    public void setShowReplyList(boolean show) {
        this.showReplyList = show;
    }

    /**
     * 表情图片项的监听
     */
    public EmoticonImageAdapter.OnEmoticonClickListener emoticonItemClickListener = new EmoticonImageAdapter.OnEmoticonClickListener() {

        // After the page hears about the pick, the strip is hidden and quick replies may return.
        @Override
        public void onEmoticonClick(EmoticonImage emoticonImage) {
            if (chatInputCallback != null) {
                chatInputCallback.onEmoticonSelected(emoticonImage);
            }
            updateListVisibility();
        }
    };

    /**
     * Stores the clicked flag, hides the more-button dot and refreshes the grid.
     */
    public void markLoveFlowerClicked() {
        SPManager.getInstance().putBoolean("love_flower_click", true);
        setViewVisibilityById(R.id.view_more_point, View.INVISIBLE);
        if (moreAdapter != null) {
            moreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps adapter events to callback methods with other names: onAddAudioClick goes to
     * onClearInput and onViewShown goes to onViewClicked.
     */
    public QuickReplyAdapter.QuickReplyListener quickReplyListener = new QuickReplyAdapter.QuickReplyListener() {
        @Override
        public void onReplyClick(QuickReply quickReplyS) {
            if (chatInputCallback != null) {
                chatInputCallback.onQuickReplySelected(quickReplyS);
            }
        }

        @Override
        public void onAddAudioClick() {
            if (chatInputCallback != null) {
                chatInputCallback.onClearInput();
            }
        }

        @Override
        public void onViewShown(View view) {
            if (chatInputCallback != null) {
                chatInputCallback.onViewClicked(view);
            }
        }
    };

    // 键盘是否可见
    public boolean keyboardVisible = false;
    // 更多按钮是否显示
    public boolean bottom_label = true;
    /**
     * 语音按钮是否显示
     */
    public boolean voice_label = true;

    /**
     * 显示底部面板
     *
     * @param content 面板内容
     * @param height  面板高度
     * @param isEmoji 是否是表情面板
     */
    public final void showBottomPanel(final View content, final int height, final boolean isEmoji) {

        // Keyboard up: the panel takes the keyboard's place with no animation. Another panel open:
        // the others are hidden at once and this one gets the new height and a slide-in animation.
        // Voice mode: it is left and the panel animates open. Otherwise the call toggles this
        // panel.
        if (keyboardVisible) {
            showPanel(false, 0L, content, height);
        } else if (isAnotherPanelVisible(content)) {
            // The emoji panel leaves the field focusable and focused; the other panels lock it.
            setInputFocusLocked(!isEmoji);
            hideVisiblePanels(true);
            final ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
            params.height = height;
            bottomLayout.setLayoutParams(params);
            setViewVisibility(content, View.VISIBLE);
            // In this swap branch only the content animates; bottomLayout jumps straight to the
            // new height.
            content.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.chatinput_bottom_enter_cyl));
        } else if (isViewShown(voiceButton)) {
            setViewSelected(iv_voice, false);
            setViewVisibility(voiceButton, View.GONE);
            setEmoticonPanelVisible(true);
            setInputFocusLocked(!isEmoji);
            showPanel(true, panelAnimationTime, content, height);
        } else {
            if (isViewShown(content)) {
                // Second tap on an open panel's button closes it, and the return skips
                // onPanelShown.
                animateHidePanel(true, panelAnimationTime, content);
                return;
            }
            setInputFocusLocked(!isEmoji);
            showPanel(true, panelAnimationTime, content, height);
        }
        // Reached by every branch except the closing toggle.
        if (chatInputCallback != null) {
            chatInputCallback.onPanelShown(content);
        }
    }

    /**
     * 显示/关闭表情面板
     */
    public void toggleEmoticonPanel() {
        // A selected emoji icon means the emoji panel is open, so the tap returns to the keyboard;
        // otherwise it opens the panel.
        if (isViewSelected(emoticonToggleIcon)) {
            switchToKeyboard();
            setViewSelected(emoticonToggleIcon, false);
        } else {
            showBottomPanel(el_emoticon, bottomPanelContentHeight, true);
            setViewSelected(emoticonToggleIcon, true);
        }
        // Opening or closing the emoji panel leaves the voice and more buttons unselected in both
        // branches.
        setViewSelected(iv_voice, false);
        setViewSelected(ivOptionDown, false);
    }

    /**
     * 显示/关闭更多
     */
    public final void toggleMorePanel() {
        // The selection flips before showBottomPanel decides, so it follows open and closed even
        // when the call closes the grid.
        setViewSelected(ivOptionDown, !ivOptionDown.isSelected());
        setViewSelected(emoticonToggleIcon, false);
        setViewSelected(iv_voice, false);
        int gvHeight;
        // Example: 5 menu items give 160 dp and 4 or fewer give 100 dp.
        if (gv_more_panel.getAdapter().getCount() > 4) {
            gvHeight = largeMorePanelHeight;
        } else {
            gvHeight = smallMorePanelHeight;
        }
        showBottomPanel(gv_more_panel, gvHeight, false);      // 更多面板高度
    }

    /**
     * 显示面板，显示期间软键盘不调整布局
     */
    public final void showPanel(final boolean needAnim, final long duration, final View content, final int height) {
        // With ADJUST_NOTHING, the window doesn't resize when the keyboard goes down under the
        // panel; animateHidePanel switches back to ADJUST_RESIZE.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        if (needAnim) {
            animateShowPanel(content, height, duration);
        } else {
            // 直接显示，无需动画
            final ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
            // Sets the height at once, since this path is used when the panel replaces a visible
            // keyboard.
            params.height = height;
            bottomLayout.setLayoutParams(params);

            setViewVisibility(bottomLayout, View.VISIBLE);
            setViewVisibility(content, View.VISIBLE);
            // Hides the keyboard while passing false, which keeps the field focusable and focused.
            hideKeyboard(false);
        }
    }

    /**
     * Grows bottomLayout's height from 0 to height over duration ms. For the emoji panel with
     * panelAnimationTime, that is 0 to 220 dp in 100 ms.
     */
    public final void animateShowPanel(final View content, final int height, long duration) {
        ValueAnimator animation = ValueAnimator.ofInt(0, height);
        bindHeightUpdater(animation, bottomLayout);
        animation.setDuration(duration);
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Both views become visible on the first frame, while the height is still near 0,
                // so the panel appears to slide up.
                setViewVisibility(bottomLayout, View.VISIBLE);
                setViewVisibility(content, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }
        });
        animation.start();
    }

    // 收起键盘
    public void hideKeyboard(boolean shouldFocus) {
        // The flag goes straight to setInputFocusLocked, so true locks the field and false leaves
        // it focused.
        setInputFocusLocked(shouldFocus);
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }
        // Uses the field's window token; the call has no effect on a view that isn't attached to a
        // window.
        inputManager.hideSoftInputFromWindow(et_content.getWindowToken(), 0);   // 键盘收起
    }

    /**
     * 切换至键盘输入
     */
    public void switchToKeyboard() {
        // Finds the open panel before any state changes, then clears all three toggle selections.
        View panel = getVisiblePanel();
        setViewSelected(ivOptionDown, false);
        setViewSelected(emoticonToggleIcon, false);
        setViewSelected(iv_voice, false);
        if (panel != null) {
            if (hideAllRunnable != null) {
                // The open panel is hidden without animation 300 ms later through hideAllRunnable,
                // while the keyboard is requested right away below.
                panel.postDelayed(hideAllRunnable, 300L);
            }
            setViewSelected(emoticonToggleIcon, false);
        } else if (isViewShown(voiceButton)) {
            setViewSelected(iv_voice, false);
            setViewVisibility(voiceButton, View.GONE);
            setEmoticonPanelVisible(true);
        }
        // Runs in every case, including when no panel and no voice mode was active.
        showSoftInput();
    }


    /**
     * Returns the first visible panel in slot order (emoji, more, useful expressions), or null if
     * none is showing.
     */
    public final View getVisiblePanel() {
        for (View panel : bottomPanels) {
            if (isViewShown(panel)) {
                return panel;
            }
        }
        return null;
    }

    /**
     * 是否有除指定面板之外的面板可见
     */
    public final boolean isAnotherPanelVisible(View view) {
        // Compared by reference, so passing one of the panels asks whether any other slot is
        // visible.
        for (View panel : bottomPanels) {
            if (panel != view && isViewShown(panel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏第一个可见的面板
     */
    public final void hideAllPanel(boolean immediate, long duration) {
        // Only the first visible panel is closed, because of the break. The immediate flag is
        // passed as needAnim, so true animates.
        for (View panel : bottomPanels) {
            if (isViewShown(panel)) {
                animateHidePanel(immediate, duration, panel);
                break;
            }
        }
    }

    /**
     * Leaves voice mode only when the voice icon is selected; otherwise it does nothing.
     */
    public void resetVoiceInput() {
        if (iv_voice.isSelected()) {
            switchToKeyboard();
        }
    }


    public final void animateHidePanel(final boolean needAnim, long duration, final View panel) {
        // Runs before the hide, so the window can resize again once the panel is gone.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (needAnim) {
            // Shrinks bottomLayout from the panel's current height to 0; bottomLayout itself stays
            // VISIBLE at height 0 afterwards.
            ValueAnimator animation = ValueAnimator.ofInt(panel.getHeight(), 0);
            bindHeightUpdater(animation, bottomLayout);
            animation.setDuration(duration);
            animation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    setViewVisibility(panel, View.GONE);
                    // The 200 ms delay lets the keyboard listener run first. If the keyboard came
                    // up in the meantime, currentKeyboardAffect is keyboard and notifyPanelHidden
                    // stays silent.
                    postDelayed(() -> notifyPanelHidden(), 200L);
                }
            });
            animation.start();
        } else {
            // 当底部面板可见时隐藏
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                // Without animation, both container and panel are hidden, but only if the
                // container was visible; otherwise nothing happens, not even the callback.
                setViewVisibility(bottomLayout, View.GONE);
                setViewVisibility(panel, View.GONE);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyPanelHidden();
                    }
                }, 200L);
            }
        }
    }

    /**
     * Each frame writes the animated value into the view's layout height, so the animator must
     * produce Integer values, as ofInt does.
     */
    public void bindHeightUpdater(ValueAnimator animator, final View content) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams params = content.getLayoutParams();
                params.height = height;
                content.setLayoutParams(params);
            }
        });
    }

    /**
     * 隐藏当前可见面板
     */
    public void hideVisiblePanels(boolean immediate) {
        // Hides every visible panel at once, with no animation, no callback and no change to
        // bottomLayout or the soft input mode.
        for (View panel : bottomPanels) {
            if (isViewShown(panel)) {
                setViewVisibility(panel, View.GONE);
            }
        }
    }

    //显示键盘
    public void showSoftInput() {
        // The field is made focusable and focused first, so the keyboard request below targets a
        // focused view.
        setInputFocusLocked(false);
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager == null) {
            return;
        }
        inputManager.showSoftInput(et_content, 0);
        if (chatInputCallback != null) {
            // Fires right after the request, not when the keyboard has actually appeared; that
            // comes later through the KeyboardCylLayout listener.
            chatInputCallback.onKeyboardShown();
        }
    }

    /**
     * On the page's return: the red-packet dot may have been dismissed elsewhere, and a press on
     * the voice button that the page lost while away is ended.
     */
    public void onResume() {
        updateRedPackageTip();
        // Reads the button's recording flag and resets it, so a recording left from before the
        // page paused does not keep running.
        if (voiceButton != null && voiceButton.recording) {
            voiceButton.resetRecording();
        }
    }

    /**
     * Also stores the choice in bottom_label; showing or hiding does not close an open more panel.
     */
    public void setShowBottom(boolean show) {
        bottom_label = show;
        if (!show) {
            setViewVisibility(ivOptionDown, View.GONE);
        } else {
            setViewVisibility(ivOptionDown, View.VISIBLE);
        }
    }

    /**
     * Also stores the choice in voice_label; the hold-to-talk button keeps its state.
     */
    public void setShowVoiceBtn(boolean show) {
        voice_label = show;
        if (!show) {
            setViewVisibility(iv_voice, View.GONE);
        } else {
            setViewVisibility(iv_voice, View.VISIBLE);
        }
    }

    /**
     * Same as the two-argument form with no excluded view.
     */
    public boolean handleTouch(MotionEvent event) {
        return handleTouch(event, null);
    }

    /**
     * 点击屏幕时的处理
     *
     * @param event
     * @return
     */
    public boolean handleTouch(MotionEvent event, View v) {
        // 仅处理按下事件
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is examined; moves and ups return false so the page handles them as
            // usual.
            return false;
        }

        // 点击位置是否在目标视图内
        boolean insideInput = isPointInView(targetView, (int) event.getRawX(), (int) event.getRawY());

        // Acts only when a panel or the keyboard is up and the touch lands above this bar's top
        // edge, outside v. Example: bar top at y 1500, tap at y 800: the tap is above.
        if (isInputPanelActive() && isTouchAboveView(event, v)) {
            if (getVisiblePanel() != null) {
                setViewSelected(emoticonToggleIcon, false);
                setViewSelected(ivOptionDown, false);
                // Closing the panel also locks the field, and returning true tells the page the
                // tap is used.
                hideAllPanel(true, panelAnimationTime);
                setInputFocusLocked(true);
                return true;
            }

            // 键盘弹出时点击空白处收起键盘
            if (keyboardVisible && currentKeyboardAffect == keyboard) {
                // A tap inside targetView (for example the emoticon strip) keeps the keyboard
                // open, but the tap is still consumed.
                if (!insideInput) {
                    hideKeyboardOnly();
                }
                return true;
            }
        }

        // Touches below the bar's top, or with nothing open, pass through.
        return false;
    }

    /**
     * 判断输入面板是否处于激活状态
     */
    public boolean isInputPanelActive() {
        // True when a panel is showing, or when the keyboard is visible and the state machine is
        // in the keyboard state.
        return getVisiblePanel() != null || (keyboardVisible && currentKeyboardAffect == keyboard);
    }

    /**
     * Like the helpers below, it accepts null, so views missing from a layout are simply skipped.
     */
    public final boolean isViewShown(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public final boolean isViewSelected(View view) {
        return view != null && view.isSelected();
    }

    public final void setViewSelected(View view, boolean selected) {
        if (view == null) {
            return;
        }
        view.setSelected(selected);
    }

    public final void setViewVisibility(View view, int visibility) {
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * findViewById returns null when the layout lacks the id, and setViewVisibility ignores that.
     */
    public void setViewVisibilityById(int viewId, int visibility) {
        setViewVisibility(findViewById(viewId), visibility);
    }

    /**
     * 设置输入框是否可获取焦点
     */
    public final void setInputFocusLocked(final boolean lock) {
        //锁定输入框的焦点
        et_content.setFocusable(!lock);
        // Both flags change together. When locked, a tap can't focus the field, so the tap goes to
        // its click listener, which calls switchToKeyboard.
        et_content.setFocusableInTouchMode(!lock);
        //解除锁定时让输入框获取焦点
        if (!lock) {
            // Unlocking also moves focus to the field, so a following showSoftInput has a focused
            // target.
            et_content.requestFocus();
        }
    }

    /**
     * 面板收起后通知回调
     */
    private void notifyPanelHidden() {
        // Holds back the report while the keyboard state is active, since the keyboard now fills
        // the space the panel left.
        if (chatInputCallback != null && currentKeyboardAffect == expressions) {
            chatInputCallback.onPanelHidden();
        }
    }

    /**
     * Posted by switchToKeyboard and removed nowhere, so it always runs once its delay has passed.
     */
    public Runnable hideAllRunnable = new Runnable() {
        @Override
        public void run() {
            hidePanelsNow();
        }
    };

    /**
     * 点击发送文本时的回调
     */
    public final void sendTextMsg(final String text) {
        // The debounce runs before the empty check, so even an empty send stamps lastClickTime.
        // Example: an empty tap at t = 0 followed by a real send at t = 500 ms drops the real
        // send.
        if (isSendConversation()) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            if (chatInputCallback != null) {
                // 1 when the barrage switch exists and is on, 0 otherwise. The field is not
                // cleared here; the page does that after sending.
                int is_barrage = 0;
                // 弹幕开关打开时按弹幕发送
                if (sb_barrage_switch != null && sb_barrage_switch.isChecked()) {
                    is_barrage = 1;
                }
                chatInputCallback.onSendText(is_barrage, text);
            }
        }
    }

    /**
     * Sends on the keyboard's Send action. It returns false even after sending, so the event is
     * not consumed and default editor handling still runs.
     */
    public TextView.OnEditorActionListener sendMsgListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            if (actionId == EditorInfo.IME_ACTION_SEND && et_content.getText() != null) {
                String content = et_content.getText().toString().trim();
                sendTextMsg(content);
            }
            return false;
        }
    };

    /**
     * 停止语音
     */
    public void stopVoiceButton() {
        // Ends any recording in progress; does nothing after release has cleared voiceButton.
        if (voiceButton != null) {
            voiceButton.resetRecording();
        }
    }

    /**
     * Passes the host activity, output path and layout style to the button; voiceButton must not
     * have been cleared by release.
     */
    public void startVoiceRecord(Activity activity, String path) {
        voiceButton.setup(activity, path, intInputStyle);
    }

    /**
     * 是否点击过快
     *
     * @return true 距上次发送过近, false 可以发送
     */
    public boolean isSendConversation() {
        // Example: last send at 10,000 ms, tap at 10,500: 500 < 800, so it is blocked and the
        // stamp stays. Tap at 10,900: 900 ≥ 800, so it is allowed and the stamp becomes 10,900.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < clickDebounceMs) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }

    /**
     * An empty field is skipped, leaving the selection at its current position.
     */
    public void moveCursorToEnd() {
        if (et_content.getText() == null) {
            return;
        }
        if (et_content.getText().length() <= 0) {
            return;
        }
        et_content.setSelection(et_content.getText().length());
    }

    /**
     * Shows text now; text1 is kept for when the barrage switch is turned on.
     */
    public void setHintTexts(String text, String text1) {
        setHint(text);
        hint = text;
        other_hint = text1;
    }

    /**
     * Returns "" instead of null, so setHint gets a non-null value.
     */
    public String getCheckedHintText() {
        return other_hint == null ? "" : other_hint;
    }

    public String getDefaultHintText() {
        return hint == null ? "" : hint;
    }

    /**
     * A null text leaves the current hint, because of the check.
     */
    public void setHint(String text) {
        if (et_content != null && text != null) {
            et_content.setHint(text);
        }
    }

    /**
     * 设置回调接口
     *
     * @param Callbackta
     */
    public void setCallback(ChatInputCallback Callbackta) {
        // Calls onInputReady right away, since the call made during construction found no
        // callback. onInputReady also fires on attach and on every layout of the field, so
        // handlers must be safe to repeat.
        this.chatInputCallback = Callbackta;
        if (et_content != null && Callbackta != null) {
            Callbackta.onInputReady();
        }
    }

    /**
     * Region whose taps don't dismiss the keyboard in handleTouch.
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    /**
     * 表情面板回调
     */
    public EmoticonCylLayout.Callback emoticonPanelCallback = new EmoticonCylLayout.Callback() {
        // The emoji panel's delete key removes backward in the field, and a picked emoticon is
        // inserted through the field's own method.
        @Override
        public void onDelete() {
            et_content.deleteBackward();
        }

        @Override
        public void onEmoticonClick(Emoticon emoticon) {
            et_content.insertEmoticon(emoticon);
        }
    };

    /**
     * 输入框布局完成回调
     */
    public EmoticonCylEditText.OnLayoutCompleteListener editLayoutCallback = new EmoticonCylEditText.OnLayoutCompleteListener() {
        // Runs after every layout of the field, so the page hears onInputReady many times.
        @Override
        public void onLayoutComplete(Layout layout) {
            if (chatInputCallback != null) {
                chatInputCallback.onInputReady();
            }
        }
    };

    /**
     * Both sets cap at 50 characters. Neither is applied unless barrageFilterEnabled is true, and
     * then the set follows the switch.
     */
    public InputFilter[] barrageFilters = new InputFilter[]{new InputFilter.LengthFilter(50)};
    public InputFilter[] normalFilters = new InputFilter[]{new InputFilter.LengthFilter(50)};
    // 切换弹幕开关时是否同时切换输入长度限制
    public boolean barrageFilterEnabled = false;

    /**
     * Turning the barrage switch on shows other_hint and turning it off shows hint, each "" when
     * unset.
     */
    public CompoundButton.OnCheckedChangeListener barrage_checked = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            setHint(isChecked ? getCheckedHintText() : getDefaultHintText());
            if (barrageFilterEnabled) {
                setFilters(isChecked ? barrageFilters : normalFilters);
            }
        }
    };

    /**
     * When false, the switch changes only the hint and the field keeps its current filters.
     */
    public void setBarrageFilterEnabled(boolean enabled) {
        this.barrageFilterEnabled = enabled;
    }

    /**
     * 释放资源
     */
    public void release() {
        // Undoes the listeners set in bindListeners. After this voiceButton and svga_topic are
        // null, so the bar should not be used again.
        contentView.removeOnLayoutChangeListener(this);
        setTvOnClickListener(ivOptionDown, null);
        setTvOnClickListener(btnSend, null);
        setTvOnClickListener(emoticonToggleIcon, null);
        setTvOnClickListener(tvUsefulExpressionsMore, null);
        setTvOnClickListener(iv_voice, null);
        setTvOnClickListener(et_content, null);
        setOnClickListenerById(R.id.svga_topic, null);

        if (voiceButton != null) {
            voiceButton.setOnLongClickListener(null);
            voiceButton.release();
            voiceButton = null;
        }
        if (sb_barrage_switch != null) {
            sb_barrage_switch.setOnCheckedChangeListener(null);
        }

        if (el_emoticon != null) {
            el_emoticon.setCallback(null);
            el_emoticon.release();
        }

        if (svga_topic != null) {
            svga_topic.stopAnimation(true);
            svga_topic = null;
        }

        if (et_content != null) {
            et_content.setOnEditorActionListener(null);
            et_content.setOnLayoutComplete(null);
        }
        // Removes the inflated layout from this view; fields still point to the detached children.
        removeAllViews();
        if (keyboardLayout != null) {
            keyboardLayout.setKeyboardListener(null);
        }

        // Cancelling stops onTick and onFinish, so onRedPacketExpired can't fire after release.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Stores the list and rebuilds both the preview row and, if allowed, the tag panel.
     */
    public void setHaveUsefulExpressions(List<String> usefulExpressions) {
        this.usefulExpressions = usefulExpressions;
        setupUsefulExpressions();
    }

    /**
     * A layout without the preview row, or a null or empty list, returns early and leaves the
     * container as it was.
     */
    public final void setupUsefulExpressions() {
        if (usefulExpressions_recyclerview == null) {
            return;
        }
        if (usefulExpressions == null) {
            return;
        }
        if (usefulExpressions.isEmpty()) {
            return;
        }
        expressionPreviewAdapter = new ExpressionPreviewAdapter(usefulExpressions, getContext());
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        usefulExpressions_recyclerview.setLayoutManager(lm);
        usefulExpressions_recyclerview.setAdapter(expressionPreviewAdapter);
        // Preview items use clickListener, whose tv_item branch sends the item's text.
        expressionPreviewAdapter.setItemClickListener(clickListener);
        //展示该列表
        setViewVisibility(rl_usefulExpressions_view, View.VISIBLE);
        setViewVisibility(usefulExpressions_recyclerview, View.VISIBLE);
        // The more button, and below it the tag panel, only appear when canOpenUEPanel was set
        // beforehand.
        setViewVisibility(tvUsefulExpressionsMore, !getCanOpenUEPanelView() ? View.GONE : View.VISIBLE);
        if (getCanOpenUEPanelView()) {
            //设置常用语面板
            setupUsefulExpressionTags();
        }
    }

    public final void setupUsefulExpressionTags() {
        usefulExpressionsAdapter = new TagAdapter<String>(usefulExpressions) {
            @Override
            public View getView(FlowLayoutCyl parent, int position, String text) {
                // Each tag inflates its own item layout with the expression text in tv_item.
                RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(getContext())
                        .inflate(R.layout.item_useful_expressions_item_cyl, el_useufl_expressions, false);
                ((TextView) itemLayout.findViewById(R.id.tv_item)).setText(text);
                return itemLayout;
            }
        };
        el_useufl_expressions.setAdapter(usefulExpressionsAdapter);
        //设置常用语点击直接发送
        el_useufl_expressions.setOnTagClickListener(new UsefulExpressionsCylLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayoutCyl parent) {
                // Sends by position from usefulExpressions and returns true, marking the tap
                // handled.
                sendTextMsg(usefulExpressions.get(position));
                return true;
            }
        });
    }

    /**
     * 是否可以弹出常用语面板
     *
     * @param canOpen true可以，false不可以
     */
    public void setCanOpenUEPanelView(boolean canOpen) {
        this.canOpenUEPanel = canOpen;
    }

    public RelativeLayout rl_usefulExpressions_view;

    /**
     * Clears all three toggle selections, then opens the tag panel at 150 dp through
     * showBottomPanel, which toggles it closed if it is already open.
     */
    public final void showUsefulExpressions() {
        setViewSelected(emoticonToggleIcon, false);
        setViewSelected(iv_voice, false);
        setViewSelected(ivOptionDown, false);
        showBottomPanel(el_useufl_expressions, DisplayHelper.dp2px(150), false);
    }

    public boolean getCanOpenUEPanelView() {
        return canOpenUEPanel;
    }

    /**
     * 隐藏快捷回复条
     */
    public void hideQuickReplies() {
        // Hides the quick-reply row but leaves its adapter data in place.
        if (rv_quick_replies != null) {
            rv_quick_replies.setVisibility(GONE);
        }
    }

    /**
     * Shows the row whatever the list size, including an empty list; without the row or its
     * adapter nothing happens.
     */
    public void setReplyList(List<QuickReply> list) {
        if (rv_quick_replies != null && quick_reply_adapter != null) {
            rv_quick_replies.setVisibility(View.VISIBLE);
            quick_reply_adapter.setReplies(list);
        }
    }

    public void setEmoticonKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setKeyword_max_length(int keyword_max_length) {
        this.keyword_max_length = keyword_max_length;
    }

    public int getKeyword_max_length() {
        return keyword_max_length;
    }

    /**
     * Stores the last setHaveSwitchButton value even when the layout has no switch.
     */
    public boolean hasSwitchButton = false;

    @SuppressLint("DefaultLocale")
    public void setSbRedPackage(RedPacketProgress redPacketMsg) {
        // Every call clears the red-packet hint button and cancels any running timer first, so a
        // new packet replaces the old countdown.
        setHaveOtherHint(false);
        this.redPacketInfo = redPacketMsg;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Null removes the whole progress area.
        if (redPacketMsg == null) {
            setViewVisibilityById(R.id.rl_red_package_container, View.GONE);
            return;
        }
        // end_at is multiplied by 1000 to compare with currentTimeMillis, so it is epoch seconds.
        // Example: end_at 30 s from now gives a delay of about 30,000 ms and running is true.
        long delay = redPacketMsg.getEnd_at() * 1000L - System.currentTimeMillis();
        delay = Math.max(0L, delay);
        boolean running = delay > 0L;
        sb_redpackage = findViewById(R.id.pb_red_package);
        if (sb_redpackage == null) {
            return;
        }
        //设置SeekBar手势不可控
        sb_redpackage.setOnTouchListener(new OnTouchListener() {
            // Returns true for every touch, so the user can't drag the bar; only the timer moves
            // it.
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        setViewVisibilityById(R.id.rl_red_package_container, View.VISIBLE); //设置进度条的可见性
        final TextView tv_rp_sb_time = findViewById(R.id.tv_rp_sb_time);
        final HtmlTextView tv_rp_sb_tip = findViewById(R.id.tv_rp_sb_tip);
        if (tv_rp_sb_tip != null) {
            if (TextUtils.isEmpty(redPacketMsg.getTip())) {
                tv_rp_sb_tip.setVisibility(View.GONE);
            } else {
                tv_rp_sb_tip.setVisibility(View.VISIBLE);
                tv_rp_sb_tip.setHtmlText(redPacketMsg.getTip());
            }
        }
        if (running) {
            // The hint button appears only when the packet has button text; its tap goes to
            // handleRedPacketClick.
            if (TextUtils.isEmpty(redPacketMsg.getButton_content())) {
                setHaveOtherHint(false);
            } else {
                setTextById(R.id.tv_other_hint, redPacketMsg.getButton_content());
                setHaveOtherHint(true);
            }
            sb_redpackage.setThumb(ContextCompat.getDrawable(getContext(), R.mipmap.icon_red_packet_sb));
            // Total packet length in ms. Example: begin_at 1000 and end_at 1060 give 60,000.
            final float totalMillis = (redPacketMsg.getEnd_at() - redPacketMsg.getBegin_at()) * 1000L;  //总时长

            long countTime = redPacketMsg.getEnd_at() * 1000L - System.currentTimeMillis();
            countTime = Math.max(0L, countTime);
            // Ticks every 100 ms for the time left until end_at.
            countDownTimer = new CountDownTimer(countTime, 100L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    float thisMillisUntilFinished = (float) millisUntilFinished;
                    float percentage_timeTill = totalMillis - thisMillisUntilFinished;
                    // Progress in thousandths of the bar's range, whose maximum is 1000. Example:
                    // total 60,000 ms with 15,000 left gives elapsed 45,000, so progress 750.
                    float totalProgress = (percentage_timeTill * 1000) / totalMillis;        // 1000为进度条的最大数
                    if (tv_rp_sb_time != null) {
                        // Whole seconds left, rounded down: 15,400 ms shows "15s".
                        int done = (int) thisMillisUntilFinished / 1000;
                        tv_rp_sb_time.setText(String.format("%ds", done));
                        tv_rp_sb_time.setTextColor(Color.parseColor("#B43F44"));
                    }
                    if (sb_redpackage != null) {
                        // The animated setProgress overload exists only from API 24 (N); older
                        // devices jump.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            sb_redpackage.setProgress((int) totalProgress, true);
                        } else {
                            sb_redpackage.setProgress((int) totalProgress);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // The end state: end tip, "0s" in grey, full bar, grey thumb, hint button
                    // hidden, then the page is told.
                    isRedPackageEnd = true;
                    if (tv_rp_sb_tip != null) {
                        if (TextUtils.isEmpty(redPacketMsg.getEnd_tip())) {
                            tv_rp_sb_tip.setVisibility(View.GONE);
                        } else {
                            tv_rp_sb_tip.setVisibility(View.VISIBLE);
                            tv_rp_sb_tip.setHtmlText(redPacketMsg.getEnd_tip());
                        }
                    }
                    if (tv_rp_sb_time != null) {
                        tv_rp_sb_time.setText(String.format("%ds", 0));
                        tv_rp_sb_time.setTextColor(Color.parseColor("#9E9E9E"));
                    }
                    if (sb_redpackage != null) {
                        sb_redpackage.setProgress(1000);
                        sb_redpackage.setThumb(ContextCompat.getDrawable(getContext(), R.mipmap.icon_red_packet_sb_gary));
                    }
                    setHaveOtherHint(false);
                    if (chatInputCallback != null) {
                        chatInputCallback.onRedPacketExpired();
                    }
                }
            };
            countDownTimer.start();
        } else {
            //已结束，不进行倒计时
            if (tv_rp_sb_tip != null) {
                if (TextUtils.isEmpty(redPacketMsg.getEnd_tip())) {
                    tv_rp_sb_tip.setVisibility(View.GONE);
                } else {
                    tv_rp_sb_tip.setVisibility(View.VISIBLE);
                    tv_rp_sb_tip.setHtmlText(redPacketMsg.getEnd_tip());
                }
            }
            // Already ended when set: the same end display as onFinish, but without
            // onRedPacketExpired or isRedPackageEnd.
            if (tv_rp_sb_time != null) {
                tv_rp_sb_time.setText(String.format("%ds", 0));
                tv_rp_sb_time.setTextColor(Color.parseColor("#9E9E9E"));
            }
            if (sb_redpackage != null) {
                sb_redpackage.setProgress(1000);
                sb_redpackage.setThumb(ContextCompat.getDrawable(getContext(), R.mipmap.icon_red_packet_sb_gary));
            }
            setHaveOtherHint(false);
        }

    }

    /**
     * Null filters or a missing field leave the current filters in place.
     */
    public void setFilters(InputFilter[] filter) {
        if (et_content == null) {
            return;
        }
        if (filter == null) {
            return;
        }
        et_content.setFilters(filter);
    }

    /**
     * Empty text leaves the view's current text.
     */
    public final void setTextById(int viewId, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = findViewById(viewId);
        if (view == null) {
            return;
        }
        view.setText(text);
    }

    /**
     * Keeps hintFlag in step with the button's visibility, so the focus and text handlers only
     * toggle it while it is active.
     */
    public void setHaveOtherHint(boolean show) {
        hintFlag = show;
        setViewVisibilityById(R.id.tv_other_hint, show ? View.VISIBLE : View.GONE);

    }

    /**
     * The separator line follows the same flag as the switch.
     */
    public void setHaveSwitchButton(boolean show) {
        hasSwitchButton = show;
        if (sb_barrage_switch == null) {
            return;
        }
        setViewVisibility(sb_barrage_switch, show ? View.VISIBLE : View.GONE);
        setViewVisibility(tv_switch_line, hasSwitchButton ? View.VISIBLE : View.GONE);
    }

    /**
     * Goes through the switch's listener, so the hint and filters update as if the user had
     * flipped it.
     */
    public void setBarrageChecked(boolean checked) {
        if (sb_barrage_switch != null) {
            sb_barrage_switch.setChecked(checked);
        }
    }

    /**
     * Replaces all of the field's filters with one LengthFilter of num characters, including any
     * barrage filter set before.
     */
    public void setMaxEms(int num) {
        if (et_content != null) {
            InputFilter[] filter = {new InputFilter.LengthFilter(num)};
            et_content.setFilters(filter);
        }
    }

    /**
     * The dot shows only for the default style (-1) before the love-flower entry is clicked;
     * turning support off always hides it.
     */
    public void setSupportLoveTree(boolean supportLoveTree) {
        if (supportLoveTree) {
            if (intInputStyle == -1
                    && !isLoveFlowerClicked()) {
                setViewVisibilityById(R.id.view_more_point, View.VISIBLE);
            }
            if (moreAdapter != null) {
                moreAdapter.notifyDataSetChanged();
            }
        } else {
            setViewVisibilityById(R.id.view_more_point, View.INVISIBLE);
        }
    }

    public SVGAImageView getSvgaTopic() {
        return svga_topic;
    }

    /**
     * Writes the button's listener field directly, so voiceButton must exist and release must not
     * have run.
     */
    public void setVoiceListener(RecordCallback listener) {
        voiceButton.voiceListener = listener;
    }

    /**
     * Closes whichever is up, keyboard first and otherwise the first open panel with animation,
     * then clears all three toggle selections.
     */
    public void hideSoftInput() {
        MLog.i("jdoe", "hideSoftInput");
        if (keyboardVisible) {
            hideKeyboardOnly();
        } else if (getVisiblePanel() != null) {
            hideAllPanel(true, panelAnimationTime);
        }

        // 同步切换状态
        setViewSelected(iv_voice, false);
        setViewSelected(ivOptionDown, false);
        setViewSelected(emoticonToggleIcon, false);
    }

    /**
     * Hides the keyboard and locks the field's focus.
     */
    public void hideKeyboardOnly() {
        hideKeyboard(true);
    }

    /**
     * Enters voice mode: shows the hold-to-talk button, hides the text container and locks focus.
     * It then dismisses the keyboard, or animates any open panel closed.
     */
    public void showVoiceInput() {
        setViewSelected(iv_voice, true);
        setViewSelected(ivOptionDown, false);
        setViewVisibility(voiceButton, View.VISIBLE);
        setEmoticonPanelVisible(false);
        setInputFocusLocked(true);

        if (keyboardVisible) {
            hideKeyboardOnly();
        } else {
            setViewSelected(emoticonToggleIcon, false);
            hideAllPanel(true, panelAnimationTime);
        }

    }

    /**
     * Closes the first visible panel without animation and reports onPanelHidden 200 ms later.
     */
    public final void hidePanelsNow() {
        hideAllPanel(false, 0L);
    }

    /**
     * Screen-space hit test with inclusive edges, using measured size. Example: origin (0, 1200)
     * and size 1080×300 accept y from 1200 to 1500.
     */
    public final boolean isPointInView(View view, int rawX, int rawY) {
        if (view == null) {
            return false;
        }
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        int left = loc[0];
        int top = loc[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return rawY >= top && rawY <= bottom && rawX >= left && rawX <= right;
    }

    /**
     * Shows or hides all_et_content_container; layouts without it are skipped.
     */
    public final void setEmoticonPanelVisible(boolean visible) {
        if (all_et_content_container != null) {
            setViewVisibility(all_et_content_container, visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * True only when the touch lies above this view's top on screen and outside excludedView's
     * visible rect. With no excludedView the rect stays empty and excludes nothing.
     */
    public final boolean isTouchAboveView(MotionEvent event, View excludedView) {
        Rect outRect = new Rect();
        if (excludedView != null) {
            excludedView.getGlobalVisibleRect(outRect);
        }
        boolean touchedAbove = false;
        if (event != null) {
            int[] loc = {0, 0};
            getLocationOnScreen(loc);
            if (getContext() == null) {
                return false;
            }
            if (outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                return false;
            }
            // Only the vertical position matters: a touch anywhere across the screen above the bar
            // counts.
            if (event.getRawY() < loc[1]) {
                touchedAbove = true;
            }
        }
        return touchedAbove;
    }

    /**
     * A missing field counts as empty.
     */
    public boolean isInputEmpty() {
        return et_content == null || TextUtils.isEmpty(et_content.getText());
    }

    /**
     * 恢复草稿
     */
    public void loadDraft(int primaryId, int secondaryId) {
        // Example key: primary 12 and secondary 3 read "lastContent123". The ids are kept for
        // saveDraft, and the primary id for emoticon requests.
        this.draftPrimaryId = primaryId;
        this.draftSecondaryId = secondaryId;
        String content = SPManager.getInstance().getString("lastContent" + primaryId + secondaryId);
        // No stored draft clears the field, so text from the previous conversation doesn't carry
        // over.
        if (TextUtils.isEmpty(content)) {
            et_content.setText("");
        } else {
            et_content.setText(content);
        }
        // Leaves the cursor after the restored text.
        moveCursorToEnd();
    }

    /**
     * 保存草稿
     */
    public void saveDraft() {
        // Writes only after loadDraft has set a real id. Empty text is saved too, which replaces
        // an older draft with "".
        if (draftPrimaryId != -1 && et_content.getText() != null) {
            String content = et_content.getText().toString();
            SPManager.getInstance().putString("lastContent" + draftPrimaryId + draftSecondaryId, content);
        }
    }

    // 不参与按文本查找视图
    @Override
    public void findViewsWithText(ArrayList<View> outViews, CharSequence searched, int flags) {
        // Does not call super and removes this bar from the results, so text searches never return
        // it or its children.
        outViews.remove(this);
    }

    @Override
    public void onAttachedToWindow() {
        // Tells the page each time the bar is attached.
        super.onAttachedToWindow();
        if (chatInputCallback != null) {
            chatInputCallback.onInputReady();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }

    public boolean getHaveSwitchButton() {
        return hasSwitchButton;
    }

    /**
     * Receives a two-element window position array.
     */
    public interface LocationCallback {
        void onLocationReady(int[] x);
    }


    /**
     * Waits 200 ms, then reports the voice icon's window position; without iv_voice the page gets
     * {-1, -1}.
     */
    public void requestInputLocation(final LocationCallback locationCallback) {
        // 延迟获取语音按钮在窗口中的位置
        postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] x = new int[]{-1, -1};
                if (iv_voice != null) {
                    iv_voice.getLocationInWindow(x);
                }
                if (locationCallback != null) {
                    locationCallback.onLocationReady(x);
                }
            }
        }, 200L);
    }

}
