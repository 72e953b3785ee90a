package k.i.w.i.m.airdropview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;

import c.y.l.m.family.R;

/**
 * The air drop entry of a room or family chat: an icon that the page toggles open; open, it shows
 * the air drop activity's level (a tap asks to open the activity) and the last reward dropped;
 * a gift given from the activity goes to the page through the listener's onLottery.
 * Without activities yet, resuming asks the page to refresh them.
 */
public class AirDropView extends LinearLayout {
    public interface AirDropListener {
        void onShowRules();

        void onActivityClick(AirDropActivities air);

        void onRefresh();

        void onLottery(String action, String gift_id, String gift_num);
    }

    public final ImageView iconView;
    public final TextView levelView;
    public final TextView dropView;
    public AirDropListener listener;
    public AirDropActivities activities;
    public String familyId;
    public String scene;
    public boolean expanded;

    public AirDropView(Context context) {
        this(context, null);
    }

    public AirDropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        iconView.setImageResource(R.mipmap.icon_air_drop_entry);
        addView(iconView);
        levelView = new TextView(context);
        levelView.setId(R.id.tv_air_drop_level);
        levelView.setTextColor(0xffffffff);
        levelView.setBackgroundColor(0xcc5b2ecc);
        levelView.setPadding(12, 6, 12, 6);
        levelView.setOnClickListener(v -> {
            if (listener != null && activities != null) {
                listener.onActivityClick(activities);
            }
        });
        addView(levelView);
        dropView = new TextView(context);
        dropView.setTextColor(0xffffe08a);
        dropView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShowRules();
            }
        });
        addView(dropView);
        showExpanded(false);
    }

    public void setListener(AirDropListener listener) {
        this.listener = listener;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void toggle() {
        showExpanded(!expanded);
    }

    public boolean isExpanded() {
        return expanded;
    }

    private void showExpanded(boolean expanded) {
        this.expanded = expanded;
        levelView.setVisibility(expanded ? VISIBLE : GONE);
        dropView.setVisibility(expanded && !TextUtils.isEmpty(dropView.getText()) ? VISIBLE : GONE);
    }

    public void setActivities(AirDropActivities activities) {
        this.activities = activities;
    }

    /** Shows the activity's level ("空投 Lv2"). */
    public void updateActivities(AirDropActivities activities) {
        if (activities != null) {
            levelView.setText(getContext().getString(R.string.air_drop_level, activities.getLevel()));
        }
    }

    /** Shows the reward just dropped. */
    public void updateDrop(AirDrop drop) {
        if (drop == null) {
            return;
        }
        dropView.setText(TextUtils.isEmpty(drop.getReward_text()) ? drop.getName() : drop.getReward_text());
        dropView.setVisibility(expanded ? VISIBLE : GONE);
    }

    /** One gift given to the air drop (the dialog's 送礼物 助力空投). */
    public void sendGift() {
        if (listener != null) {
            listener.onLottery("send_gift", "", "1");
        }
    }

    public void onResume() {
        if (activities == null && listener != null) {
            listener.onRefresh();
        }
    }

    public void release() {
        listener = null;
    }
}
