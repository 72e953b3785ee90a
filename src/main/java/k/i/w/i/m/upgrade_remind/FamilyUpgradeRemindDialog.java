package k.i.w.i.m.upgrade_remind;

import android.content.Context;

import com.app.model.protocol.bean.UpgradeInfo;

/** Tells the family's members that the family reached a new level. */
public class FamilyUpgradeRemindDialog extends MedalLightUpRemindDialog {
    public FamilyUpgradeRemindDialog(Context context) {
        super(context);
    }

    public void setUpgradeInfo(UpgradeInfo info) {
        if (info != null) {
            bindData(info);
        }
    }
}
