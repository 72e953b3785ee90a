package popup;

import android.content.Context;

import com.app.model.protocol.bean.TipPopup;
import com.bravatro.assemble.R;

/**
 * Why the user cannot join a family (tip popup style "join_family_limit"); the button opens the
 * popup's click_url when it has one.
 */
public class JoinFamilyLimitDialog extends PopupDialog {

    public JoinFamilyLimitDialog(Context context, TipPopup tipPopup) {
        super(context, tipPopup, R.string.dialog_view_detail);
    }
}
