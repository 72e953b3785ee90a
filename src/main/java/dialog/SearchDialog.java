/*
 * Shows a search field in a dialog. Either button closes the dialog first, then passes the field's
 * text, untrimmed and possibly empty, to onSearch or onCancel.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.bravatro.assemble.R;

/**
 * A search box in a dialog: the listener hears the words typed when search or cancel is tapped.
 */
public class SearchDialog extends Dialog {
    public interface Listener {
        void onSearch(String text);

        void onCancel(String text);
    }

    public final EditText inputView;

    /**
     * The listener is used without a null check, so a null listener throws on the first tap.
     */
    public SearchDialog(Context context, final Listener listener) {
        super(context);
        setContentView(R.layout.dialog_search);
        inputView = findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onSearch(inputView.getText().toString());
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onCancel(inputView.getText().toString());
            }
        });
    }
}
