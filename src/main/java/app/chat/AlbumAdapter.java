/*
 * Shows each Album of the list as one picture, in the same item layout, with one row for each
 * entry in the list.
 */
package app.chat;

import com.app.model.protocol.bean.Album;
import com.bravatro.assemble.R;

import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

/**
 * The chat header's strip of the partner's album pictures.
 */
public class AlbumAdapter extends BaseRecyclerAdapter<ViewHolder> {
    /**
     * The list is kept as given, not copied, so changes to it appear the next time the rows are
     * bound.
     */
    public final List<Album> albums;

    public AlbumAdapter(List<Album> albums) {
        this.albums = albums;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public int getItemLayout() {
        return R.layout.item_chat_album_cyl;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        holder.loadImage(R.id.iv_album, albums.get(position).getFile_url(), -1);
    }
}
