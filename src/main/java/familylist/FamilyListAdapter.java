/*
 * Shows one avatar cell per member of the family the presenter holds, reading the member list from
 * the presenter on every count and bind rather than keeping a copy. With no family held, or a
 * family whose member list is null, the count is zero and nothing binds.
 */
package familylist;

import c.y.l.m.family.R;

import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;

import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * The avatars of the members of the user's own family, in a row on its card.
 */
public class FamilyListAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public FamilyListPresenter presenter;

    public FamilyListAdapter(FamilyListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns null both when no family is held and when the family's members are null, so callers
     * check a single case.
     */
    private List<User> members() {
        Family family = presenter.getFamily();
        return family == null ? null : family.getMembers();
    }

    @Override
    public int getItemCount() {
        List<User> members = members();
        return members == null ? 0 : members.size();
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        List<User> members = members();
        // Members are read again here, not at count time, so the bind skips a position that no
        // longer exists if the list vanished or shrank since the count was taken.
        if (members == null || position >= members.size()) {
            return;
        }
        holder.loadImage(R.id.iv_avatar, members.get(position).getAvatar_url(), R.mipmap.icon_default_avatar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_family_avatar_cly;
    }
}
