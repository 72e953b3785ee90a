/*
 * Shows a bottom menu dialog whose entries depend on the viewer's role, laid out as a four-column
 * grid. buildMenu fills the shared menus list and hands it to MenuAdapter; taps return through
 * itemClickListener, which opens a cached MABDialogCyl list or forwards to MenuActionListener,
 * then dismisses. When the adapter reports an icon ready, a one-time PK guide is positioned over
 * it, with the shown flag stored per user through SPManager. Taps on the background or guide layer
 * go through guideClickListener.
 */
package c.y.l.m.live.dialog;

import widget.OnNormalClickListener;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiProvider;

import c.y.l.m.live.R;
import c.y.l.m.live.managerandbannder.MABDialogCyl;

import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Menu;
import com.app.util.SPManager;
import com.app.util.Util;
import com.app.views.guideview.GuideOverlay;

import java.util.ArrayList;
import java.util.List;

import dialog.BaseContainerView;

public class MoreMenuDialogCyl extends BaseContainerView {

    public RecyclerView menuRecycler;
    public ViewGroup guideContainer;
    public ViewGroup rootView;
    public MenuAdapter menuAdapter;

    /**
     * The same list instance is cleared and refilled on each build and passed to the adapter.
     */
    public List<Menu> menus = new ArrayList<>();

    public MenuActionListener actionListener;

    /**
     * Both list dialogs are built on first use and reused, with their parameters reset before each
     * show.
     */
    public MABDialogCyl managerDialog;
    public MABDialogCyl bannedDialog;
    public String userId;
    public int menuType;
    /**
     * 1 means PK is currently on: the entry then reads "关闭PK" with the close icon, and the toggle
     * reports true.
     */
    public int pkState;

    public void setActionListener(MenuActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Always passes pkState 1, so the PK entry appears in its close variant.
     */
    public void showMenuFor(String userId, int menuType) {
        buildMenu(userId, menuType, 1);
    }

    @Override
    public synchronized void dismiss() {
        if (guideView != null) {
            guideView.dismiss();
            guideView = null;
        }
        super.dismiss();
    }

    @Override
    public synchronized void show() {
        super.show();
    }

    public interface MenuActionListener {
        void onSpecialEffects();

        void onReport();

        void onBeauty();

        void onPkRecord();

        void onPkEntranceToggle(boolean enable);
    }

    public MoreMenuDialogCyl(Context context) {
        // Full-screen window anchored to the bottom with no dimming; back and outside taps may
        // close it. Both the guide layer and the root view use guideClickListener.
        super(context, R.style.bottom_dialog);

        setContentView(R.layout.dialog_more_menu_cyl);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0f;
        dialogWindow.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        menuRecycler = (RecyclerView) findViewById(R.id.rv_menu);
        guideContainer = (ViewGroup) findViewById(R.id.cl_guide_container);
        rootView = (ViewGroup) findViewById(R.id.root_view);
        addClickListener(guideContainer, guideClickListener);
        addClickListener(rootView, guideClickListener);
        menuRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        menuRecycler.setAdapter(menuAdapter = new MenuAdapter(context, itemClickListener));
    }

    /**
     * menuType 0 gives beauty (only when the registry enables it), PK toggle, PK record, manager
     * list, banned list and effects, so 5 or 6 entries. Type 1 gives banned list, effects and
     * report; any other value gives effects and report.
     */
    public void buildMenu(String userId, int menuType, int pkState) {
        this.userId = userId;
        this.menuType = menuType;
        this.pkState = pkState;
        if (menus == null) {
            menus = new ArrayList<>();

        }
        if (!menus.isEmpty()) {
            menus.clear();
        }
        if (menuType == 0) {
            if (ApiProvider.getApiRegistry().isBeautyEnabled())
                menus.add(new Menu("beauty", "美颜", R.mipmap.icon_beauty));
            menus.add(new Menu("pk_entrance", pkState == 1 ? "关闭PK" : "开启PK", pkState == 1 ? R.mipmap.icon_room_close_pk : R.mipmap.icon_room_open_pk));
            menus.add(new Menu("pk_record", "PK战绩", R.mipmap.icon_room_pk_record));
            menus.add(new Menu("manger", "场控列表", R.mipmap.icon_manger));
            menus.add(new Menu("banded", "禁言列表", R.mipmap.icon_banded));
            menus.add(new Menu("special_manager", "特效管理", R.mipmap.icon_effects));

        } else if (menuType == 1) {
            menus.add(new Menu("banded", "禁言列表", R.mipmap.icon_banded));
            menus.add(new Menu("special_manager", "特效管理", R.mipmap.icon_effects));
            menus.add(new Menu("report", "举报", R.mipmap.icon_report));
        } else {
            menus.add(new Menu("special_manager", "特效管理", R.mipmap.icon_effects));
            menus.add(new Menu("report", "举报", R.mipmap.icon_report));
        }
        menuAdapter.setMenus(menus);
    }

    public MenuAdapter.MenuListener itemClickListener = new MenuAdapter.MenuListener() {

        @Override
        public void onIconReady(View view) {
            showPkGuide(view);
        }

        @Override
        public void onMenuClick(int position, String type) {
            AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
            if (!Util.isActivityUseable(currentActivity)) {
                return;
            }
            if (menus == null) {
                return;
            }
            if (TextUtils.equals("banded", type)) {
                if (bannedDialog == null) {
                    bannedDialog = new MABDialogCyl(currentActivity);

                }
                // The list dialog takes "banned" here, not the menu key "banded".
                bannedDialog.setParams(userId, "banned", menuType);
                bannedDialog.show();
                dismiss();
            } else if (TextUtils.equals("manger", type)) {
                if (managerDialog == null) {
                    managerDialog = new MABDialogCyl(currentActivity);
                }
                managerDialog.setParams(userId, "manger", menuType);
                managerDialog.show();
                dismiss();
            } else if (TextUtils.equals("report", type)) {
                if (actionListener != null) {
                    actionListener.onReport();
                }
                dismiss();
            } else if (TextUtils.equals("beauty", type)) {
                if (actionListener != null) {
                    actionListener.onBeauty();
                }
                dismiss();
            } else if (TextUtils.equals("pk_record", type)) {
                if (actionListener != null) {
                    actionListener.onPkRecord();
                }
                dismiss();
            } else if (TextUtils.equals("pk_entrance", type)) {
                if (actionListener != null) {
                    // Passes pkState == 1, so true when the entry shown was "关闭PK".
                    actionListener.onPkEntranceToggle(pkState == 1);
                }
                dismiss();
            } else if (TextUtils.equals("special_manager", type)) {
                if (actionListener != null) {
                    actionListener.onSpecialEffects();
                }
                dismiss();
            }
        }
    };

    public GuideOverlay guideView;

    /**
     * Returns when the guide was already shown or the target view is null or GONE; only a visible
     * target marks it shown. The tip, finger and point views then move by the target's offset from
     * the point view, e.g. target at (300, 1500) and point at (100, 1200) give dx 200 and dy 300.
     */
    public final void showPkGuide(View view) {
        if (!isGuideShown("LIVE_CLOSE_PK")) {
            return;
        }
        if (view != null){
            if (view.getVisibility() == View.GONE){
                return;
            } else {
                guideContainer.setVisibility(View.VISIBLE);
                markGuideShown("LIVE_CLOSE_PK");
            }
        } else {
            return;
        }
        View pointView = findViewById(R.id.iv_point);
        // Posted so both locations are read after layout has placed the views.
        view.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                view.getLocationInWindow(location);

                int[] loc = new int[2];
                pointView.getLocationInWindow(loc);
                float dx = location[0] - loc[0];
                float dy = location[1] - loc[1];
                findViewById(R.id.iv_tip).setTranslationX(dx);
                findViewById(R.id.iv_tip).setTranslationY(dy);
                findViewById(R.id.iv_finger).setTranslationX(dx);
                findViewById(R.id.iv_finger).setTranslationY(dy);
                pointView.setTranslationX(dx);
                pointView.setTranslationY(dy);
            }
        });
    }

    // True while the guide for this key has not been marked as shown yet
    public boolean isGuideShown(String key) {
        return SPManager.getInstance().getUserIdBoolean(key, true);
    }

    /**
     * Storing false under the key makes isGuideShown return false from then on for this user.
     */
    public void markGuideShown(String key) {
        SPManager.getInstance().putUserIdBoolean(key, false);
    }

    public OnNormalClickListener guideClickListener = new OnNormalClickListener() {
        // A tap on the visible guide layer only hides it; a tap on it when already hidden, or on
        // the root view, closes the dialog. Both need a usable current activity.
        @Override
        public void onNormalClick(View view) {
            int id = view.getId();
            AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
            if (!Util.isActivityUseable(currentActivity)) {
                return;
            }
            if (id == R.id.cl_guide_container) {
                if (guideContainer.getVisibility() == View.GONE || guideContainer.getVisibility() == View.INVISIBLE) {
                    dismiss();
                }
                guideContainer.setVisibility(View.GONE);
            } else if (id == R.id.root_view) {
                dismiss();
            }
        }
    };
}
