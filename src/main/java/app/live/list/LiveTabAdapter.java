/*
 * Binds each tab menu into a row showing its title and, when it has sub heads, a nested horizontal
 * strip of avatars. Tapping a row hands its TabMenu to the presenter, which opens that list.
 * setTabMenus replaces the whole list and redraws every row.
 */
package app.live.list;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.y.l.m.live.R;

import com.app.model.protocol.bean.TabMenu;

import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;
import widget.OnNormalClickListener;

public class LiveTabAdapter extends BaseRecyclerAdapter<ViewHolder> {

    private LiveListPresenter presenter;
    private List<TabMenu> tabMenus;


    public LiveTabAdapter(LiveListPresenter presenter) {
        this.presenter = presenter;
    }

    public void setTabMenus(List<TabMenu> tabMenus) {
        this.tabMenus = tabMenus;
        // Every row is redrawn, since the new list can differ in size and content.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (tabMenus == null){
            return 0;
        }
        return tabMenus.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_live_tab_cyl;
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        if (tabMenus == null){
            return;
        }
        TabMenu tabMenu = tabMenus.get(position);
        holder.setText(R.id.tv_live_rank_title,tabMenu.getTitle());

        RecyclerView recyclerView = (RecyclerView) holder.findViewById(R.id.recyclerview_live_rank_list);
        // An inner adapter and layout manager are created on each bind, but only for tabs that
        // have avatars.
        if(tabMenu.getSub_heads() != null && tabMenu.getSub_heads().size() > 0) {
            // Turns off item change animations in the nested strip.
            recyclerView.setItemAnimator(null);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false);

            LiveRankAvatarAdapter adapter = new LiveRankAvatarAdapter(tabMenu.getSub_heads());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);
        } else {
            // Clears the strip so a reused row does not keep the previous tab's avatars.
            recyclerView.setAdapter(null);
        }
        // The menu is passed along for the listener, which reads it back from the view's tag under
        // the view's own id.
        holder.bindClickListener(itemClickListener,tabMenu);
    }

    private OnNormalClickListener itemClickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            Object object = v.getTag(v.getId());
            // Anything other than a TabMenu under that tag is ignored.
            if (object instanceof TabMenu) {
                presenter.onTabClick((TabMenu) v.getTag(v.getId()));
            }
        }
    };

}
