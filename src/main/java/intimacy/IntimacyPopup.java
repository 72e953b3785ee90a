/*
 * A PopupWindow that shows intimacy levels and rewards in a tabbed list, acting as the
 * IntimacyView for an IntimacyPresenter that it shares with its IntimacyAdapter. show records the
 * anchor and asks the presenter for level data. The popup appears only when the presenter reports
 * a successful load through showIntimacyInfo, which drops it below the anchor, refreshes the
 * adapter and scrolls to the current level. Switching tabs reloads the list with that tab's type
 * key, and dismiss tears down the presenter and clears the anchor.
 */
package intimacy;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.transition.Slide;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import c.y.l.m.chat.R;

import com.app.model.protocol.IntimacyLevelInfoListP;
import com.app.views.WLinearLayoutManager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import app.base.BasePresenter;

import baseview.BaseViewHelper;

import tab.TabEntity;

import java.util.ArrayList;

public class IntimacyPopup extends PopupWindow implements IntimacyView {

    public View contentView;
    public IntimacyAdapter adapter;
    public WLinearLayoutManager layoutManager;
    public IntimacyPresenter presenter;
    public View anchorView;


    public IntimacyPopup(Activity activity) {
        // The presenter field is still null at this point, so getPresenter creates it with this
        // popup as its view.
        presenter = (IntimacyPresenter) getPresenter();
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_intimacy_cyl,null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        update();


        tabLayout = findViewById(R.id.ctl_tab_layout);
        RelativeLayout rootContainer = findViewById(R.id.root_view);
        recyclerView = findViewById(R.id.recyclerview);


        // tabListener is set by a field initializer, which runs before this constructor body, so
        // it is not null here.
        tabLayout.setOnTabSelectListener(tabListener);
        tabs = new ArrayList<TabEntity>();
        // The second TabEntity argument is the type key that onTabSelect passes to requestData.
        tabs.add(new TabEntity("亲密度等级","level"));
        tabs.add(new TabEntity("CP奖励","reward"));
        tabLayout.setTabData(new ArrayList<CustomTabEntity>(tabs));
        tabLayout.setCurrentTab(0);

        layoutManager = new WLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter reads from the same presenter, so its rows follow whatever list the
        // presenter last loaded.
        adapter = new IntimacyAdapter(presenter);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.tv_pack_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(View anchor,String type){
        // Nothing is shown yet; the popup opens only once the level data arrives in
        // showIntimacyInfo.
        anchorView = anchor;
        presenter.setType(type);
        presenter.requestData("level");
    }

    @Override
    public void showIntimacyInfo(IntimacyLevelInfoListP intimacyLevelInfoListP){
        // A null anchor means dismiss ran before the response arrived, so the popup stays closed.
        if(anchorView!= null){
            // The Slide transition setters need API 23, so older devices fall back to an animation
            // style.
            if (Build.VERSION.SDK_INT >= 23) {
                Slide slide = new Slide(Gravity.TOP);
                setEnterTransition(slide);

                setExitTransition(new Slide(Gravity.TOP));
            }else{
                setAnimationStyle(R.style.Animation_From_Top);
            }
            showAsDropDown(anchorView);
            if (this.adapter != null) {
                this.adapter.notifyDataSetChanged();
            }
            // The level is treated as 1-based: level 3 scrolls to index 2, and level 0 gives -1,
            // which scrollToPosition ignores.
            scrollToPosition(intimacyLevelInfoListP .getLevel() - 1);
        }
    }

    @Override
    public void dismiss() {
        if(getPresenter() != null){
            getPresenter().onDestroy();
        }
        // Clearing the anchor makes a response that arrives after dismissal return from
        // showIntimacyInfo without showing the popup.
        anchorView = null;
        super.dismiss();
    }

    /**
     * Lazily creates the presenter; the constructor depends on this on its first line.
     */
    public BasePresenter getPresenter() {
        if (presenter == null){
            presenter = new IntimacyPresenter(this);
        }
        return presenter;
    }


    public CommonTabLayout tabLayout;
    public RecyclerView recyclerView;
    public ArrayList<TabEntity> tabs;
    public OnTabSelectListener tabListener = new OnTabSelectListener() {

        @Override
        public void onTabSelect(int position) {
            try{
                // Reloads the list with the selected tab's type key; the result comes back through
                // showIntimacyInfo.
                presenter.requestData(tabs.get(position).type);
            }catch (Exception e){

            }
        }

        @Override
        public void onTabReselect(int position) {

        }
    };


    /**
     * 平滑滚动至某一个位置
     */
    public final void scrollToPosition(int position) {
        // Out-of-range positions, such as -1 from level 0 or an index past the end of the list,
        // are ignored.
        if ((position >= 0) && (position < presenter.getIntimacies().size())) {
            // SNAP_TO_START brings the target row to the top of the list rather than scrolling
            // only far enough to show it.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public int getVerticalSnapPreference() {
                    return SNAP_TO_START;
                }

                @Override
                public int getHorizontalSnapPreference() {
                    return SNAP_TO_START;
                }

            };
            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    /**
     * The cast is unchecked: the caller's target type decides T, so a wrong type fails with a
     * ClassCastException at the caller.
     */
    public final <T extends View> T findViewById(int id){
        return (T) contentView.findViewById(id);
    }





    /**
     * The BaseView callbacks from here on all forward to BaseViewHelper, with this popup as the
     * view.
     */
    @Override
    public void startRequestData() {
        BaseViewHelper.startRequestData(this);
    }

    @Override
    public void requestDataFinish() {
        BaseViewHelper.requestDataFinish(this);
    }

    @Override
    public void requestDataFail(String error) {
        BaseViewHelper.requestDataFail(this,error);
    }

    @Override
    public void netUnable() {
        BaseViewHelper.netUnable(this);
    }

    @Override
    public void netUnablePrompt() {
        BaseViewHelper.netUnablePrompt(this);
    }

    @Override
    public void showProgress() {
        BaseViewHelper.showProgress(this);
    }

    @Override
    public void hideProgress() {
        BaseViewHelper.hideProgress(this);
    }

    @Override
    public void showProgress(int errorType, boolean show_msg, boolean is_cancelable) {
        BaseViewHelper.showProgress(this,errorType,show_msg,is_cancelable);
    }

    @Override
    public void showToast(String text) {
        BaseViewHelper.showToast(this,text);
    }

    @Override
    public void showToast(int resId) {
        BaseViewHelper.showToast(this,resId);
    }
}
