/*
 * Keeps its own copy of the backgrounds and a tab code. Every bind reads isShop, so the same rows
 * show either a price with a buy action or a use/in-use state. In the shop, taps on the image or
 * the action go to onBuyClick. Under other tabs, those taps move the single selection to the
 * tapped item, rebind the list and report onModeChanged. Preview taps go to onModePreview under
 * any tab.
 */
package com.module.voiceroom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.RoomMode;
import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.List;

import app.base.ImageLoader;
import recycler.ViewHolder;

/**
 * The voice room's backgrounds in the settings page. Under the "shop" tab each one has its price
 * and a buy button; under the others a click makes it the chosen background. "预览" previews one.
 */
public class VoiceRoomModeAdapter extends RecyclerView.Adapter<ViewHolder> {

    /** What the page does with a background. */
    public interface LantaRenModeListener {
        void onBuyClick(RoomMode item);

        /** item is the room's background now (selected when the list arrives). */
        void onModeSelect(RoomMode item);

        void onModePreview(RoomMode item);

        /** item was chosen as the new background. */
        void onModeChanged(RoomMode item);
    }

    private final Context context;
    private final ImageLoader imageLoader = new ImageLoader(-1);
    private final List<RoomMode> decorates = new ArrayList<>();
    private String code;
    private LantaRenModeListener listener;

    public VoiceRoomModeAdapter(Context context) {
        this.context = context;
    }

    public void setModeListener(LantaRenModeListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the list, so later changes to the caller's list do not reach the rows; a null list
     * empties the adapter. The listener must be set before this call for onModeSelect to be told.
     */
    public void setDecorates(List<RoomMode> list, String code) {
        this.code = code;
        decorates.clear();
        if (list != null) {
            decorates.addAll(list);
        }
        if (!isShop() && listener != null) {
            // Each selected item is reported, so data with two selected items gives two calls.
            for (RoomMode mode : decorates) {
                if (mode.isIs_selected()) {
                    listener.onModeSelect(mode);
                }
            }
        }
        notifyDataSetChanged();
    }

    private boolean isShop() {
        return TextUtils.equals("shop", code);
    }

    @Override
    public int getItemCount() {
        return decorates.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_voice_room_mode, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RoomMode item = decorates.get(position);
        imageLoader.showImageDefault(item.getImage_url(), (ImageView) holder.getView(R.id.iv_mode));
        ((TextView) holder.getView(R.id.tv_title)).setText(item.getTitle());
        TextView action = (TextView) holder.getView(R.id.tv_action);
        if (isShop()) {
            action.setText(context.getString(R.string.voice_mode_buy, item.getPrice()));
        } else {
            action.setText(item.isIs_selected() ? R.string.voice_mode_in_use : R.string.voice_mode_use);
        }
        // The selected state drives the row's highlighted look only outside the shop.
        holder.itemView.setSelected(!isShop() && item.isIs_selected());
        holder.getView(R.id.tv_preview).setOnClickListener(v -> {
            if (listener != null) {
                listener.onModePreview(item);
            }
        });
        // The item is captured at bind time; because every change rebinds through
        // notifyDataSetChanged, it matches the row shown.
        View.OnClickListener choose = v -> {
            if (listener == null) {
                return;
            }
            if (isShop()) {
                listener.onBuyClick(item);
                return;
            }
            // Items are compared by reference. With three backgrounds and the second tapped, the
            // second becomes selected and the first and third are cleared, even if they are equal
            // by value.
            for (RoomMode mode : decorates) {
                mode.setIs_selected(mode == item);
            }
            notifyDataSetChanged();
            listener.onModeChanged(item);
        };
        action.setOnClickListener(choose);
        holder.getView(R.id.iv_mode).setOnClickListener(choose);
    }
}
