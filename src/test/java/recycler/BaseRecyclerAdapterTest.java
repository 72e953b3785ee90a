/*
 * Exercises BaseRecyclerAdapter through a small subclass inside a RecyclerView laid out at an
 * exact size. The adapter supplies the item count and layout id and binds each row in onBindItem,
 * and onHolderCreated counts the holders the base class makes. Binding uses the holder's helpers
 * for text, optional text, placeholder images and click listeners. The checks cover row contents,
 * a hidden empty text, one holder per visible row, and positions read back from the clicked views'
 * tags.
 */
package recycler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravatro.assemble.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A BaseRecyclerAdapter in a laid-out RecyclerView: rows are made from the subclass's layout,
 * bound with their text and image, and click listeners set through the holder hand the row's
 * position to the listener in the clicked view's tag.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Rows of layout_chat_top_tip: title and content texts, the avatar's placeholder image. */
    static class TipAdapter extends BaseRecyclerAdapter<ViewHolder> {
        final List<String> titles;
        final List<Integer> clickedRows = new ArrayList<>();
        final List<Integer> clickedAvatars = new ArrayList<>();
        /**
         * Counts onHolderCreated calls, used to check that one holder is made per visible row.
         */
        int holdersCreated;

        final View.OnClickListener rowListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder stores the position as a tag keyed by the view's own id; this
                // listener unboxes it to int, and the avatar one keeps Integer.
                clickedRows.add((int) v.getTag(v.getId()));
            }
        };
        final View.OnClickListener avatarListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickedAvatars.add((Integer) v.getTag(v.getId()));
            }
        };

        TipAdapter(List<String> titles) {
            this.titles = titles;
        }

        @Override
        public int getItemCount() {
            return titles.size();
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_chat_top_tip;
        }

        @Override
        public void onHolderCreated(ViewHolder holder) {
            // The super call keeps the base class's own holder setup.
            super.onHolderCreated(holder);
            holdersCreated++;
        }

        @Override
        public void onBindItem(ViewHolder holder, int position) {
            holder.setText(R.id.tv_top_tip_title, titles.get(position));
            // Row 1 gets an empty string, which setOptionalText hides with GONE.
            holder.setOptionalText(R.id.tv_top_tip_content, position == 1 ? "" : "row " + position);
            // An empty URL still leaves the placeholder drawable in place, so each avatar's
            // drawable is non-null.
            holder.loadImage(R.id.iv_top_tip_avatar, "", R.drawable.bg_top_tip_avatar);
            holder.setItemClickListener(rowListener, position);
            holder.setOnClickListener(R.id.iv_top_tip_avatar, avatarListener, position);
        }
    }

    @Test
    public void rowsAreBoundAndClicksCarryTheirPosition() {
        TipAdapter adapter = new TipAdapter(Arrays.asList("Alice", "Bob", "Carol"));
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Exact specs give 1920 pixels, enough for all three rows.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        // Idles the main looper so any work posted during layout runs before the checks.
        shadowOf(getMainLooper()).idle();

        assertEquals(3, recyclerView.getChildCount());
        assertEquals(3, adapter.holdersCreated);
        for (int i = 0; i < 3; i++) {
            View row = recyclerView.getChildAt(i);
            ViewHolder holder = (ViewHolder) recyclerView.getChildViewHolder(row);
            // The holder's position field matches its adapter position.
            assertEquals(i, holder.position);
            assertEquals(adapter.titles.get(i), ((TextView) row.findViewById(R.id.tv_top_tip_title)).getText().toString());
            assertNotNull(((ImageView) holder.getView(R.id.iv_top_tip_avatar)).getDrawable());
        }
        TextView content0 = recyclerView.getChildAt(0).findViewById(R.id.tv_top_tip_content);
        TextView content1 = recyclerView.getChildAt(1).findViewById(R.id.tv_top_tip_content);
        assertEquals("row 0", content0.getText().toString());
        assertEquals(View.VISIBLE, content0.getVisibility());
        assertEquals(View.GONE, content1.getVisibility());

        recyclerView.getChildAt(2).performClick();
        recyclerView.getChildAt(0).performClick();
        // Clicks are recorded in order, each with its own row's position.
        assertEquals(Arrays.asList(2, 0), adapter.clickedRows);

        recyclerView.getChildAt(1).findViewById(R.id.iv_top_tip_avatar).performClick();
        assertEquals(Arrays.asList(1), adapter.clickedAvatars);
    }
}
