/*
 * Adapts live-room barrage messages to BarrageAdapter. Each Barrage reports its layout resource as
 * its type, and getItemType passes that value on, so the view type and the layout id are the same
 * number. The holder then writes the nickname and the text into that layout's two text views.
 */
package barrage;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import c.y.l.m.live.R;

import model.BarrageItem;

/**
 * The live room's barrage: each pushed barrage message is drawn as its sender's name and text
 * (item_live_barrage_cyl, which is also the item's type).
 */
public class LiveBarrageAdapter extends BarrageAdapter<LiveBarrageAdapter.Barrage> {

    /** One pushed barrage message. */
    public static class Barrage implements BarrageItem {
        public String nickname;
        public String content;

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public int getType() {
            // Every Barrage returns this one layout id, so all items share one view type.
            return R.layout.item_live_barrage_cyl;
        }
    }

    public LiveBarrageAdapter(Context context) {
        super(null, context);
    }

    @Override
    public int getItemType(Barrage item) {
        return item.getType();
    }

    @Override
    public BarrageViewHolder<Barrage> onCreateViewHolder(View itemView, int viewType) {
        return new BarrageViewHolder<Barrage>(itemView) {
            // Looks the two TextViews up on each bind; a null nickname or content shows as empty
            // text.
            @Override
            public void onBind(Barrage data) {
                ((TextView) itemView.findViewById(R.id.tv_barrage_nickname)).setText(data.nickname);
                ((TextView) itemView.findViewById(R.id.tv_barrage_content)).setText(data.content);
            }
        };
    }
}
