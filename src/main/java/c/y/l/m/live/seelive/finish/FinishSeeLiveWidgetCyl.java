/*
 * Shows the screen that follows a watched live stream: the host's avatar, nickname, follow state,
 * two levels, noble icon, violation notice and nameplate, and a two-column grid of other rooms to
 * enter. onCreateContent inflates the layout and binds the views. It then gives the widget's param
 * string to the presenter and asks it for the room info and a batch of rooms. The presenter
 * answers through showRoomInfo, updateFollowState and setEmptyVisible, and clicks on follow,
 * change batch, back home and grid items go back to it. The presenter and imageLoader come from
 * getPresenter and must exist before onCreateContent runs.
 */
package c.y.l.m.live.seelive.finish;

import finishlive.FinishSeeLiveAdapter;
import finishlive.FinishSeeLivePresenter;
import finishlive.FinishSeeLiveView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BasePresenter;
import app.base.ImageLoader;

import c.y.l.m.live.R;

import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Room;
import com.app.svga.SVGAImageView;
import com.app.views.LevelView;

import widget.OnNormalClickListener;

public class FinishSeeLiveWidgetCyl extends BaseWidget implements FinishSeeLiveView {

    public TextView changeBatchView;
    public TextView emptyView;
    public RecyclerView recyclerView;
    public FinishSeeLivePresenter presenter;
    public FinishSeeLiveAdapter adapter;
    /**
     * Param string read in onCreateContent and passed to the presenter; when it is empty the
     * widget finishes instead.
     */
    public String sourceParam;

    public ImageView avatarView;
    public TextView followView;
    public TextView nicknameView;
    public LevelView fortuneLevelView;
    public LevelView liveLevelView;
    public View errorTipLayout;
    public TextView violationsView;
    public ImageView nobleIconView;
    public SVGAImageView nameplateView;

    public ImageLoader imageLoader;
    public TextView backHomeView;

    public FinishSeeLiveWidgetCyl(Context context) {
        super(context);
    }

    public FinishSeeLiveWidgetCyl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinishSeeLiveWidgetCyl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    public void setEmptyVisible(boolean isEmpty) {
        // Shows or hides the empty text and refreshes the grid in both cases.
        setVisibility(emptyView,isEmpty ? VISIBLE : GONE);
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_finish_live_cyl);
        initViews();
        sourceParam = getParamStr();
        // With no param the widget closes at once, so the presenter never gets a param and loads
        // nothing.
        if(TextUtils.isEmpty(sourceParam)){
            finish();
            return;
        }
        presenter.setParam(sourceParam);
        presenter.loadRoomInfo();
        presenter.changeBatch();
    }

    public void initViews() {
        errorTipLayout = findViewById(R.id.ll_error_tip);
        violationsView = findViewById(R.id.tv_violations_description);
        nobleIconView = findViewById(R.id.iv_noble);
        avatarView = findViewById(R.id.iv_avatar);
        followView = findViewById(R.id.tv_follow);
        nicknameView = findViewById(R.id.tv_nickname);
        fortuneLevelView = findViewById(R.id.fortune_level);
        liveLevelView = findViewById(R.id.live_level);
        changeBatchView = findViewById(R.id.tv_change_batch);
        emptyView = findViewById(R.id.tv_empty);
        backHomeView = findViewById(R.id.tv_backhome);
        recyclerView = findViewById(R.id.recyclerview);
        // Rooms are laid out two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
        // The adapter gets whatever presenter is set at this point, so getPresenter must already
        // have created it.
        adapter = new FinishSeeLiveAdapter(presenter);
        recyclerView.setAdapter(adapter);
        nameplateView = findViewById(R.id.svga_nameplate_tag);
        followView.setOnClickListener(clickListener);
        changeBatchView.setOnClickListener(clickListener);
        backHomeView.setOnClickListener(clickListener);
        avatarView.setOnClickListener(clickListener);
    }


    @Override
    public void onItemClick(int pos) {
        // Taps on positions with no room are ignored; otherwise the selected index is stored on
        // the presenter's room list and the whole list is handed to the navigator.
        if(presenter.getRoom(pos) == null){
            return;
        }
        presenter.getRoomList().setSelectIndex(pos);
        presenter.getRoomNavigator().enterRoom(presenter.getRoomList());
    }

    @Override
    public void addViewAction() {
        // 按钮监听
        setViewOnClick(followView,clickListener);
    }

    /**
     * One listener serves the follow, change batch, back home and avatar views and branches on the
     * clicked view's id.
     */
    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if(v.getId() == R.id.tv_follow) {
                presenter.toggleFollow();
            }else if(v.getId() == R.id.tv_change_batch){
                presenter.changeBatch();
            }else if(v.getId() == R.id.tv_backhome){
                finish();
            }else if(v.getId() == R.id.iv_avatar){
                if(presenter.getUser() == null){
                    return;
                }
                presenter.getUser().getUser_id();
            }
        }
    };

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created only once, but a new ImageLoader replaces imageLoader on every
        // call.
        if (null == presenter)
            presenter = new FinishSeeLivePresenter(this);
        imageLoader = new ImageLoader(-1);
        return presenter;
    }

    @Override
    public void showRoomInfo(Room bean) {
        // A null room leaves every view as it was.
        if(bean == null){
            return;
        }
        // 头像
        imageLoader.showImageWithPlaceholder(bean.getAvatar_url(), avatarView, R.mipmap.icon_default_avatar);
        // 昵称
        nicknameView.setText(bean.getNickname());
        // 关注状态
        followView.setSelected(bean.isFollowing());
        // 财富等级
        fortuneLevelView.setLevel(bean.getFortune_level_info());
        // 直播等级
        liveLevelView.setLevel(bean.getLive_level_info());
        //  贵族图标
        if(!TextUtils.isEmpty(bean.getNoble_icon_url())) {
            nobleIconView.setVisibility(VISIBLE);
            imageLoader.showImageDefault(bean.getNoble_icon_url(), nobleIconView);
        }else {
            nobleIconView.setVisibility(GONE);
        }
        // 违规提示
        if(!TextUtils.isEmpty(bean.getViolations_description())){
            errorTipLayout.setVisibility(VISIBLE);
            violationsView.setText(bean.getViolations_description());
        } else {
            errorTipLayout.setVisibility(GONE);
        }
        // 铭牌
        String nameplateUrl = bean.getNameplate_url();
        loadNameplate(nameplateView, nameplateUrl);
    }

    @Override
    public void updateFollowState(boolean following) {
        // Sets the same selected flag as showRoomInfo, so the follow button updates without
        // reloading the room info.
        followView.setSelected(following);
    }

    /**
     * 加载铭牌
     */
    public final void loadNameplate(SVGAImageView nameplateView, String nameplateUrl) {
        // Stops any running animation before the source changes, so an old SVGA does not keep
        // playing under a new or empty nameplate.
        if(nameplateView == null) {
            return ;
        }
        nameplateView.stopAnimation(true);
        if(TextUtils.isEmpty(nameplateUrl)) {
            nameplateView.setVisibility(GONE);
            return;
        } else {
            setVisibility(nameplateView, VISIBLE);
            // Any URL containing ".svga" goes to the SVGA player, for example "x.svga?v=2"; any
            // other URL is drawn as a plain image through imageLoader.
            if(nameplateUrl.contains(".svga")) {
                nameplateView.play(nameplateUrl);
            } else {
                imageLoader.showImageDefault(nameplateUrl, nameplateView);
            }
        }
    }
}
