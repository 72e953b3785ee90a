/*
 * Shows a given list of medals as RecyclerView rows. onCreateViewHolder inflates the medal item
 * layout, and Holder finds its picture and name views once per row. onBindViewHolder then only
 * writes the medal at that position into them. The constructor keeps the list it is given, and the
 * row count follows that list's size.
 */
package medal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Medals;
import com.bravatro.assemble.R;

import java.util.List;

import app.base.ImageLoader;

/**
 * A user's medals in a row of the profile: each medal's picture and name.
 */
public class MedalAdapter extends RecyclerView.Adapter<MedalAdapter.Holder> {
    public final Context context;
    public final List<Medals> medals;
    /**
     * One loader serves every row instead of one being created on each bind.
     */
    public final ImageLoader imageLoader = new ImageLoader();

    public MedalAdapter(Context context, List<Medals> medals) {
        this.context = context;
        this.medals = medals;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached, because RecyclerView attaches
        // rows itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_medal_cyl, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Medals medal = medals.get(position);
        holder.name.setText(medal.getName());
        // The -1 is handed to showImage unchanged, and the same value is used for every medal.
        imageLoader.showImage(medal.getImage_url(), holder.image, -1);
    }

    @Override
    public int getItemCount() {
        return medals.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;

        /**
         * The views are looked up once here, so binding does not search the row again.
         */
        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_medal);
            name = itemView.findViewById(R.id.tv_medal_name);
        }
    }
}
