/*
 * Builds its layout in code: a title above a scrolling column of text rows, placed along the
 * bottom of the screen at full width. Each show requests the family's members with the ranking
 * type and rebuilds the rows in the order the server returns. setFamilyId must be called before
 * show.
 */
package c.y.l.m.family.ranking;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import app.api.ApiProvider;
import c.y.l.m.family.R;

/**
 * The family's contribution ranking: its members ordered by what they gave in the family (gifts,
 * red packets), each row its place, nickname and contribution. Loaded each time it is shown.
 */
public class FamilyRankingClyDialog extends Dialog {
    /** The member list's type that the server orders by contribution. */
    public static final int TYPE_RANKING = 2;
    public final LinearLayout rows;
    /**
     * Sent to the server as a string; it stays 0 if setFamilyId is never called.
     */
    public int familyId;

    public FamilyRankingClyDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText(R.string.family_ranking_title);
        title.setTextSize(17);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        // These paddings, like the row paddings, are raw pixels and are not scaled by screen
        // density.
        title.setPadding(0, 24, 0, 24);
        page.addView(title);
        rows = new LinearLayout(activity);
        rows.setId(R.id.ll_family_ranking);
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(rows);
        page.addView(scroll);
        setContentView(page);
        // Applied after setContentView. Without a window, the defaults remain.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    @Override
    public void show() {
        // The dialog appears first with the previous rows, which are replaced only when the
        // response arrives.
        super.show();
        ApiProvider.getFamilyApi().requestFamilyUserList(TYPE_RANKING, String.valueOf(familyId), null,
                new RequestDataCallback<UserListP>() {
                    @Override
                    public void dataCallback(UserListP p) {
                        // Cleared before the checks, so a failed or empty response leaves no rows
                        // rather than stale ones.
                        rows.removeAllViews();
                        if (p == null || !p.isErrorNone() || p.getUsers() == null) {
                            return;
                        }
                        for (int i = 0; i < p.getUsers().size(); i++) {
                            User user = p.getUsers().get(i);
                            TextView row = new TextView(getContext());
                            // The place is the index plus one, so the first user in the response
                            // shows as 1.
                            row.setText(getContext().getString(R.string.family_ranking_row, i + 1,
                                    user.getNickname(), user.getRank_value()));
                            row.setTextColor(Color.DKGRAY);
                            row.setPadding(32, 16, 32, 16);
                            rows.addView(row);
                        }
                    }
                });
    }
}
