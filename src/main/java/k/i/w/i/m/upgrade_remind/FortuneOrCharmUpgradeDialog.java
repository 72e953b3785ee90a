/*
 * Shows a fortune or charm level rise in the medal dialog's layout and views, filled from an
 * interaction's upgrade_info rather than from a bare UpgradeInfo. This bindData overloads the
 * parent's, so the argument type picks which one runs.
 */
package k.i.w.i.m.upgrade_remind;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.UpgradeInfo;
import com.bravatro.kiwi.R;

import app.base.ImageLoader;

/**
 * Tells the user that the fortune or charm level went up: the level's icon, title, new level
 * and text from the interaction's upgrade_info.
 */
public class FortuneOrCharmUpgradeDialog extends MedalLightUpRemindDialog {

    public FortuneOrCharmUpgradeDialog(Context context) {
        super(context);
    }

    public void bindData(InterAction interAction) {
        UpgradeInfo info = interAction.getUpgrade_info();
        // Without upgrade_info the method returns before any view is touched, so the views keep
        // what they showed before.
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.getTitle())) {
            titleView.setText(info.getTitle());
        } else {
            // Without a server title, isCharm picks the charm title string or the fortune one.
            titleView.setText(info.isCharm() ? R.string.dialog_charm_upgrade_title : R.string.dialog_fortune_upgrade_title);
        }
        levelView.setText(getContext().getString(R.string.dialog_upgrade_level, info.getLevel()));
        // The upgrade's own content wins, and when it is empty the interaction's content is shown
        // instead.
        contentView.setText(TextUtils.isEmpty(info.getContent()) ? interAction.getContent() : info.getContent());
        if (!TextUtils.isEmpty(info.getIcon_url())) {
            new ImageLoader().showImage(info.getIcon_url(), iconView, -1);
        }
    }
}
