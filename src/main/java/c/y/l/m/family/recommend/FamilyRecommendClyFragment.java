/*
 * Reads its style from the arguments written by newInstance and requests the families for that
 * style on first load. The families open their detail when tapped. The families list is shared
 * state: loadData replaces it whole, and the adapter reads it both on bind and on click. A loading
 * flag keeps a second request from starting while one is still pending.
 */
package c.y.l.m.family.recommend;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.y.l.m.family.R;

import com.app.activity.BaseFragment;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.TabMenu;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiProvider;
import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;
import widget.OnNormalClickListener;

/**
 * One tab of the family square: the families the server lists under the tab's style (recommended,
 * newest, ...); tapping one opens its detail.
 */
public class FamilyRecommendClyFragment extends BaseFragment {
    /**
     * The same key is written in newInstance and read in getStyle.
     */
    public static final String KEY_STYLE = "style";

    public final List<Family> families = new ArrayList<>();
    public final FamilyAdapter adapter = new FamilyAdapter();
    /**
     * Set while a request is pending and cleared in the callback whatever the result.
     */
    public boolean loading;

    public static FamilyRecommendClyFragment newInstance(TabMenu menu) {
        FamilyRecommendClyFragment fragment = new FamilyRecommendClyFragment();
        Bundle args = new Bundle();
        args.putString(KEY_STYLE, menu.getStyle());
        fragment.setArguments(args);
        return fragment;
    }

    public String getStyle() {
        // Falls back to the empty string when there are no arguments or no style in them.
        return getArguments() == null ? "" : getArguments().getString(KEY_STYLE, "");
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_family_recommend_cly);
        RecyclerView list = findViewById(R.id.rv_families);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
    }

    @Override
    public void onFirstLoad() {
        loadData();
    }

    /** Loads the tab's families again from the first page. */
    public void loadData() {
        // A call made while a request is pending is dropped, not queued.
        if (loading) {
            return;
        }
        loading = true;
        // The name is passed empty, so only the style differs between tabs.
        ApiProvider.getFamilyApi().requestFamilyListByName("", getStyle(), null, new RequestDataCallback<FamilyListP>() {
            @Override
            public void dataCallback(FamilyListP result) {
                loading = false;
                // The flag is already cleared at this point, so a failed response or a detached
                // fragment still allows the next load. Neither case touches the list.
                if (result == null || !result.isErrorNone() || !isAdded()) {
                    return;
                }
                families.clear();
                if (result.getFamilies() != null) {
                    families.addAll(result.getFamilies());
                }
                adapter.notifyDataSetChanged();
                // The empty-state view is shown only when the response contained no families.
                setVisibility(R.id.tv_empty, families.isEmpty());
            }
        });
    }

    public class FamilyAdapter extends BaseRecyclerAdapter<ViewHolder> {
        public final OnNormalClickListener clickListener = new OnNormalClickListener() {
            @Override
            public void onNormalClick(View v) {
                // The position is read from the tag stored under the clicked view's id. The range
                // check ignores a row whose index no longer exists after a reload.
                int position = (int) v.getTag(v.getId());
                if (position >= 0 && position < families.size()) {
                    ApiProvider.getApiRegistry().openFamilyDetail(String.valueOf(families.get(position).getId()));
                }
            }
        };

        @Override
        public int getItemCount() {
            return families.size();
        }

        @Override
        public void onBindItem(ViewHolder holder, int position) {
            Family family = families.get(position);
            // Passes this row's position, which the one shared click listener reads back on tap.
            holder.setItemClickListener(clickListener, position);
            holder.loadImage(R.id.iv_family_avatar, family.getAvatar_url(), R.mipmap.icon_default_avatar);
            holder.setText(R.id.tv_family_name, family.getName());
            holder.setText(R.id.tv_family_announcement, family.getDescriptions());
            holder.setText(R.id.tv_person_number, getString(R.string.family_square_members, family.getUser_num()));
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_family_square_cly;
        }
    }
}
