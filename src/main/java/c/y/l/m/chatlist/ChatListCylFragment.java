/*
 * Android fragment that shows the conversation list, with a header list, a banner carousel, a
 * permission notice strip, and floating encounter and online-matching buttons. getPresenter lazily
 * builds a ChatListPresenter around this fragment, and onBeforeCreate gives it a MAIN or dialog
 * mode that later decides the layout and which buttons may appear. The ChatListView callbacks
 * receive loaded menus, banners, notices and matches and update the views. Integer events arrive
 * through EventBus, which is registered in onCreateContent and unregistered in onDestroyView, and
 * they refresh the list or the unread badge. The scroll listener hides the floating buttons during
 * fast scrolls and reports the last visible row to the presenter.
 */
package c.y.l.m.chatlist;

import chatlistui.ChatListAdapter;
import chatlistui.ChatListHeaderAdapter;
import chatlistui.ChatListView;

import floatwindow.PermissionChecker;

import widget.ConfirmCallback;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiProvider;
import app.base.BasePresenter;

import chatbanner.ChatBannerAdapter;

import com.app.activity.BaseFragment;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ExtInfo;
import com.app.model.form.UserForm;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.Menu;
import com.app.model.protocol.bean.OnlineMatching;
import com.app.model.protocol.bean.PurviewNotify;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.NotificationUtil;
import com.app.util.SPManager;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.app.views.WLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.bravatro.kiwi.view.DraggableFrameLayout;
import com.bravatro.kiwi.view.WsTipView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import chatdialog.BaseViewHelper;
import chatdialog.ChatActionDialog;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import alert.NoticeDialog;
import tipdialog.TipDialog;

import viewutil.ClipboardUtil;
import viewutil.ViewPoster;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatListCylFragment extends BaseFragment implements ChatListView, View.OnClickListener {
    public SwipeRecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ChatListHeaderAdapter listAdapter;
    public ChatListAdapter chatListAdapter;
    /**
     * Set when a row is opened or when a list-refresh event arrives while the page is not started;
     * onPageStart reloads and clears it.
     */
    public boolean needRefresh = false;
    /**
     * True only between a pull-to-refresh and requestDataFinish, so the refresh header is closed
     * only for refreshes the user started.
     */
    public boolean isRefreshing = false;
    /**
     * Cleared at the end of onFirstLoad; until then onResume skips its menu and banner loads,
     * because onFirstLoad makes those requests itself.
     */
    public boolean isFirstLoad = true;
    public WsTipView wsTipView;
    public MailboxCylFragment mailboxFragment;

    public ChatListPresenter presenter;

    public View encounterView;
    /**
     * Both flags come from the menu response, where 1 means open; online pairing starts true, so
     * it counts as enabled until a response or interaction turns it off.
     */
    public boolean isMeetChanceOpen = false;
    public boolean isOnlinePairingOpen = true;
    public ImageView noticeCancelView;
    public View onlineMatchingView;
    public BaseViewHelper matchDialog;
    /**
     * Latest matching result; the dialog listener is built only once and reads this field, so it
     * always sends the most recent match rather than the first one.
     */
    private OnlineMatching currentMatching;

    public RelativeLayout bannerLayout;
    public Banner banner;
    public ChatBannerAdapter bannerAdapter;
    public View headerView;
    public RecyclerView headerRecyclerView;
    public DraggableFrameLayout draggableLayout;

    /**
     * The mode is stored under "from" and read back in onBeforeCreate; a fragment built without
     * arguments falls back to MAIN there.
     */
    public static ChatListCylFragment newInstance(ChatListPresenter.Mode mode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("from", mode);
        ChatListCylFragment fragment = new ChatListCylFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Refreshes only the main conversation adapter, not the header list; the log records the
     * calling thread's id.
     */
    public final void notifyDataChanged() {
        MLog.i("chatlist", "datachanged:" + Thread.currentThread().getId());

        chatListAdapter.notifyDataSetChanged();
    }

    /**
     * Dialog mode counts as restricted: isEncounterEnabled and isOnlineMatchingEnabled return
     * false in it whatever the server flags say.
     */
    public final boolean isRestricted() {
        return presenter.isDialogMode();
    }

    @Override
    public void openChatWithUser(ChatListDM item) {
        // Unlike onChatItemClick, this path sends no nickname, passes empty strings to the form
        // and sets the secretly-see flag.
        UserForm form = new UserForm(item.getUserId(), "", "");
        form.setAvatar_url(item.getAvatar_url());
        form.setSecretlySee(true);
        presenter.getDataManager().openChat(form);
    }

    @Override
    public void onMenuListLoaded(MenuListP param) {
        // Any status other than 1 counts as closed; the button visibility still goes through the
        // enabled checks, so in dialog mode both stay hidden.
        isMeetChanceOpen = 1 == param.getMeet_chance_status();
        isOnlinePairingOpen = 1 == param.getOnline_pairing_status();
        setVisibility(R.id.rl_encounter, isEncounterEnabled());
        setVisibility(R.id.tv_online_matching, isOnlineMatchingEnabled());
    }

    public final void animateOnlineMatching(boolean hasData) {
        // Nothing happens before the menu list has loaded; the server status is checked again
        // because the local flag and the stored menu list can disagree after onInteractionAction.
        if (presenter.getMenuList() == null) return;
        if (isOnlineMatchingEnabled() && presenter.getMenuList().getOnline_pairing_status() == 1) {
            ClipboardUtil.animateShow(onlineMatchingView, hasData, false);
        }
    }

    public void setMailboxFragment(MailboxCylFragment mailboxFragment) {
        this.mailboxFragment = mailboxFragment;
    }

    @Override
    public void onMenuItemClick(int position) {
        final List<Menu> menus = presenter.getMenus();
        // A null menu list or an out-of-range position is ignored, so a stale click after a reload
        // opens nothing.
        if (menus != null && menus.size() > position && position >= 0) {
            Menu menu = menus.get(position);
            presenter.getDataManager().openUrl(menu.getClick_url());
        }
    }

    public final boolean isOnlineMatchingEnabled() {
        if (isRestricted()) {
            return false;
        }
        return isOnlinePairingOpen;
    }

    @Override
    public void showWsTipConnected() {
        if (wsTipView != null) {
            wsTipView.showTip(2, 0);
        }
    }

    /**
     * Works only on the main thread; calls from other threads return without scrolling.
     */
    public void scrollToFirstUnread() {
        if (recyclerView == null) {
            return;
        }
        int position;
        if (Util.isMainThread()) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            final int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
            final int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
            // Searches from the fully visible range; -1 means no unread row was found, and the
            // list is then left as it is.
            position = ChatListDM.unreadAtScroll(firstVisibleItem, 1, lastVisibleItem);
            if (position != -1) {
                notifyDataChanged();
                // After the plain scroll, scrollToPositionWithOffset with offset 0 pins the unread
                // row to the top edge instead of just bringing it into view.
                recyclerView.scrollToPosition(position);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                manager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    @Override
    public void dismissMatchDialog() {
        if (matchDialog != null) {
            matchDialog.dismiss();
        }
    }

    /**
     * Pushes the stored total unread count to the mailbox badge; with no mailbox fragment set, the
     * count is read but not shown anywhere.
     */
    public final void updateUnreadCount() {
        int unReadCount = ChatListDM.getTotalUnReadCount();

        if (mailboxFragment != null) {
            mailboxFragment.updateUnreadBadge(unReadCount);
        }
    }

    @Override
    public void showChatListActions(final ChatListDM dm) {
        // Returns early when the fragment is detached; confirming the dialog deletes the
        // conversation through the presenter, and cancelling does nothing.
        if (getActivity() == null) return;
        new ChatActionDialog(getContext(), dm, new TipDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(String positiveButtonStr, String negativeButtonStr) {
                presenter.deleteChat(dm);
            }

            @Override
            public void onCancel(String negativeButtonStr) {

            }
        }).show();
    }


    @Override
    public void hideWsTip(int type) {
        if (wsTipView != null) {
            wsTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void addViewAction() {
        setViewClickListener(R.id.tv_go_open, this);
        setViewClickListener(R.id.tv_online_matching, this);
        setViewClickListener(R.id.iv_contact_person, this);
        setViewClickListener(noticeCancelView, this);
        setViewClickListener(R.id.rl_encounter, this);
        // A pull reloads the first page, loads menus only if none are held yet, and reloads
        // banners; isRefreshing lets requestDataFinish close the header.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout source) {
                MLog.i("ChatListFragment", "smartRefreshLayout onRefresh");
                isRefreshing = true;
                presenter.reloadFirstPage();
                presenter.loadMenusIfEmpty();
                presenter.loadBanners();
            }
        });
        // scrollListener is a field initialised at construction, so it is already set when this
        // runs.
        recyclerView.addOnScrollListener(scrollListener);

    }

    @Override
    public BasePresenter getPresenter() {
        // Created once and reused; onBeforeCreate calls this early so that the mode can be set on
        // the same instance the base class gets later.
        if (presenter == null) {
            presenter = new ChatListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void showPurviewNotice(PurviewNotify notify) {
        //此处区别main和dialog，dialog的时候隐藏顶部条
        if (isCylMode()) {
            // The strip appears only when the notice has a non-empty title; a notice that also
            // carries dialog_info opens a NoticeDialog on every such call, and confirming it opens
            // the settings.
            if (notify != null && !TextUtils.isEmpty(notify.getTitle())) {
                setVisibility(R.id.ll_open_notice, View.VISIBLE);
                setText(R.id.tv_notice_tip, notify.getTitle());
                setText(R.id.tv_notice_content, notify.getSub_title());
                setText(R.id.tv_go_open, notify.getButton_content());
                if (notify.getDialog_info() != null) {
                    PurviewNotify dialog_info = notify.getDialog_info();
                    final NoticeDialog dialog = new NoticeDialog(getActivity(), "", dialog_info.getContent());
                    dialog.setCallback(new ConfirmCallback() {
                        @Override
                        public void confirm(Dialog dialog) {
                            presenter.getDataManager().openSettings();
                        }
                    });
                    dialog.setConfirmText(dialog_info.getButton_content());
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            } else {
                setVisibility(R.id.ll_open_notice, View.GONE);
            }
        } else {
            setVisibility(R.id.ll_open_notice, View.GONE);
        }
    }


    @Override
    public void refreshChatList() {
        // Skipped when the activity is not usable; only the header list adapter is refreshed here.
        if (!Util.isActivityUseable(getActivity()))
            return;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChatItemClick(int position) {
        // A null item means there is no row at that position, and the click is dropped.
        final ChatListDM dm = presenter.getChatItem(position);
        if (dm == null) return;
        // Marks the list stale so that the next refresh event or page start reloads counts changed
        // by the opened chat.
        needRefresh = true;

        // Family and family-tourist rows do not open the clicked record; they load the stored
        // family conversation of their kind and clear its mention and unread counts first.
        if (dm.isFamily() || dm.isFamilyTourist()) {
            ChatListDM familyDM;
            if (dm.isFamily()) {
                familyDM = ChatListDM.getFamilyChatList();
            } else {
                familyDM = ChatListDM.getFamilyTourist();
            }

            ExtInfo extInfo = familyDM.getExtInfo();
            if (extInfo.getAtCount() > 0) {
                familyDM.resetAtCount(0);
                // The mention count lives in ext info, so it is written back to its JSON string
                // after the reset.
                familyDM.extInfoToJsonString();
            }
            if (extInfo.getAtCount() > 0 || familyDM.getUnReadCount() > 0) {
                familyDM.resetUnReadCount();
            }
            final Family family = new Family();
            // User ids 3 and 4 take the family id from ext info, and id 4 also sets role 4;
            // because 3 and 4 are caught first, the next branch matches only ids of 5 or more,
            // e.g. id 7 gives family id 7, and ids below 3 leave the id unset.
            if (familyDM.getUserId() == 3 || familyDM.getUserId() == 4) {
                family.setId(extInfo.getFamily_id());
                if (familyDM.getUserId() == 4) {
                    family.setRole(4);
                }

            } else if (familyDM.getUserId() > 3) {
                family.setId(familyDM.getUserId());
            }
            family.setAvatar_url(familyDM.getAvatar_url());
            presenter.getDataManager().openFamilyChat(family);
        } else {
            // Ordinary rows open a one-to-one chat with the row's id, avatar and display name.
            final UserForm form = new UserForm();
            form.setUserid(dm.getUserId());
            form.setAvatar_url(dm.getAvatar_url());
            form.setNickName(dm.getShowName());
            presenter.getDataManager().openChat(form);

        }
    }

    @Override
    public void showBanners(List<com.app.model.protocol.bean.Banner> banners) {
        // The header list is refreshed even when there are no banners to show.
        listAdapter.notifyDataSetChanged();
        if (banners == null || banners.isEmpty()) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        bannerLayout.setVisibility(View.VISIBLE);
        // The adapter is built once per view and later calls only swap its data; onDestroyView
        // clears it so that a recreated view builds a new one bound to the new banner.
        if (bannerAdapter != null) {
            bannerAdapter.updateBanners(banners);
        } else {
            bannerAdapter = new ChatBannerAdapter(banners);
            banner.setAdapter(bannerAdapter).addBannerLifecycleObserver(getActivity())
                    .setIndicator(new CircleIndicator(getActivity()))
                    .setOnBannerListener(this::onBannerClick);
        }
    }

    private void onBannerClick(Object object, int position) {
        // The clicked position is resolved through the adapter, and only banners with a non-empty
        // redirect URL open anything.
        com.app.model.protocol.bean.Banner banner1 = bannerAdapter.getData(position);
        if (banner1 != null && !TextUtils.isEmpty(banner1.getRedirect_url())) {
            presenter.getRouter().openUrl(banner1.getRedirect_url());
        }
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        getPresenter(); // the base asks for the presenter only after this
        // isCylMode and isRestricted both read this mode, so it must be set before they are
        // called; missing arguments default to MAIN.
        Bundle bundle = getArguments();
        if (bundle == null) {
            presenter.setMode(ChatListPresenter.Mode.MAIN);
        } else {
            presenter.setMode((ChatListPresenter.Mode) bundle.getSerializable("from"));
        }
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.tv_go_open) {
            // Ignored until a purview notice has loaded, since its client URL is the target.
            if (presenter.getPurviewNotify() == null) {
                return;
            }
            presenter.openWeex(presenter.getPurviewNotify().getClient_url());

        } else if (v.getId() == R.id.iv_notice_cancel) {
            // Hides the strip locally and reports the close to the presenter with 0.
            findViewById(R.id.ll_open_notice).setVisibility(View.GONE);
            presenter.closePurviewSetting(0);
        } else if (v.getId() == R.id.rl_encounter) {
            presenter.getDataManager().openEncounter();
        } else if (v.getId() == R.id.tv_online_matching) {
            presenter.requestMatching();
        } else if (v.getId() == R.id.iv_contact_person) {
            presenter.getDataManager().openMyFollow();
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        // MAIN mode gets the full layout and every other mode gets the dialog layout.
        if (isCylMode()) {
            setContentView(R.layout.fragment_chat_list_cyl);
        } else {
            setContentView(R.layout.fragment_chat_list_dialog);
        }
        super.onCreateContent(savedInstanceState);
        setShowAd(false);
        // Paired with the unregister in onDestroyView; registering twice without it would make
        // EventBus throw.
        EventBus.getDefault().register(this);
        wsTipView = (WsTipView) findViewById(R.id.view_ws_tip);
        noticeCancelView = (ImageView) findViewById(R.id.iv_notice_cancel);
        encounterView = findViewById(R.id.rl_encounter);
        onlineMatchingView = findViewById(R.id.tv_online_matching);
        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is enabled; paging is not driven from this layout.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setHeaderHeight(80);
        TextView unReadTipView = (TextView) findViewById(R.id.tv_title_unread);

        updateUnreadCount();

        bannerLayout = (RelativeLayout) findViewById(R.id.rl_banner);
        // A banner is set up only when the layout contains rl_banner, and its height is fixed at
        // 65 dp.
        if (bannerLayout != null) {
            banner = (Banner) bannerLayout.findViewById(R.id.banner);
            banner.getLayoutParams().height = DisplayHelper.dp2px(65);
        }
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        // No item animator, and a fixed size so that content changes do not trigger a relayout of
        // the list itself.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        layoutManager = new WLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The header is inflated against the list for its layout params without being attached,
        // then added as a header view of the swipe list; its inner RecyclerView shows the header
        // adapter.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_fragment_chat_list_cyl, recyclerView, false);
        headerRecyclerView = (RecyclerView) headerView.findViewById(R.id.rv_header);
        headerRecyclerView.setLayoutManager(new WLinearLayoutManager(getActivity()));
        listAdapter = new ChatListHeaderAdapter(presenter);
        headerRecyclerView.setAdapter(listAdapter);

        // Adds 1 dp of spacing between rows.
        recyclerView.addItemDecoration(new SpaceItemDecoration(Util.dip2px(1), 0, 0));
        chatListAdapter = new ChatListAdapter(getContext(), presenter);
        recyclerView.setAdapter(chatListAdapter);
        chatListAdapter.setDialogMode(isRestricted());   // 设置是否是弹框
        recyclerView.addHeaderView(headerView);

        draggableLayout = (DraggableFrameLayout) findViewById(R.id.draggableFrameLayout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the banner and clears both fields so that showBanners builds a fresh adapter
        // for the next view.
        if (banner != null) {
            banner.destroy();
            banner = null;
            bannerAdapter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(final Integer flag) {
        if (flag == 24) {
            MLog.i("ChatListFragment", "onEventMainThread flag=" + flag + " isPageStart=" + isPageStart + " needRefresh=" + needRefresh);
            if (isPageStart || needRefresh) {
                refreshEmptyAndList(false);
            } else {
                needRefresh = true;
            }
        } else if (flag == 10) {
            updateUnreadCount();
        } else if (flag == 38) {
            setVisibility(R.id.tv_fans_tip, View.INVISIBLE);
        } else if (flag == 37) {
            setVisibility(R.id.tv_fans_tip, View.VISIBLE);
        } else if (flag == 40) {
            ChatListDM familyChatList = ChatListDM.getFamilyChatList();
            presenter.deleteChat(familyChatList);
        }
    }

    @Override
    public void onFirstLoad() {
        // Makes the first list, menu and banner requests, then clears isFirstLoad so that later
        // resumes load menus and banners themselves.
        super.onFirstLoad();
        MLog.i("ChatListFragment", "onFirstLoad");
        presenter.reloadFirstPage();  //获取列表
        presenter.loadMenus();
        presenter.loadBanners();
        isFirstLoad = false;
        // Shows the fans tip when the current user has new followers, e.g. a count of 2; a missing
        // user or a count of 0 leaves it as it is.
        if(presenter.getCurrentUser() != null && presenter.getCurrentUser().getNew_follow_me_num()>0){
            setVisibility(R.id.tv_fans_tip, View.VISIBLE);
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (isVisible) {
            // getPresenter ensures a presenter exists even if this callback arrives before
            // onBeforeCreate.
            getPresenter();
            presenter.loadMenus();
            presenter.loadBanners();
        }
    }

    @Override
    public synchronized void onPageStart() {
        super.onPageStart();
        // A started page reloads the stored conversations once (a chat opened from a row has
        // changed its count) and clears the pending flag, so a flag set while hidden triggers only
        // one reload.
        if (isPageStart && presenter != null) {
            presenter.reloadFirstPage();
            needRefresh = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The permission state is re-checked on every resume, because settings may have changed
        // while the app was in the background.
        updatePermissionState();
        if (isFirstLoad) {
            return;
        }
        presenter.loadMenus(); //获取创业栏菜单
        presenter.loadBanners();
    }

    @Override
    public void showWsTipDisconnected() {
        if (wsTipView != null) {
            wsTipView.showTip(1, -1);
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Closes the refresh header only for a refresh the user started; the flag is cleared
        // either way.
        if (smartRefreshLayout != null && isRefreshing) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
        isRefreshing = false;
    }

    @Override
    public void showOnlineMatch(OnlineMatching onlineMatching) {
        final List<User> users = onlineMatching.getUsers();
        // An empty or missing user list shows a toast and no dialog.
        if (users == null || users.size() <= 0) {
            showToast("暂无匹配的小哥哥");
            return;
        }

        // The dialog is attached to the runtime's current activity, not necessarily this
        // fragment's own, and nothing is shown when there is none.
        final AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        if (matchDialog == null) {
            matchDialog = new BaseViewHelper(currentActivity, new BaseViewHelper.OnMatchListener() {
                @Override
                public void onMatch(String nonce, int openPrivateLetter) {
                    presenter.uploadAndSendMatching(nonce, openPrivateLetter, currentMatching);
                }
            });
        }
        // Set before show so the reused dialog's listener sends this result when the user accepts.
        currentMatching = onlineMatching;
        matchDialog.setMatching(onlineMatching);
        matchDialog.show();
    }

    public void jumpToUnread() {
        scrollToFirstUnread();
    }

    public DraggableFrameLayout getDraggableLayout() {
        return draggableLayout;
    }

    /**
     * permission is 1 only when notifications are enabled, battery optimization reports true, the
     * background-popup permission is held and the guide flag is stored; e.g. all true except the
     * stored flag gives 0. paymentRemimding simply mirrors the notification state.
     */
    public void updatePermissionState() {
        int notificationSetting = 0; // 手机设置引导，通知权限
        int paymentRemimding = 0; // 是否打开通知
        // Without a context both values stay 0.
        if (getContext() != null) {
            if (NotificationUtil.isNotifyEnabled(getContext())) {
                notificationSetting = 1;
                paymentRemimding = 1;
            } else {
                notificationSetting = 0;
                paymentRemimding = 0;
            }
        }
        boolean openBatteryOptimization = BaseUtil.isOpenBatteryOptimization(getContext()); // 电池优化设置
        boolean backPermission = PermissionChecker.hasBackPopupPermission(getContext()); // 后台弹出界面权限

        boolean isBackVisble = SPManager.getInstance().getBoolean("back_authority_setting", false); // 后台弹出界面引导弹框是否显示过
        int permission = 0; // 权限设置引导，电池优化和有无弹出界面权限
        if (notificationSetting == 0 || !openBatteryOptimization || !backPermission || !isBackVisble) {
            permission = 0;
        } else {
            permission = 1;
        }
        presenter.requestPurviewNotify(permission, paymentRemimding);
    }

    @Override
    public void refreshEmptyAndList(boolean showEmpty) {
        //判断列表是否为空
        if (showEmpty && (presenter.getMenus() == null || presenter.getMenus().size() < 1)) {
            setVisibility(R.id.ll_empty, View.VISIBLE);
        } else {
            setVisibility(R.id.ll_empty, View.GONE);
        }
        if (chatListAdapter != null) {
            // Any open swipe menu is closed on the next frame.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothCloseMenu();
                }
            });
            // Both branches defer the adapter refresh by 100 ms.
            if (recyclerView.isComputingLayout()) {
                // 正在计算布局，延迟刷新
                ViewPoster.postDelayed(recyclerView, new Runnable() {
                    @Override
                    public void run() {
                        notifyDataChanged();
                    }
                }, 100);
            } else {
                ViewPoster.postDelayed(recyclerView, new Runnable() {
                    @Override
                    public void run() {
                        notifyDataChanged();
                    }
                }, 100);
            }
        }
    }

    /**
     * MAIN mode is what this fragment calls cyl mode; it selects the full layout and the notice
     * strip.
     */
    public final boolean isCylMode() {
        return presenter.isMainMode();
    }

    public final boolean isEncounterEnabled() {
        if (isRestricted()) {
            return false;
        }
        return isMeetChanceOpen;
    }

    @Override
    public void onInteractionAction(InterAction action) {
        // Closing turns the flag off until the next onMenuListLoaded sets it again from the server
        // status.
        if (action.isCloseOnlineParing()) {
            isOnlinePairingOpen = false;
            setVisibility(R.id.tv_online_matching, View.GONE);
        }
    }

    /**
     * The last row index reported to the presenter, so scroll reports are sent only when it
     * changes.
     */
    public int lastVisiblePosition = -1;
    public boolean isScrolling;

    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When a fast scroll comes to rest, the floating buttons are shown again.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && isScrolling) {
                isScrolling = false;
                if (isEncounterEnabled()) {
                    ClipboardUtil.animateShow(encounterView, true, false);
                }
                animateOnlineMatching(true);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Only a step larger than 50 px hides the buttons, and only the first such step of a
            // scroll does so; steps of 30 px never hide them.
            if (Math.abs(dy) > 50) {
                if (!isScrolling) {
                    isScrolling = true;
                    if (isEncounterEnabled()) {
                        ClipboardUtil.animateShow(encounterView, false, false);
                    }
                    animateOnlineMatching(false);
                }
            }

            // The value is the last visible position; -1, meaning no visible rows, is always
            // reported.
            int firstVisibleItemPosition = ChatListCylFragment.this.layoutManager.findLastVisibleItemPosition();
            if (firstVisibleItemPosition == -1 || firstVisibleItemPosition != lastVisiblePosition) {
                lastVisiblePosition = firstVisibleItemPosition;

                // dy of 0 counts as a downward scroll and goes to onScrollDown.
                if (dy < 0) {  //方向  dy<0  向上
                    presenter.onScrollUp(firstVisibleItemPosition);
                } else {
                    presenter.onScrollDown(firstVisibleItemPosition);
                }
            }
        }
    };

}
