/*
 * Shows the users held by SelectUsersPresenter, reading each row by position, with a check icon
 * that appears only when showCheck is true. One click listener is attached per created holder and
 * reads the holder's current adapter position at click time, so rows keep working after rebinding.
 * In check mode a tap flips the user's selection and syncs the presenter map; otherwise the tap
 * goes to the presenter's onItemClick.
 */
package selectusers;

import android.view.View;

import com.ansen.shape.AnsenImageView;
import com.ansen.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.app.views.FrameAvatarView;
import com.app.views.LevelView;

import app.base.ImageLoader;

import k.i.w.i.share.select.R;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

import widget.OnNormalClickListener;

/**
 * 用户选择列表
 *
 */
public class UserSelectAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public SelectUsersPresenter presenter;
    /**
     * Switches taps between toggling selection and the presenter's share action; changing it needs
     * a rebind for the check icons to show or hide.
     */
    public boolean showCheck = false;

    //~ Constructors -----------------------------------------------------------------------------------------------------

    public UserSelectAdapter(SelectUsersPresenter presenter) {
        super();
        new ImageLoader(R.mipmap.icon_default_avatar);
        this.presenter = presenter;
    }
    //~ Methods ----------------------------------------------------------------------------------------------------------

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        final User user = presenter.getUser2(position);
        // A position outside the list leaves the row as it was.
        if (user == null) {
            return;
        }

        holder.itemView.setTag(R.id.iv_avatar, position);

        // 头像
        FrameAvatarView avatarView = (FrameAvatarView) holder.getView(R.id.iv_avatar);
        avatarView.loadAvatar(user.getAvatar_url(), user.getAvatar_frame_info());

        // check box
        AnsenImageView ivCheck = (AnsenImageView) holder.getView(R.id.iv_check);
        ivCheck.setSelected(user.isSelect());
        ivCheck.setVisibility(showCheck ? View.VISIBLE : View.GONE);

        // 名字
        holder.setText(R.id.tv_nickname, user.getShowName());

        // 性别，年龄
        AnsenTextView ivSex = (AnsenTextView) holder.getView(R.id.tv_age);
        ivSex.DO7(user.isMan(), true);
        holder.setText(R.id.tv_age, user.getAge());

        // 等级
        LevelView ivLevel = (LevelView) holder.getView(R.id.lv_level);
        // The fortune level is shown when present, otherwise the charm level.
        ivLevel.setLevel(user.getFortune_level_info() != null ? user.getFortune_level_info() : user.getCharm_level_info());

        holder.itemView.setTag(holder);
    }

    @Override
    public void onViewCreated(ViewHolder holder) {
        super.onViewCreated(holder);
        // Attached here rather than in onBindItem so each holder gets one listener for its
        // lifetime.
        ItemClickHolder onClickListener = new ItemClickHolder(holder);
        holder.itemView.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers2().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_select_users;
    }

    //~ Inner Classes ----------------------------------------------------------------------------------------------------

    public class ItemClickHolder extends OnNormalClickListener {

        public ViewHolder holder;
        public ItemClickHolder(ViewHolder v) {
            holder = v;
        }

        @Override
        public void onNormalClick(View v) {
            int position = holder.getAdapterPosition();
            final User user = presenter.getUser2(position);
            // A stale or removed holder has no valid position, so getUser2 returns null and the
            // tap is ignored.
            if (user == null) {
                return;
            }
            if (showCheck) {
                user.setSelect(!user.isSelect());
                presenter.updateSelection(user);

                // check box
                AnsenImageView ivCheck = (AnsenImageView) holder.getView(R.id.iv_check);
                // The icon is updated in place instead of rebinding the row, and the return keeps
                // a selection tap from also triggering an invite.
                ivCheck.setSelected(user.isSelect());
                return;
            }

            presenter.onItemClick(position);
        }
    }

}
