/*
 * Shows the presenter's applicant list as rows. The adapter holds no data: it reads every count
 * and row from FamilyApplyPresenter. A row tap flips that user's flag there, and the presenter
 * then redraws through the adapter it was given.
 */
package familyapply;

import android.view.View;

import c.y.l.m.family.R;

import com.ansen.shape.AnsenImageView;
import com.ansen.shape.AnsenTextView;
import com.app.model.protocol.bean.User;
import com.app.util.BaseUtil;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;
import widget.OnNormalClickListener;

/**
 * The join applications: who applied, with a check box; a tap on a row selects it.
 */
public class FamilyApplyAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public final FamilyApplyPresenter presenter;

    public FamilyApplyAdapter(FamilyApplyPresenter presenter) {
        this.presenter = presenter;
        // Links back so the presenter's selection changes can call notifyDataSetChanged on this
        // adapter.
        presenter.adapter = this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_family_apply_cly;
    }

    @Override
    public int getItemCount() {
        return presenter.getList().size();
    }

    @Override
    public void onViewHolderCreated(final ViewHolder holder) {
        super.onViewHolderCreated(holder);
        holder.itemView.setOnClickListener(new OnNormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                // The position is read at tap time; during a removal it may be -1, which getApply
                // turns into null, so nothing flips.
                presenter.toggleSelection(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        User user = presenter.getApply(position);
        if (user == null) {
            return;
        }
        ((AnsenImageView) holder.getView(R.id.iv_check)).setSelected(user.isSelect());
        holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), BaseUtil.getDefaultAvatar(user.getSex()));
        holder.setText(R.id.tv_nickname, user.getShowName());
        AnsenTextView age = (AnsenTextView) holder.getView(R.id.tv_age);
        age.setText(user.getAge());
        age.DO7(user.isMan(), true);
        holder.setText(R.id.tv_content, user.getAuth_status_text());
    }
}
