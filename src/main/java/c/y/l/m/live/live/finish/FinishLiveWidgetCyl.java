/*
 * Shows the end-of-live summary for the room whose id arrives as the widget's string parameter.
 * The summary covers the avatar, nickname, level badges, viewer count, diamond earnings, duration,
 * noble icon, nameplate, any violation notice, and a three-column grid of users.
 * FinishLivePresenter loads the room and users and reports back through showRoom,
 * updateContributeTitle and onUserClick, while the grid adapter reads from the same presenter.
 * getPresenter also creates the ImageLoader that showRoom and loadNameplate use, so it must run
 * before those callbacks. An empty room id closes the widget before any request is sent.
 */
package c.y.l.m.live.live.finish;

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
import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.views.LevelView;

import widget.OnNormalClickListener;

import finishlive.FinishLiveAdapter;
import finishlive.FinishLivePresenter;
import finishlive.FinishLiveView;

public class FinishLiveWidgetCyl extends BaseWidget implements FinishLiveView {

    public ImageView ivAvatar;
    public TextView tvNickname;
    public LevelView fortuneLevel;
    public LevelView liveLevel;
    public ImageView ivNoble;
    public TextView tvLiveLookNum;
    public TextView tvDiamondEarnings;
    public TextView tvLiveTime;
    public TextView tvBackHome;
    public SVGAImageView svgaNameplateTag;
    public RecyclerView recyclerView;
    public FinishLivePresenter presenter;
    public ImageLoader imageLoader;
    /**
     * Read from getParamStr in onCreateContent; null or empty makes the widget finish.
     */
    public String roomId;
    public FinishLiveAdapter adapter;
    public View llErrorTip; //说明
    public TextView tvViolationsDescription; //违规说明

    public FinishLiveWidgetCyl(Context context) {
        super(context);
    }

    public FinishLiveWidgetCyl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FinishLiveWidgetCyl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new FinishLivePresenter(this);
        }
        // A fresh ImageLoader is built on every call, even when the presenter already exists;
        // showRoom and loadNameplate read this field.
        imageLoader = new ImageLoader(-1);
        return presenter;
    }

    @Override
    public void onCreateContent() {
        // The layout must be loaded before initViews, which looks up its views.
        loadLayout(R.layout.widget_finish_live_anchor_cyl);
        initViews();
        roomId = this.getParamStr();
        // A null or empty id finishes the widget before the presenter is asked for anything.
        if (TextUtils.isEmpty(roomId)) {
            finish();
            return;
        }

        presenter.loadRoom(roomId);
        initViews();
        // The results of this request reach the widget through its FinishLiveView callbacks.
        presenter.requestData();
    }

    @Override
    public void addViewAction() {
    }

    public void initViews() {
        llErrorTip = findViewById(R.id.ll_error_tip);
        tvViolationsDescription = findViewById(R.id.tv_violations_description);
        ivAvatar = findViewById(R.id.iv_avatar);
        tvNickname = findViewById(R.id.tv_nickname);
        fortuneLevel = findViewById(R.id.fortune_level);
        liveLevel = findViewById(R.id.live_level);
        tvLiveLookNum = findViewById(R.id.tv_live_look_num);
        tvDiamondEarnings = findViewById(R.id.tv_diamond_earnings);
        tvLiveTime = findViewById(R.id.tv_live_time);
        tvBackHome = findViewById(R.id.tv_backhome);
        ivNoble = findViewById(R.id.iv_noble);
        svgaNameplateTag = findViewById(R.id.svga_nameplate_tag);

        recyclerView = findViewById(R.id.recyclerview);
        // Three columns. The adapter receives whatever the presenter field holds when initViews
        // runs.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter = new FinishLiveAdapter(presenter));

        tvBackHome.setOnClickListener(backHomeListener);
    }

    /**
     * 返回首页监听
     */
    public OnNormalClickListener backHomeListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Only the back-home id closes the widget; any other view id is ignored.
            if (v.getId() == R.id.tv_backhome) {
                finish();
            }
        }
    };

    @Override
    public void showRoom(Room room) {
        // A null room leaves every view as it was.
        if (room == null) return;
        imageLoader.showImageWithPlaceholder(room.getAvatar_url(), ivAvatar, R.mipmap.icon_home_default);
        tvNickname.setText(room.getNickname());
        tvDiamondEarnings.setText(room.getDiamond_amount_text());
        tvLiveLookNum.setText(String.valueOf(room.getUser_num()));
        tvLiveTime.setText(room.getDuration_text());
        fortuneLevel.setLevel(room.getFortune_level_info());
        liveLevel.setLevel(room.getLive_level_info());
        // The noble icon is made visible only when a URL exists; with no URL, its visibility is
        // left unchanged rather than set to GONE.
        if (!TextUtils.isEmpty(room.getNoble_icon_url())) {
            ivNoble.setVisibility(VISIBLE);
            imageLoader.showImageDefault(room.getNoble_icon_url(), ivNoble);
        }

        //设置违规说明，用作提示用户
        if (!TextUtils.isEmpty(room.getViolations_description())) {
            llErrorTip.setVisibility(VISIBLE);
            tvViolationsDescription.setText(room.getViolations_description());
        } else {
            llErrorTip.setVisibility(GONE);
        }

        loadNameplate(svgaNameplateTag, room.getNameplate_url());
    }

    /**
     * A null view is ignored and an empty URL hides the view. Otherwise the view is shown, and a
     * URL containing ".svga" anywhere is played as SVGA; any other URL is loaded as a still image.
     * For example, "tag.svga?v=2" plays, while "tag.png" loads as an image.
     */
    public final void loadNameplate(SVGAImageView svgaImageView, String tagUrl) {
        if (svgaImageView == null) {
            return;
        }
        svgaImageView.setClearsAfterStop(true);
        if (TextUtils.isEmpty(tagUrl)) {
            svgaImageView.setVisibility(GONE);
        } else {
            setVisibility(svgaImageView, VISIBLE);
            if (tagUrl.contains(".svga")){
                svgaImageView.startSvga(tagUrl);
            }else {
                imageLoader.showImageDefault(tagUrl, svgaImageView);
            }
        }
    }

    @Override
    public void onUserClick(int position) {
        // The position indexes the presenter's user list directly, so it must be in range. A null
        // user or an empty click_url does nothing; otherwise the router opens the URL.
        User user = presenter.getUsers().get(position);
        if (user == null) return;
        if (!TextUtils.isEmpty(user.getClick_url())) {
            presenter.getRouter().openUrl(user.getClick_url());
        }
    }

    @Override
    public void updateContributeTitle(boolean isHidden) {
        // Toggles the contribute title, then redraws the grid so the rows match the new state.
        if (isHidden) {
            setVisibility(R.id.tv_contribute_titile, GONE);
        } else {
            setVisibility(R.id.tv_contribute_titile, VISIBLE);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
