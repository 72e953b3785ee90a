/*
 * Keeps one list per tab type plus a count, refills them from the post detail request, and shows
 * them through an inner adapter. The adapter binds either comments or likers into the same row
 * layout. setup must run before the view is created, because onCreateView reads type for the empty
 * text. Every data change ends in showList, which reports the count to the listener for the tab
 * title and then refreshes the rows and the empty view.
 */
package c.y.l.m.dynamic.dynamicdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiProvider;
import c.y.l.m.dynamic.R;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * One tab of the post detail page: its comments (type 1) or the users who liked it (type 2).
 * Tapping a comment answers it, a long press opens its menu; tapping a liker opens their profile.
 */
public class DynamicDetailListCyl extends Fragment {

    /**
     * Implemented by the host page. The comment callbacks come only from the comments tab, whose
     * rows get click handlers.
     */
    public interface DynamicDetailListListener {
        /** The tab's count changed: comments for type 1, likes for type 2. */
        void updateTabCount(int num, int type);

        void onCommentLongClick(DynamicComment comment, int position);

        void onCommentClick(DynamicComment comment, int position);
    }

    /**
     * 1 selects comments and any other value selects likes; it also decides what the adapter
     * binds.
     */
    public int type;
    public String dynamicId;
    public DynamicDetailListListener listener;
    public final List<DynamicComment> comments = new ArrayList<>();
    public final List<User> likes = new ArrayList<>();
    /**
     * Count shown on the tab. It is taken from the server's comment or like number rather than
     * from the list size, and adjusted locally when a comment is added or deleted.
     */
    public int total;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public final ListAdapter adapter = new ListAdapter();

    public void setup(int type, String dynamicId, DynamicDetailListListener listener) {
        this.type = type;
        this.dynamicId = dynamicId;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dynamic_detail_list_cyl, container, false);
        recyclerView = root.findViewById(R.id.rv_list);
        emptyView = root.findViewById(R.id.tv_empty);
        emptyView.setText(type == 1 ? "还没有评论，快来抢沙发吧" : "还没有人点赞");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Shows data that onDynamicUpdated may have filled in before the view existed.
        showList();
        return root;
    }

    /** Loads the post again, with its comments and likes. */
    public void refresh() {
        // Only an error-free result replaces the lists, so a failed request keeps the current rows
        // shown.
        ApiProvider.getServerApi().loadDynamicDetail(dynamicId, "", new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic result) {
                if (result != null && result.isErrorNone()) {
                    onDynamicUpdated(result);
                }
            }
        });
    }

    public void reload() {
        refresh();
    }

    /**
     * Lets the host reload after a like changes without reloading the comments tab.
     */
    public void refreshLikeList() {
        if (type == 2) {
            refresh();
        }
    }

    /**
     * Only the list matching type is replaced, and a null list from the server empties it.
     */
    public void onDynamicUpdated(Dynamic dynamic) {
        if (type == 1) {
            comments.clear();
            if (dynamic.getComments() != null) {
                comments.addAll(dynamic.getComments());
            }
            total = dynamic.getComment_num();
        } else {
            likes.clear();
            if (dynamic.getLikes() != null) {
                likes.addAll(dynamic.getLikes());
            }
            total = dynamic.getLike_num();
        }
        showList();
    }

    /** A new comment goes to the top of the list. */
    public void onCommentSuccess(DynamicComment comment) {
        comments.add(0, comment);
        // Keeps the tab count in step without a reload: 5 becomes 6.
        total++;
        showList();
    }

    public void onCommentDeleted(int position) {
        if (position >= 0 && position < comments.size()) {
            comments.remove(position);
            // Clamped at zero so the count never goes negative. An out-of-range position changes
            // nothing but still refreshes the display.
            total = Math.max(0, total - 1);
        }
        showList();
    }

    /**
     * The listener is told even before the view exists, while the list update waits until
     * onCreateView has set recyclerView.
     */
    public void showList() {
        if (listener != null) {
            listener.updateTabCount(total, type);
        }
        if (recyclerView == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    public class ListAdapter extends BaseRecyclerAdapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return type == 1 ? comments.size() : likes.size();
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_dynamic_comment_cyl;
        }

        @Override
        public void onBindItem(ViewHolder holder, final int position) {
            if (type == 1) {
                final DynamicComment comment = comments.get(position);
                holder.loadImage(R.id.iv_avatar, comment.getAvatar_url(), R.mipmap.icon_default_avatar);
                holder.setText(R.id.tv_nickname, comment.getNickname());
                String reply = comment.getReply_nickname();
                // A reply shows the prefix and the replied user's nickname before the content. A
                // null or empty reply nickname shows the content alone.
                holder.setText(R.id.tv_content, reply == null || reply.isEmpty() ? comment.getContent() : "回复@" + reply + "：" + comment.getContent());
                holder.setText(R.id.tv_time, comment.getCreated_at_text());
                holder.itemView.setOnClickListener(v -> listener.onCommentClick(comment, position));
                holder.itemView.setOnLongClickListener(v -> {
                    listener.onCommentLongClick(comment, position);
                    return true;
                });
            } else {
                final User user = likes.get(position);
                holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), R.mipmap.icon_default_avatar);
                holder.setText(R.id.tv_nickname, user.getNickname());
                // Liker rows reuse the comment layout, so these fields are blanked in case a
                // recycled holder still carries old text.
                holder.setText(R.id.tv_content, "");
                holder.setText(R.id.tv_time, "");
                holder.itemView.setOnClickListener(v -> ApiProvider.getApiRegistry().openUserProfile(user.getId()));
                // Clears any long-press handler left on a recycled row, since likers have no menu.
                holder.itemView.setOnLongClickListener(null);
            }
        }
    }
}
