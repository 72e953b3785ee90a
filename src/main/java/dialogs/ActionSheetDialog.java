/*
 * Builds a bottom sheet in code: one centred TextView row per ActionSheetItem, in list order,
 * inside a white vertical LinearLayout, then pins the window to the bottom at full width. A tap
 * closes the sheet before calling the listener with the row's index and item. The listener is read
 * at tap time, so setListener may be called after construction; with no listener set, a tap only
 * closes the sheet.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import actionsheet.ActionSheetItem;

/**
 * A sheet of choices at the bottom of the screen, one row per item; a tap closes it and tells the
 * listener which item (index and item) was chosen.
 */
public class ActionSheetDialog extends Dialog {

    public interface ActionSheetListener {
        void onItemClick(int index, ActionSheetItem item);
    }

    public ActionSheetListener listener;
    public final LinearLayout itemsView;

    public ActionSheetDialog(Context context, List<ActionSheetItem> items) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        itemsView = new LinearLayout(context);
        itemsView.setOrientation(LinearLayout.VERTICAL);
        itemsView.setBackgroundColor(Color.WHITE);
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            final ActionSheetItem item = items.get(i);
            TextView row = new TextView(context);
            // A non-null subtitle is appended directly after the title, with no separator.
            row.setText(item.subtitle == null ? item.getTitle() : item.getTitle() + item.subtitle);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(16);
            // A positive color is taken as a colour resource id; zero or below leaves the text
            // black.
            row.setTextColor(item.color > 0 ? context.getResources().getColor(item.color) : Color.BLACK);
            if (item.icon > 0) {
                row.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
            }
            row.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onItemClick(index, item);
                }
            });
            // Rows are 50 dp tall, converted with the display density; at a density of 3.0 a row
            // is 150 pixels.
            itemsView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        }
        setContentView(itemsView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setListener(ActionSheetListener listener) {
        this.listener = listener;
    }
}
