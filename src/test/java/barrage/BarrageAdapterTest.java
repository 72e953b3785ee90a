/*
 * Tests that BarrageAdapter shows each queued message as a child view that crosses the barrage
 * view and is then removed, in queue order. A click on a message view reports its data. A view
 * that has crossed is held in the config's cache under its type, and a later message reuses it
 * instead of inflating a new one.
 */
package barrage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import config.BarrageConfig;
import host.AppHost;
import model.BarrageItem;

/** Queued barrage messages fly across the barrage view one after another; a click reports its message. */
@RunWith(RobolectricTestRunner.class)
public class BarrageAdapterTest {
    /**
     * The type is always 1, the same key used to read and refill the cache below.
     */
    static class Msg implements BarrageItem {
        final String text;
        Msg(String text) { this.text = text; }
        public int getType() { return 1; }
    }

    @Test
    public void rendersEachQueuedMessageAndReportsClicks() {
        AppHost host = new AppHost();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout barrageView = new FrameLayout(activity);
        activity.setContentView(barrageView);
        List<String> clicked = new ArrayList<>();
        // Clicks record the message text; each row uses the platform's simple_list_item_1 layout,
        // whose root is a TextView, so onBind can cast itemView.
        BarrageAdapter<Msg> adapter = new BarrageAdapter<Msg>((holder, data) -> clicked.add(data.text), activity) {
            public int getItemType(Msg item) { return android.R.layout.simple_list_item_1; }
            public BarrageViewHolder<Msg> onCreateViewHolder(View itemView, int viewType) {
                return new BarrageViewHolder<Msg>(itemView) {
                    public void onBind(Msg data) { ((TextView) itemView).setText(data.text); }
                };
            }
        };
        BarrageConfig config = new BarrageConfig(barrageView, 1, 1);
        adapter.setConfig(config);
        List<String> shown = new ArrayList<>();
        // Records each child's text when it is added, so the order of display survives after the
        // views are removed.
        barrageView.setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) { shown.add(((TextView) child).getText().toString()); }
            public void onChildViewRemoved(View parent, View child) {}
        });
        adapter.addItems(Arrays.asList(new Msg("你好"), new Msg("欢迎")));
        // Waits until both messages have been added and the view is empty again, meaning both have
        // crossed.
        host.waitFor(() -> shown.size() == 2 && barrageView.getChildCount() == 0);
        assertEquals(Arrays.asList("你好", "欢迎"), shown);
        // A message that has crossed waits for reuse; a click on it reports its message.
        View first = config.getCacheView(1);
        String crossed = ((TextView) first).getText().toString();
        first.performClick();
        assertEquals(Arrays.asList(crossed), clicked);
        // Puts the view back at the head of the type-1 cache so that the next message picks it up.
        config.cache.get(1).addFirst(first);
        adapter.addItems(Arrays.asList(new Msg("再见")));
        host.waitFor(() -> shown.size() == 3);
        // The same View now shows the new message, showing it was rebound rather than newly
        // inflated.
        assertEquals("再见", ((TextView) first).getText().toString());
    }
}
