package popup;

import android.content.Context;

import com.app.model.protocol.bean.TipPopup;
import com.bravatro.assemble.R;

/**
 * The first-recharge offer (tip popup style "first_recharge"): its picture and text, and a
 * button that opens the offer's click_url.
 */
public class FirstRechargeDialog extends PopupDialog {

    public FirstRechargeDialog(Context context, TipPopup tipPopup) {
        super(context, tipPopup, R.string.dialog_recharge_now);
    }
}
