/*
 * Shows a reward notice in a borderless dialog. Its four views are public so that subclasses fill
 * the same layout. The constructor finds the views, so it must finish before bindData writes an
 * UpgradeInfo into them. The confirm button only dismisses the dialog.
 */
package k.i.w.i.m.upgrade_remind;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.model.protocol.bean.UpgradeInfo;
import com.bravatro.kiwi.R;

import app.base.ImageLoader;

/**
 * Tells the user that a medal was lit up: the medal's icon, name and text (and level, when it
 * has one).
 */
public class MedalLightUpRemindDialog extends Dialog {
    public ImageView iconView;
    public TextView titleView;
    public TextView levelView;
    public TextView contentView;

    public MedalLightUpRemindDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, and this one drops the dialog's
        // title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade_remind);
        if (getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        levelView = findViewById(R.id.tv_level);
        contentView = findViewById(R.id.tv_content);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }

    public void bindData(UpgradeInfo info) {
        if (TextUtils.isEmpty(info.getTitle())) {
            titleView.setText(R.string.dialog_medal_light_up_title);
        } else {
            titleView.setText(info.getTitle());
        }
        // A level of 0 or less hides the level row with GONE, so it takes no space. For example,
        // level 3 shows the level string formatted with 3.
        if (info.getLevel() > 0) {
            levelView.setText(getContext().getString(R.string.dialog_upgrade_level, info.getLevel()));
            levelView.setVisibility(View.VISIBLE);
        } else {
            levelView.setVisibility(View.GONE);
        }
        // The content is set as given, with no fallback text.
        contentView.setText(info.getContent());
        // An empty icon url skips loading, and the icon view keeps what it had.
        if (!TextUtils.isEmpty(info.getIcon_url())) {
            new ImageLoader().showImage(info.getIcon_url(), iconView, -1);
        }
    }
}
