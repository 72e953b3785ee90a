package k.i.w.i.share.select;

import com.app.activity.SimpleCoreActivity;

/**
 * The "Share Select" page, whose content the app does not hold yet: a plain page.
 */
public class ShareSelectActivity extends SimpleCoreActivity {
}
