/*
 * Shows the members a MemberPresenter has loaded. Each count and bind reads the presenter's list,
 * so the rows match it. A row tap goes to the presenter's view, which opens that member's menu.
 */
package memberlist;

import android.view.View;

import c.y.l.m.family.R;

import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;
import widget.OnNormalClickListener;

/**
 * The members under management: avatar, name, muted mark and role; a tap opens the member's menu.
 */
public class MemberListAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public final MemberPresenter presenter;

    public MemberListAdapter(MemberPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_family_member_manage_cly;
    }

    @Override
    public int getItemCount() {
        return presenter.getMembers().size();
    }

    @Override
    public void onViewHolderCreated(final ViewHolder holder) {
        super.onViewHolderCreated(holder);
        // The listener is set once per holder and reads the holder's adapter position at tap time,
        // so a reused row reports its current place.
        holder.itemView.setOnClickListener(new OnNormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                presenter.view.showMemberMenu(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        User user = presenter.getUser(position);
        // getUser returns null for an out-of-range position, and the row is then left unbound.
        if (user == null) {
            return;
        }
        holder.loadImage(R.id.iv_member_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_nickname, user.getShowName());
        holder.setVisible(R.id.tv_forbidden, user.isForbidden());
        // The patriarch check runs first, so its label wins over the elder's, and any other member
        // gets an empty label.
        holder.setText(R.id.tv_family_role, user.isPatriarch() ? "族长" : user.isElder() ? "长老" : "");
    }
}
