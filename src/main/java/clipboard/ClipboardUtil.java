package clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.app.model.RuntimeData;

/**
 * Puts text on the system clipboard. The one copy helper of the app (callers that import it
 * from util / helper / utils are pointed here).
 */
public final class ClipboardUtil {
    private ClipboardUtil() {
    }

    /** Copies text to the clipboard; false when there is no clipboard service. */
    public static boolean copy(String text) {
        Context context = RuntimeData.getInstance().getContext();
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null) {
            return false;
        }
        manager.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        return true;
    }


    public static void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeData.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** Plays a user's nameplate (an SVGA at url) in view, or hides the view when there is none. */
    public static void loadNameplate(com.app.svga.SVGAImageView view, String url) {
        if (view == null) {
            return;
        }
        if (android.text.TextUtils.isEmpty(url)) {
            view.setVisibility(android.view.View.GONE);
            return;
        }
        view.setVisibility(android.view.View.VISIBLE);
        view.loadUrl(url);
    }
}
