/*
 * Binds the family detail member grid to the presenter's shortened member list, drawing each
 * member as an avatar, a name and a role badge. A member whose role is "-1" is the invite
 * placeholder that the presenter appends, and it is drawn as an invite tile instead. A click reads
 * the bound position back from the view tag. It then either asks the presenter to show the invite
 * or opens that member's profile.
 */
package app.family.detail;

import android.text.TextUtils;
import android.view.View;

import c.y.l.m.family.R;

import com.ansen.shape.AnsenTextView;
import com.app.model.protocol.bean.User;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

import app.base.ImageLoader;

import widget.OnNormalClickListener;

public class FamilyMemberAdapter extends BaseRecyclerAdapter<ViewHolder> {

    public FamilyPresenter presenter;
    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // The position was stored under the view's own id by setItemClickListener or
            // setOnClickListener during binding.
            int position = (int) v.getTag(v.getId());
            User member = presenter.getMember(position);
            // Role "-1" marks the placeholder tile, which the presenter builds with no id, so it
            // must not reach openUserProfile.
            if (TextUtils.equals(member.getRole(), "-1")) {// 点击邀请
                presenter.showInvite();
            } else {
                presenter.getDataManager().openUserProfile(member.getId());
            }
        }
    };

    public FamilyMemberAdapter(FamilyPresenter presenter) {
        this.presenter = presenter;
        new ImageLoader(-1);
    }

    @Override
    public int getItemCount() {
        // Counts the presenter's list, which already includes the invite placeholder when the user
        // belongs to the family.
        return presenter.getMembers2().size();
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        // The listener is attached before the null check, so even a row with no member carries its
        // position tag.
        holder.setItemClickListener(clickListener, position);
        User member = presenter.getMember(position);
        if (member == null) {
            return;
        }
        if (TextUtils.equals(member.getRole(), "-1")) {
            holder.setVisible(R.id.tv_family_role, false);
            holder.setText(R.id.tv_member_name, "邀请好友");
            holder.setImageResource(R.id.iv_member_avatar, R.mipmap.icon_invitation_friend_cly);
        } else {
            holder.loadImage(R.id.iv_member_avatar, member.getAvatar_url(), R.mipmap.icon_default_avatar);
            holder.setText(R.id.tv_member_name, member.getNickname());
            // The badge is visible only for managers, and its selected state is set only for the
            // patriarch.
            holder.setVisible(R.id.tv_family_role, member.isManager());
            holder.setSelected(R.id.tv_family_role, member.isPatriarch());
            holder.setText(R.id.tv_family_role, member.getRole_text());
            ((AnsenTextView) holder.findView(R.id.tv_family_role)).mh1();
            holder.setOnClickListener(R.id.iv_member_avatar, clickListener, position);
        }
    }

    @Override
    public void onItemRecycled(ViewHolder holder) {
        super.onItemRecycled(holder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_family_detail_member_cly;
    }

}
