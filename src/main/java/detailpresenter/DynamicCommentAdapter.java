/*
 * Shows the presenter's one post as a one-row list: getItemCount follows the presenter (0 until
 * the post has loaded, then 1), and onBindItem fills the row from that Dynamic and routes each tap
 * back to the presenter or its view. Likes and greets go out as presenter requests, whose
 * callbacks ask the view to bind the row again.
 */
package detailpresenter;

import android.content.Context;
import android.view.View;

import com.app.model.protocol.bean.Dynamic;

import c.y.l.m.dynamic.R;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * The post itself at the top of its detail page: its author, text, time, likes and comment count,
 * with the like, comment and greet buttons.
 */
public class DynamicCommentAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public DynamicDetailPresenter presenter;

    public DynamicCommentAdapter(Context context, DynamicDetailPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        return presenter.getItemCount();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dynamic_detail_cyl;
    }

    @Override
    public void onBindItem(ViewHolder holder, final int position) {
        final Dynamic dynamic = presenter.getItem(position);
        // Compares the author's id with the signed-in user's; a post with no user counts as not
        // mine, so its greet button still shows.
        boolean mine = dynamic.getUser() != null && dynamic.getUser().getId() == presenter.getCurrentUser().getId();
        if (dynamic.getUser() != null) {
            holder.loadImage(R.id.iv_avatar, dynamic.getUser().getAvatar_url(), R.mipmap.icon_default_avatar);
            holder.setText(R.id.tv_nickname, dynamic.getUser().getNickname());
        }
        holder.setText(R.id.tv_time, dynamic.getCreated_at_text());
        holder.setText(R.id.tv_content, dynamic.getContent());
        holder.setText(R.id.tv_like, String.valueOf(dynamic.getLike_num()));
        holder.setSelected(R.id.iv_like, dynamic.isIs_like());
        holder.setText(R.id.tv_comment, String.valueOf(dynamic.getComment_num()));
        // The greet button is hidden on one's own post.
        holder.setVisible(R.id.tv_accost, !mine);
        holder.itemView.setOnClickListener(v -> presenter.view.handleItemClick(position));
        // Returning true consumes the long press, so the row's tap listener does not also fire.
        holder.getView(R.id.tv_content).setOnLongClickListener(v -> {
            presenter.view.onContentLongClick(dynamic.getContent());
            return true;
        });
        // Heart and count share one listener; presenter.like reads the current is_like and sends
        // the opposite.
        View.OnClickListener like = v -> presenter.like(position);
        holder.getView(R.id.iv_like).setOnClickListener(like);
        holder.getView(R.id.tv_like).setOnClickListener(like);
        holder.getView(R.id.tv_comment).setOnClickListener(v -> presenter.view.onCommentButtonClick(position));
        holder.getView(R.id.tv_accost).setOnClickListener(v -> presenter.accost(position));
    }
}
