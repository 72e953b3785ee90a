/*
 * Renders the family member list held by FamilyMembersPresenter: the row count and each row's user
 * are read from the presenter's list by position, so the adapter shows whatever that list holds
 * when it is refreshed. Rows show avatar, nickname, sex and age badge, noble icon, status text and
 * a divider, and a tap opens the member's profile.
 */
package familymembers;

import android.view.View;

import c.y.l.m.family.R;

import com.ansen.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

import widget.OnNormalClickListener;

/**
 * 家族成员
 *
 */
public class FamilyMembersAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public FamilyMembersPresenter presenter;

    //~ Constructors -----------------------------------------------------------------------------------------------------

    public FamilyMembersAdapter(FamilyMembersPresenter presenter) {
        super();
        new OnNormalClickListener() {

            @Override
            public void onNormalClick(View v) {
            }
        };
        this.presenter = presenter;
    }
    //~ Methods ----------------------------------------------------------------------------------------------------------

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        final User member = presenter.getMember(position);
        holder.loadImage(R.id.iv_avatar, member.getAvatar_url(),
                BaseUtil.getDefaultAvatar(member.getSex()));
        holder.showText(R.id.tv_nickname, member.getNickname());

        // 性别与年龄
        AnsenTextView iconSex = (AnsenTextView) holder.getView(R.id.tv_age);
        iconSex.setText(member.getAge());
        iconSex.DO7(member.isMan(), true);

        // 贵族
        holder.displayImage(R.id.iv_noble, member.getChat_noble_icon_url());
        // The noble icon is always loaded, but it is shown only for noble members and removed from
        // the layout otherwise.
        holder.setVisibility(R.id.iv_noble, member.isNoble() ? View.VISIBLE : View.GONE);


        // 分割线
        holder.setVisibility(R.id.vew_line, (position == (getItemCount() - 1)) ? View.GONE : View.VISIBLE);

        holder.showText(R.id.tv_status, member.getAuth_status_text());

        holder.itemView.setOnClickListener(new OnNormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                presenter.getDataManager().openUserProfile(member.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is read live from the presenter's list, so with three members positions 0 to 2
        // are bound and only position 2 hides its divider line.
        return presenter.getMemberList().size();
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_family_exitnotify_cly;
    }

}
