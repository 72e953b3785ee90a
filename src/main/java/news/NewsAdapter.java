/*
 * Binds each announcement held by the square presenter to one row: its content, and either a lock
 * countdown or a go button that opens its client link.
 */
package news;

import android.view.View;

import app.square.SquarePresenter;
import c.y.l.m.yuanfen.R;
import com.app.model.protocol.bean.Televisions;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * The items of the home tab's news strip: the presenter's announcements, each locked for its
 * seconds; a tap on "go" opens the announcement's link.
 */
public class NewsAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public final SquarePresenter presenter;

    public NewsAdapter(SquarePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the presenter's list, so this adapter must be notified
        // whenever that list changes.
        return presenter.getTelevisions().size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tv_news_cyl;
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        final Televisions item = presenter.getTelevision(position);
        holder.setText(R.id.tv_content, item.getContent());
        // An announcement with seconds above zero is locked, so the lock row shows and the go
        // button is hidden; INVISIBLE rather than GONE keeps both in the row's layout either way.
        boolean locked = item.getSeconds() > 0;
        holder.setVisibility(R.id.ll_lock, locked ? View.VISIBLE : View.INVISIBLE);
        holder.setVisibility(R.id.tv_go_tv, locked ? View.INVISIBLE : View.VISIBLE);
        // The lock label is filled even while hidden; with 5 seconds it ends in "5s".
        holder.setText(R.id.tv_lock, "锁屏中" + item.getSeconds() + "s");
        holder.getView(R.id.tv_go_tv).setOnClickListener(v -> {
            // A tap on an announcement with no link does nothing.
            if (item.getClient_url() != null && !item.getClient_url().isEmpty()) {
                presenter.getRouter().openUrl(item.getClient_url());
            }
        });
    }
}
