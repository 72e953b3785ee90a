/*
 * Lists the users of the presenter's current air drop, reading presenter.getUsers() on every count
 * and bind instead of keeping its own list. Since setLevel empties and refills that list, the rows
 * follow it only when the adapter is next notified.
 */
package airdrop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.User;

import app.base.ImageLoader;
import k.i.w.i.m.airdrop.R;

/** The users who grabbed a detonated air drop: avatar and nickname, as the presenter holds them. */
public class AirDropAdapter extends RecyclerView.Adapter<AirDropAdapter.Holder> {
    public final AirDropPresenter presenter;
    public final ImageLoader imageLoader = new ImageLoader(R.mipmap.icon_default_gift_airdrop);

    public AirDropAdapter(AirDropPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Looks the avatar and nickname views up once per created row, so binding only sets their
     * content.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickname = itemView.findViewById(R.id.tv_nickname);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_drop_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // position indexes the presenter's list directly, so that list must not change between
        // getItemCount and this bind without a notify.
        User user = presenter.getUsers().get(position);
        holder.nickname.setText(user.getNickname());
        imageLoader.showImageDefault(user.getAvatar_url(), holder.avatar);
    }

    @Override
    public int getItemCount() {
        return presenter.getUsers().size();
    }
}
