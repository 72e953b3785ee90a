package dialogs;

import android.content.Context;

import app.data.DataListener;

/**
 * dialog.ConfirmDialog for a page that asks several questions with one dialog: the title set last
 * is the question's tag, and a confirm hands that tag to the page's DataListener.
 */
public class ConfirmDialog extends dialog.ConfirmDialog {
    public String tag;

    public ConfirmDialog(Context context, String title, String content, String tag, final DataListener listener) {
        super(context, title, content, tag, new dialog.ConfirmDialog.ConfirmDialogListener() {
        });
        this.tag = tag;
        confirmView.setOnClickListener(v -> {
            dismiss();
            listener.onResult(this.tag);
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        tag = title == null ? null : title.toString();
    }
}
