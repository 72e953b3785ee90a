/*
 * Builds and fills the whole card in its constructor, so a caller only constructs and shows it;
 * family must be non-null because every field is read at once. The confirm button dismisses the
 * dialog first, then asks the app's router to open the family detail page by the family id, passed
 * as a string.
 */
package popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.Family;
import com.bravatro.assemble.R;

import app.api.ApiProvider;
import app.base.ImageLoader;

/**
 * A family's card: avatar, name, id, member count and introduction, with a button that opens the
 * family's detail page.
 */
public class FamilyCardDialog extends Dialog {
    public final Family family;

    public FamilyCardDialog(Context context, Family family) {
        super(context);
        this.family = family;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_family_card);
        if (getWindow() != null) {
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ImageView avatarView = findViewById(R.id.iv_avatar);
        // An empty avatar url sends no load, so the layout's own image stays.
        if (!TextUtils.isEmpty(family.getAvatar_url())) {
            new ImageLoader().showImage(family.getAvatar_url(), avatarView, -1);
        }
        ((TextView) findViewById(R.id.tv_name)).setText(family.getName());
        ((TextView) findViewById(R.id.tv_id)).setText(context.getString(R.string.dialog_family_card_id, family.getId()));
        ((TextView) findViewById(R.id.tv_member_num)).setText(context.getString(R.string.dialog_family_card_members, family.getUser_num()));
        TextView descriptionsView = findViewById(R.id.tv_descriptions);
        descriptionsView.setText(family.getDescriptions());
        // The introduction row collapses when the family has none, so the card shrinks rather than
        // leaving a blank gap.
        descriptionsView.setVisibility(TextUtils.isEmpty(family.getDescriptions()) ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            ApiProvider.getApiRegistry().openFamilyDetail(String.valueOf(family.getId()));
        });
    }
}
