/*
 * Fills a list of profile details, one row per TagInfo, with its title and its content. The list
 * is held by reference, so rows follow what the list holds when the view next binds.
 */
package detail;

import android.content.Context;

import com.app.model.protocol.bean.TagInfo;

import java.util.List;

import c.y.l.m.userdetail.R;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * The lines of a profile's details (sex, age, hometown, ...): each its name and value.
 */
public class InfoTagAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public List<TagInfo> tags;

    public InfoTagAdapter(Context context, List<TagInfo> tags) {
        this.context = context;
        this.tags = tags;
    }

    /**
     * Replaces the list without notifying the adapter, so rows change only on the next refresh the
     * caller triggers.
     */
    public void setData(List<TagInfo> tags) {
        this.tags = tags;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return tags == null ? 0 : tags.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_info_tag_cyl;
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        TagInfo tag = tags.get(position);
        holder.setText(R.id.tv_tag_title, tag.title);
        holder.setText(R.id.tv_tag_content, tag.content);
    }
}
