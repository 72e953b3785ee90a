/*
 * A chat input bar that inflates one of several layouts, chosen by a styled attribute, and moves
 * between three input states: typing with the soft keyboard, a voice-record button, and a bottom
 * panel (the emoticon panel) shown inside bottomLayout with an animated height. KeyboardCylLayout
 * reports keyboard visibility, which updates keyboardVisible and currentMode. The panel show and
 * hide paths switch the window's soft input mode: ADJUST_NOTHING while a panel takes the
 * keyboard's place, ADJUST_RESIZE when a panel goes away. Text edits, throttled sends, menu taps
 * and panel events go out through PanelCallback and MenuItemListener, and drafts are kept in
 * SPManager per chat. Touches passed to handleTouch or dispatchTouch close an open panel or
 * keyboard when they land above this view.
 */
package c.y.l.m.chatinputau;

import app.voice.RecordCallback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.y.l.m.chatinput.EmoticonCylEditText;
import c.y.l.m.chatinput.EmoticonCylLayout;
import c.y.l.m.chatinput.keyboard.KeyboardCylLayout;
import c.y.l.m.chatinputau.voice.VoiceCylAuButton;

import com.ansen.shape.AnsenLinearLayout;
import com.app.model.BaseRuntimeData;
import com.app.model.protocol.bean.Emoticon;
import com.app.model.protocol.bean.User;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.SPManager;

/**
 * Registers itself as the layout-change listener of rootView in bindListeners and removes itself
 * in releaseListeners; the callback body is empty.
 */
public class ChatInputCylAu extends FrameLayout implements View.OnLayoutChangeListener {

    public View rootView;
    public EmoticonCylEditText contentEditText;
    public AnsenLinearLayout contentContainer; // 获取输入框父布局
    public VoiceCylAuButton voiceButton;
    public ImageView voiceIcon, emoticonIcon;
    public TextView sendTextView;
    public KeyboardCylLayout keyboardLayout;
    public EmoticonCylLayout emoticonLayout;
    /**
     * Holds three slots, but initPanelViews fills only index 0. The other slots stay null, and
     * isViewVisible treats null as not visible, so every loop over this array skips them.
     */
    public View[] panelViews;
    /**
     * The emoticon panel height: 220 dp converted to pixels once, when the instance is created.
     */
    public int panelHeight = DisplayHelper.dp2px(220);
    /**
     * Duration in milliseconds of the height animations that open and close a panel.
     */
    public int animDuration = 100;
    public RelativeLayout bottomLayout;
    /**
     * Written only by the KeyboardCylLayout listener set in bindListeners.
     */
    public boolean keyboardVisible = false;
    public PanelCallback callback;
    /**
     * A chatType of -1 means no draft key has been set; saveDraft returns early in that case.
     * inputStyle keeps the raw styled-attribute value, which is later passed to the voice button.
     */
    public int chatType = -1, chatId = -1, inputStyle;

    /**
     * Static, so one interval applies to every instance: sends closer together than this many
     * milliseconds are dropped.
     */
    public static long clickIntervalMillis = 800;
    public long lastClickTime;
    public boolean showVoiceButton = true;
    public MenuItemListener menuItemListener;

    // 1为键盘，2为面板
    public int keyboardMode = 1;
    public int panelMode = 2;
    /**
     * Despite the names, the keyboard listener sets this to panelMode when the keyboard appears
     * and back to keyboardMode when it disappears. So currentMode == panelMode in practice means
     * the soft keyboard is up. Example: start 1, keyboard shown gives 2, keyboard hidden gives 1.
     */
    public int currentMode = 1;

    /**
     * onPanelReady can fire several times: from setCallback, onAttachedToWindow, the edit text's
     * layout-complete hook and bindListeners. onPanelHidden arrives 200 ms after a panel hides.
     */
    public interface PanelCallback {
        void onPanelReady();

        void onPanelShown(View panel);

        void onPanelHidden();

        void onPanelDismissed();

        void onKeyboardShown();

        void onSendContent(int type, String content);

        void onTextChanged(CharSequence s);
    }

    /**
     * Receives one of the type strings "camera", "image", "conversation" or "gift" from
     * clickListener.
     */
    public interface MenuItemListener {
        void onMenuItemClick(String type);
    }

    public ChatInputCylAu(Context context) {
        this(context, null);
    }

    public ChatInputCylAu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatInputCylAu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs, defStyleAttr);

    }

    /**
     * Always updates the hint for the checked state. The length filters are swapped only while
     * switchChecked is true.
     */
    private CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

            setHint(isChecked ? getCheckedHintText() : getDefaultHintText());
            if (switchChecked) {
                setFilters(isChecked ? checkedFilters : defaultFilters);
            }
        }
    };
    /**
     * Gates whether switchListener also swaps the input filters.
     */
    public boolean switchChecked = false;
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null) {
                String str = s.toString();
                // Any run of newlines anywhere in the text is collapsed to a single newline.
                // setText runs this watcher again with the shorter text, so the callback gets
                // onTextChanged twice: once from the nested call and once below.
                if (str.contains("\n\n")) {
                    // 禁止连续换行
                    s = str.replaceAll("\n\n+", "\n");
                    contentEditText.setText(s);
                    // Places the cursor after the last character once the collapsed text replaces
                    // the old one. Example: "a\n\n\nb" becomes "a\nb" with the cursor after "b".
                    moveCursorToEnd();
                }
            }

            // When text was collapsed, s is the shortened string rather than the editor's original
            // sequence.
            if (callback != null)
                callback.onTextChanged(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The send button shows only when the text has a non-whitespace character, so "   "
            // hides it.
            if (!TextUtils.isEmpty(s) && s.toString().trim().length() > 0)
                setViewVisible(sendTextView, VISIBLE);
            else
                setViewVisible(sendTextView, GONE);
        }
    };
    /**
     * Both arrays hold a single 50-character length filter; they are public and can be replaced
     * before switchListener uses them.
     */
    public InputFilter[] checkedFilters = {new InputFilter.LengthFilter(50)};
    public InputFilter[] defaultFilters = {new InputFilter.LengthFilter(50)};

    /**
     * Reads initialViewStyle and maps 0–4 to a layout; a missing attribute (-1) or any other value
     * falls back to the default layout.
     */
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChatInput2);
        int style = a.getInt(R.styleable.ChatInput2_initialViewStyle, -1);
        this.inputStyle = style;
        int layoutRes;
        switch (style) {
            case 0:
                layoutRes = R.layout.layout_chat_input_default_cyl_au;
                break;
            case 1:
                layoutRes = R.layout.layout_chat_input_live_cyl_au;
                break;
            case 2:
                layoutRes = R.layout.layout_chat_input_dynamic_cyl_au;
                break;
            case 3:
                layoutRes = R.layout.layout_chat_input_group_cyl_au;
                break;
            case 4:
                layoutRes = R.layout.layout_chat_input_service_cyl_au;
                break;
            default:
                layoutRes = R.layout.layout_chat_input_default_cyl_au;
                break;
        }
        // With attachToRoot true, inflate returns this view itself, so rootView.findViewById and
        // findViewById search the same tree.
        this.rootView = LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
        this.contentEditText = rootView.findViewById(R.id.et_content);
        this.contentContainer = rootView.findViewById(R.id.all_et_content_container);
        this.voiceIcon = findViewById(R.id.iv_voice);
        // The voice icon starts selected, so the first tap on it runs prepareKeyboardInput (which
        // deselects it) instead of switchToVoiceMode.
        voiceIcon.setSelected(true);
        this.voiceButton = findViewById(R.id.btn_voice);
        this.emoticonLayout = rootView.findViewById(R.id.el_emoticon_panel);
        this.emoticonIcon = findViewById(R.id.iv_emoticon);
        this.sendTextView = findViewById(R.id.tv_send);
        this.keyboardLayout = findViewById(R.id.keyboard_layout);
        this.bottomLayout = findViewById(R.id.rl_bottom);

        // Must run after emoticonLayout is looked up, or slot 0 stays null.
        initPanelViews();  // 初始化要显示的面板

        // bindListeners uses keyboardLayout without a null check, so every inflated layout must
        // contain keyboard_layout.
        bindListeners();
        a.recycle();
        // Needs BaseRuntimeData to hold a user, because updateRedPacketPoint reads its id without
        // a null check.
        updateRedPacketPoint();
    }

    /**
     * dispatchTouch uses this view to leave the keyboard open when a press lands inside it.
     */
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public View targetView;

    public boolean getCanOpenUEPanelView() {
        return canOpenUEPanelView;
    }

    public boolean haveSwitchButton = false;

    public boolean getHaveSwitchButton() {
        return haveSwitchButton;
    }

    public boolean canOpenUEPanelView = false;

    public String checkedHintText, defaultHintText;

    /**
     * Returns "" for null, so setHint always receives a non-null value.
     */
    public String getCheckedHintText() {
        return checkedHintText == null ? "" : checkedHintText;
    }

    public String getDefaultHintText() {
        return defaultHintText == null ? "" : defaultHintText;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Send uses the trimmed text; sendText then drops empty strings.
            if (view.getId() == R.id.tv_send) {
                String contentStr = contentEditText.getText().toString().trim();
                sendText(contentStr);
            } else if (view.getId() == R.id.iv_voice) {
                // A selected voice icon means voice mode is showing, so the tap returns to
                // keyboard input.
                if (voiceIcon.isSelected()) {
                    // 如果是声音面板
                    // 弹出键盘
                    prepareKeyboardInput();
                } else {
                    switchToVoiceMode();
                }
            } else if (view.getId() == R.id.iv_emoticon) {
                toggleEmoticonPanel();
            } else if (view.getId() == R.id.et_content) {
                prepareKeyboardInput();
            } else if (view.getId() == R.id.tv_item) {
                // Tapping a tv_item sends that view's own trimmed label as the message.
                String contentStr = ((TextView) view).getText().toString().trim();
                sendText(contentStr);
            } else if (view.getId() == R.id.tv_camera || view.getId() == R.id.iv_camera) {
                setGvMorePanelViewOnClickListener("camera");
            } else if (view.getId() == R.id.tv_image || view.getId() == R.id.iv_image) {
                setGvMorePanelViewOnClickListener("image");
            } else if (view.getId() == R.id.tv_call) {
                setGvMorePanelViewOnClickListener("conversation");
            } else if (view.getId() == R.id.tv_gift) {
                setGvMorePanelViewOnClickListener("gift");
            }
        }
    };

    //点击事件
    private void setGvMorePanelViewOnClickListener(String type) {
        if (menuItemListener == null) {
            MLog.r("chatdev", "type ==" + type + "; position == -1 -->获取键盘菜单点击事件异常");
            return;
        }
        menuItemListener.onMenuItemClick(type);
    }

    public EmoticonCylLayout.Callback emoticonCallback = new EmoticonCylLayout.Callback() {
        @Override
        public void onDelete() {
            contentEditText.deleteBackward();
        }

        @Override
        public void onEmoticonClick(Emoticon emoticon) {
            contentEditText.insertEmoticon(emoticon);
        }

    };

    /**
     * Returns false for every action, so the editor action is never reported as consumed.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            if (i == EditorInfo.IME_ACTION_SEND) {
                if (contentEditText.getText() != null) {
                    String contentStr = contentEditText.getText().toString().trim();
                    sendText(contentStr);
                }
            }
            return false;
        }
    };

    /**
     * The key joins type and id with no separator. Example: type 1, id 23 gives "lastContent123",
     * the same key as type 12, id 3. setText here also runs textWatcher.
     */
    public void loadDraft(int chatType, int chatId) {
        this.chatType = chatType;
        this.chatId = chatId;
        SPManager mSPManager = SPManager.getInstance();
        String draft = mSPManager.getString("lastContent" + chatType + chatId);
        //先判断草稿有木有
        if (TextUtils.isEmpty(draft)) {
            contentEditText.setText("");
        } else {
            contentEditText.setText(draft);
        }
        moveCursorToEnd();
    }

    /**
     * Does nothing on empty text, since setSelection would have no position to move to.
     */
    public void moveCursorToEnd() {
        if (contentEditText.getText() != null && contentEditText.getText().length() > 0) {
            contentEditText.setSelection(contentEditText.getText().length());
        }
    }

    public EmoticonCylEditText.OnLayoutCompleteListener editLayoutListener = new EmoticonCylEditText.OnLayoutCompleteListener() {
        @Override
        public void onLayoutComplete(Layout layout) {
            if (callback != null)
                callback.onPanelReady();
        }
    };

    /**
     * The throttle is checked before the empty check, so a blank send still starts the 800 ms
     * window. Text is reported with type 0, and the input is not cleared here.
     */
    public final void sendText(String contentStr) {
        if (isClickThrottled())
            return;
        if (!TextUtils.isEmpty(contentStr)) {
            if (callback != null)
                callback.onSendContent(0, contentStr);
        }
    }

    public final void initPanelViews() {
        panelViews = new View[3];
        if (emoticonLayout != null) {
            panelViews[0] = emoticonLayout;
        }
    }

    /**
     * During construction callback is still null, so the trailing onPanelReady fires only if
     * bindListeners is called again after setCallback.
     */
    public void bindListeners() {
        rootView.addOnLayoutChangeListener(this);
        setClickListenerSafe(sendTextView, clickListener);
        setClickListenerSafe(emoticonIcon, clickListener);
        setClickListenerSafe(voiceIcon, clickListener);
        setClickListenerSafe(this.contentEditText, clickListener);

        setClickListenerById(R.id.tv_camera, clickListener);
        setClickListenerById(R.id.tv_image, clickListener);
        setClickListenerById(R.id.iv_camera, clickListener);
        setClickListenerById(R.id.iv_image, clickListener);
        setClickListenerById(R.id.tv_call, clickListener);
        setClickListenerById(R.id.tv_gift, clickListener);

        if (emoticonLayout != null) {
            emoticonLayout.setCallback(emoticonCallback);
        }
        if (contentEditText != null) {
            contentEditText.addTextChangedListener(textWatcher);
            contentEditText.setOnEditorActionListener(editorActionListener);
            contentEditText.setOnLayoutComplete(editLayoutListener);
        }
        keyboardLayout.setKeyboardListener(new KeyboardCylLayout.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean visible, int height) {
                keyboardVisible = visible;
                if (currentMode == panelMode && !visible) {
                    // 当前处于表情模式，收起键盘时更改模式为键盘模式
                    if (callback != null && findVisiblePanel() == null) {
                        callback.onPanelHidden();
                    }
                    currentMode = keyboardMode;
                } else if (currentMode == keyboardMode && visible) {
                    // 当前为键盘模式，弹起表情键盘时更改为表情模式
                    currentMode = panelMode;
                }
            }
        });

        if (callback != null) callback.onPanelReady();
    }


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

    }

    /**
     * After this the view has no children and voiceButton is null. stopVoiceInput checks for null,
     * but setVoiceListener and setupVoiceButton do not.
     */
    public void releaseListeners() {
        rootView.removeOnLayoutChangeListener(this);
        setClickListenerSafe(sendTextView, null);
        setClickListenerSafe(emoticonIcon, null);
        setClickListenerSafe(voiceIcon, null);
        setClickListenerSafe(this.contentEditText, null);
        if (voiceButton != null) {
            voiceButton.setOnLongClickListener(null);
            voiceButton.release();
            voiceButton = null;
        }
        if (emoticonLayout != null) {
            emoticonLayout.setCallback(null);
            emoticonLayout.release();
        }
        if (contentEditText != null) {
            contentEditText.setOnEditorActionListener(null);
            contentEditText.setOnLayoutComplete(null);
        }
        // Detaches every inflated child; the field references kept here still point at the
        // detached views.
        removeAllViews();

        if (keyboardLayout != null) {
            keyboardLayout.setKeyboardListener(null);
        }
    }

    /**
     * 切换到语音输入模式
     */
    public void switchToVoiceMode() {
        setViewSelected(voiceIcon, true);
        setViewVisible(voiceButton, VISIBLE);

        setContentContainerVisible(false);
        // The parameter is inverted: true makes the text field not focusable, so it cannot grab
        // focus while in voice mode.
        setInputFocusable(true);

        if (keyboardVisible) {
            //键盘
            closeSoftKeyboard();
        } else {
            //面板
            setViewSelected(emoticonIcon, false);
            hideVisiblePanel(true, animDuration);
        }

    }

    /**
     * Passes no child view, so the content rectangle stays empty and every press counts as outside
     * it.
     */
    public boolean handleTouch(MotionEvent event) {
        return dispatchTouch(event, null);
    }

    // 事件分发处理
    public boolean dispatchTouch(MotionEvent event, View nChildView) {

        /* 如果是按下事件，需要判断是否按在目标控件上 */
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Records whether the press is inside targetView, which later decides whether the
            // keyboard closes.
            boolean ret = isPointInView(targetView, (int) event.getRawX(), (int) event.getRawY());
            //表情面板或者更多面板打开时，拦截点击事件
            if (isPanelOpen() && isTouchAboveView(event, nChildView)) {
                if (findVisiblePanel() != null) {
                    setViewSelected(emoticonIcon, false);
                    hideVisiblePanel(true, animDuration);
                    setInputFocusable(true);
                    return true;
                } else if (keyboardVisible && currentMode == panelMode) {
                    if (!ret) {
                        closeSoftKeyboard();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The non-animated hide acts only while bottomLayout is visible, so a repeat call does
     * nothing.
     */
    public final void hidePanelImmediately() {
        hideVisiblePanel(false, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) callback.onPanelReady();
    }

    public final void setContentContainerVisible(boolean visible) {
        if (contentContainer != null) {
            setViewVisible(contentContainer, visible ? VISIBLE : GONE);
        }
    }

    /**
     * Branch order matters. A showing keyboard is swapped for the panel without animation. Another
     * visible panel is replaced instantly, with an enter animation. Voice mode is left and the
     * panel expands. If the target is already visible it is toggled closed, and onPanelShown is
     * skipped. Otherwise the panel expands. showIm true keeps the field focusable through
     * setInputFocusable(false).
     */
    public final void showPanel(View targetPanel, int height, boolean showIm) {

        if (keyboardVisible) {
            // 如果键盘显示，先隐藏键盘
            setPanelHeight(false, 0, targetPanel, height);
        } else if (isOtherPanelVisible(targetPanel)) {
            setInputFocusable(!showIm);
            hidePanelViews(true);
            ViewGroup.LayoutParams params1 = bottomLayout.getLayoutParams();
            params1.height = height;
            bottomLayout.setLayoutParams(params1);
            setViewVisible(targetPanel, VISIBLE);
            targetPanel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.chatinput_bottom_enter_cyl));
        } else if (isViewVisible(voiceButton)) {
            // 如果语音被选中
            setViewSelected(voiceIcon, false);
            setViewVisible(voiceButton, GONE);
            setContentContainerVisible(true);

            setInputFocusable(!showIm);
            setPanelHeight(true, animDuration, targetPanel, height);
        } else if (isViewVisible(targetPanel)) {
            // 如果自己可见
            hidePanelView(true, animDuration, targetPanel);
            return;
        } else {
            // 其他情况展开面板
            setInputFocusable(!showIm);
            setPanelHeight(true, animDuration, targetPanel, height);
        }
        if (callback != null) {
            callback.onPanelShown(targetPanel);
        }
    }

    /**
     * ADJUST_NOTHING keeps the window from resizing while the keyboard goes away, so the panel
     * occupies the keyboard's space. The non-animated path hides the keyboard with
     * hideSoftKeyboard(false), leaving the field focusable.
     */
    public final void setPanelHeight(boolean animation, long duration, View targetPanel, int height) {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        if (animation) {
            expandPanel(targetPanel, height, duration);
        } else {
            ViewGroup.LayoutParams params = bottomLayout.getLayoutParams();
            params.height = height;
            bottomLayout.setLayoutParams(params);
            setViewVisible(bottomLayout, VISIBLE);
            setViewVisible(targetPanel, VISIBLE);
            hideSoftKeyboard(false);//隐藏输入法
        }
    }

    /**
     * Example: lastClickTime 1000, now 1500, so 500 < 800 and the click is throttled;
     * lastClickTime stays 1000, so a click at 1800 passes. Since lastClickTime starts at 0, the
     * first call passes.
     */
    public boolean isClickThrottled() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastClickTime < clickIntervalMillis) {
            return true;
        }
        this.lastClickTime = currentTimeMillis;
        return false;
    }

    /**
     * Returns true only when the press is outside the child's on-screen rectangle and its raw Y is
     * above this view's top. Example: view top at 1600 and a press at y 900 gives true.
     */
    public final boolean isTouchAboveView(MotionEvent event, View nChildView) {
        boolean ret = false;
        Rect contentRect = new Rect();
        if (nChildView != null) {
            nChildView.getGlobalVisibleRect(contentRect);
        }
        if ((event != null)) {
            // 获取ChatInputAu在窗体的可视区域
            int[] location = new int[]{0, 0};
            //获取控件在屏幕的绝对坐标（左上角为原点）
            this.getLocationOnScreen(location);
            if (getContext() == null) {
                return false;
            }
            // 当前点不在输入内容区，输入内容框聚焦，做下面的处理
            if (!contentRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                // 如果点击区域不是输入区，且在该控件的上方，则返回true,消耗掉event
                if (event.getRawY() < location[1]) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * 切换到输入键盘
     */
    public void prepareKeyboardInput() {
        // 如果当前有面板显示
        View visiblePanel = findVisiblePanel();
        setViewSelected(emoticonIcon, false);
        setViewSelected(voiceIcon, false);
        if (visiblePanel != null) {
            // 首先将当前面板隐藏
            if (hidePanelRunnable != null)
                visiblePanel.postDelayed(hidePanelRunnable, 300);
            // 设置当前语音/键盘为键盘
            setViewSelected(emoticonIcon, false);
        } else if (isViewVisible(voiceButton)) {
            // 如果当前是语音输入面板显示
            setViewSelected(voiceIcon, false);
            // 隐藏语音
            setViewVisible(voiceButton, View.GONE);
            // 显示输入框
            setContentContainerVisible(true);
        }
        // 显示键盘
        showKeyboard();
    }

    /**
     * Shared runnable, so repeated posts all call the same immediate hide.
     */
    public Runnable hidePanelRunnable = new Runnable() {
        @Override
        public void run() {
            hidePanelImmediately();
        }
    };

    /**
     * Makes the field focusable and focused before showSoftInput, which acts on the focused view.
     * onKeyboardShown fires right after the request, before the keyboard is actually visible.
     */
    public void showKeyboard() {
        setInputFocusable(false);
        // 获取到InputMethodManager
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // 显示输入法
        imm.showSoftInput(contentEditText, 0);
        if (callback != null) callback.onKeyboardShown();
    }

    /**
     * 设置输入框是否不可获取焦点
     *
     * @param focusable true不可获取焦点，false可获取焦点并请求焦点
     */
    public final void setInputFocusable(boolean focusable) {
        contentEditText.setFocusable(!focusable);
        contentEditText.setFocusableInTouchMode(!focusable);
        if (!focusable) {
            contentEditText.requestFocus();
        }
    }

    /**
     * Requires the view's context to be an Activity, because of the cast. The window attributes
     * are written only when the mode actually changes.
     */
    public final void setSoftInputMode(int softInputMode) {
        final Activity activity = (Activity) getContext();
        if (activity == null) return;
        if (activity.isFinishing()) return;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (params.softInputMode != softInputMode) {
            params.softInputMode = softInputMode;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * Returns the first visible panel in array order, or null; null slots are skipped.
     */
    public final View findVisiblePanel() {
        for (View panel : panelViews) {
            if (isViewVisible(panel)) {
                return panel;
            }
        }
        return null;
    }

    /**
     * Counts as open when a panel is visible or the keyboard is up; see currentMode for why
     * panelMode marks the keyboard.
     */
    public boolean isPanelOpen() {

        return (findVisiblePanel() != null) || (keyboardVisible && currentMode == panelMode);
    }

    public final boolean isOtherPanelVisible(View targetPanel) {
        for (View panel : panelViews) {
            if (panel != targetPanel && isViewVisible(panel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The parameter follows setInputFocusable: true leaves the field not focusable after the
     * keyboard hides.
     */
    public void hideSoftKeyboard(boolean focusable) {
        setInputFocusable(focusable);
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
    }


    /**
     * Grows bottomLayout from 0 to height over duration. Both views turn visible at animation
     * start, so the panel appears while it expands. Example: height 220 dp in pixels over 100 ms.
     */
    public final void expandPanel(final View targetPanel, int height, long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, height);
        addHeightUpdater(valueAnimator, bottomLayout);
        valueAnimator.setDuration(duration);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setViewVisible(bottomLayout, VISIBLE);
                setViewVisible(targetPanel, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

        });
        valueAnimator.start();
    }

    /**
     * Hides only the first visible panel found.
     */
    public final void hideVisiblePanel(boolean animation, long duration) {
        for (View panel : panelViews) {
            if (isViewVisible(panel)) {
                hidePanelView(animation, duration, panel);
                break;
            }
        }
    }

    /**
     * Closes the keyboard if it is up, and otherwise hides a visible panel. Both icons are
     * deselected in either case.
     */
    public void hideSoftInput() {
        MLog.i("chatdev", "hideSoftInput");
        if (keyboardVisible) {
            // 隐藏键盘
            closeSoftKeyboard();
        } else if (findVisiblePanel() != null) {
            hideVisiblePanel(true, animDuration);
        }
        setViewSelected(voiceIcon, false);
        setViewSelected(emoticonIcon, false);
    }

    /**
     * Restores ADJUST_RESIZE so the keyboard resizes the window again. The animated path shrinks
     * bottomLayout from the panel's current height to 0 and leaves it visible at height 0.
     * onPanelHidden follows 200 ms later, only if the keyboard is not up by then.
     */
    public final void hidePanelView(boolean animation, long duration, final View targetPanel) {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (animation) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(targetPanel.getHeight(), 0);
            addHeightUpdater(valueAnimator, bottomLayout);
            valueAnimator.setDuration(duration);
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    setViewVisible(targetPanel, View.GONE);
                    // 延迟通知面板已隐藏
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null && currentMode == keyboardMode) {
                                callback.onPanelHidden();
                            }
                        }
                    }, 200);
                }
            });
            valueAnimator.start();
        } else {

            if (bottomLayout.getVisibility() == View.VISIBLE ){
                setViewVisible(bottomLayout, View.GONE);
                setViewVisible(targetPanel, View.GONE);
                // 延迟通知面板已隐藏
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null && currentMode == keyboardMode) {
                            callback.onPanelHidden();
                        }
                    }
                }, 200);
            }

        }
    }

    /**
     * Writes each animated int into the given view's layout height; the parameter shadows the
     * targetView field.
     */
    public void addHeightUpdater(ValueAnimator valueAnimator, final View targetView) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                params.height = value;
                targetView.setLayoutParams(params);

            }
        });
    }

    /**
     * Hides every visible panel at once, with no animation and without touching bottomLayout's
     * height.
     */
    public void hidePanelViews(boolean excludeKeyboard) {
        for (View panel : panelViews) {
            if (isViewVisible(panel)) {
                setViewVisible(panel, GONE);
            }
        }
    }

    /**
     * Uses screen coordinates and measured size, with all edges inclusive. Example: a view at
     * (0,1500) measured 1080×200 contains y 1700 but not y 1701.
     */
    public final boolean isPointInView(View targetView, int xAxis, int yAxis) {
        if (targetView == null) return false;
        int[] leftTopLocation = new int[2];
        targetView.getLocationOnScreen(leftTopLocation);
        int top = leftTopLocation[1];
        int bottom = top + targetView.getMeasuredHeight();
        int left = leftTopLocation[0];
        int right = left + targetView.getMeasuredWidth();
        return yAxis >= top && yAxis <= bottom && xAxis >= left && xAxis <= right;
    }

    public final void setViewVisible(View view, int visibility) {
        if (view == null) return;
        view.setVisibility(visibility);
    }

    public final boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public final boolean isViewSelected(View view) {
        return view != null && view.isSelected();
    }

    public final void setViewSelected(View view, boolean isSelect) {
        if (view == null) return;
        view.setSelected(isSelect);
    }

    /**
     * Ids missing from the chosen layout resolve to null and are skipped, so every layout can
     * share one binding list.
     */
    public final void setClickListenerById(int id, View.OnClickListener l) {
        View targetView = findViewById(id);
        setClickListenerSafe(targetView, l);
    }

    public final void setViewVisibilityById(int id, int visibility) {
        View targetView = findViewById(id);
        setViewVisible(targetView, visibility);
    }

    public final void setClickListenerSafe(View view, View.OnClickListener l) {
        if (view == null) return;
        view.setOnClickListener(l);
    }

    public EmoticonCylEditText getEtContent() {
        return contentEditText;
    }

    // 根据本地记录显示红包提示点
    public final void updateRedPacketPoint() {
        User user = BaseRuntimeData.getInstance().getUser();
        boolean showPoint = SPManager.getInstance().getBoolean("showRedpacketPointKey" + user.getId(), true);
        setViewVisibilityById(R.id.view_redpacket_point, showPoint ? VISIBLE : INVISIBLE);
    }

    /**
     * Fires onPanelReady at once when the views already exist, so a callback set after
     * construction still gets the ready event.
     */
    public void setCallback(PanelCallback callback) {
        this.callback = callback;
        // 输入框已初始化时立即通知回调
        if (contentEditText != null && callback != null) {
            callback.onPanelReady();
        }
    }

    /**
     * A selected emoticon icon means the panel is showing, so the tap goes back to the keyboard;
     * otherwise showPanel opens it with showIm true.
     */
    public void toggleEmoticonPanel() {

        if (isViewSelected(emoticonIcon)) {
            prepareKeyboardInput();
            setViewSelected(emoticonIcon, false);
        } else {
            showPanel(emoticonLayout, panelHeight, true);
            setViewSelected(emoticonIcon, true);
        }
        setViewSelected(voiceIcon, false);
    }

    /**
     * Empty or null text is ignored, keeping the current label.
     */
    public void setBtnText(String str) {
        if (!TextUtils.isEmpty(str))
            sendTextView.setText(str);
    }

    public void setCanOpenUEPanelView(boolean canOpenUEPanelView) {
        this.canOpenUEPanelView = canOpenUEPanelView;
    }

    public void closeSoftKeyboard() {
        hideSoftKeyboard(true);
    }

    /**
     * Replaces every existing filter with a single length limit.
     */
    public void setMaxEms(int maxLength) {
        if (contentEditText != null)
            contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setHint(String hint) {
        if (contentEditText != null && hint != null)
            contentEditText.setHint(hint);
    }

    /**
     * Null arrays are ignored, so the current filters stay in place.
     */
    public void setFilters(InputFilter[] filters) {
        if (contentEditText != null && filters != null)
            contentEditText.setFilters(filters);
    }

    /**
     * Runs textWatcher, which collapses repeated newlines and updates the send button.
     */
    public void setContent(String content) {
        if (contentEditText == null) return;
        contentEditText.setText(content);
    }

    /**
     * An empty string is stored as well, and loadDraft later treats it as no draft.
     */
    public void saveDraft() {
        if (chatType == -1) return;
        if (contentEditText.getText() != null) {
            String draft = contentEditText.getText().toString();
            SPManager.getInstance().putString("lastContent" + chatType + chatId, draft);
        }
    }

    public void setMenuItemOnClick(MenuItemListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    public void setShowVoiceBtn(boolean showVoiceBtn) {
        this.showVoiceButton = showVoiceBtn;
        if (!showVoiceBtn) {
            setViewVisible(voiceIcon, GONE);
        } else {
            setViewVisible(voiceIcon, VISIBLE);
        }
    }

    /**
     * Requires voiceButton to exist, so it must be called before releaseListeners.
     */
    public void setVoiceListener(RecordCallback voiceListener) {
        voiceButton.setVoiceListener(voiceListener);
    }

    public void stopVoiceInput() {
        if (voiceButton != null) {
            voiceButton.postSessionCallback();
        }
    }

    /**
     * Passes the styled inputStyle on to the button along with the activity and audio directory.
     */
    public void setupVoiceButton(Activity activity, String audioDir) {
        voiceButton.setup(activity, audioDir, inputStyle);
    }
}
