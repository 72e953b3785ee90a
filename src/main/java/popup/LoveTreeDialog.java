package popup;

import android.content.Context;

import com.app.model.protocol.bean.TipPopup;
import com.bravatro.assemble.R;

/**
 * The love tree popup (tip popup style "love_tree"): its picture and text, and a button that opens
 * the love tree page named by click_url.
 */
public class LoveTreeDialog extends PopupDialog {

    public LoveTreeDialog(Context context, TipPopup tipPopup) {
        super(context, tipPopup, R.string.dialog_view_detail);
    }
}
