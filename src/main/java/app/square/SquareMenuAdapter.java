/*
 * Turns a list of TabMenu entries into top menu cells and sends their clicks back to
 * SquarePresenter. Binding fills the title, subtitle and background, then picks an animated SVGA
 * icon or a static image by the icon URL's suffix, and finally hands the title view to the
 * presenter for animation. Each holder gets one click listener when it is created, and that
 * listener looks up the holder's current position only when a click happens. The adapter keeps the
 * caller's menus list by reference, so changes to that list show up on the next bind or click.
 */
package app.square;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.y.l.m.yuanfen.R;

import com.ansen.shape.AnsenImageView;
import com.app.model.protocol.bean.TabMenu;
import com.app.svga.SVGAImageView;
import com.bravatro.kiwi.view.LoadingTextView;

import java.util.List;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

import widget.OnNormalClickListener;

public class SquareMenuAdapter extends BaseRecyclerAdapter<ViewHolder> {
    public List<TabMenu> menus;
    public SquarePresenter presenter;

    public SquareMenuAdapter(List<TabMenu> menus, SquarePresenter presenter) {
        this.menus = menus;
        this.presenter = presenter;
    }

    public TabMenu getMenu(int position) {
        return menus.get(position);
    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_square_top_menu_cyl;
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        // Holders are kept out of the recycle pool, so a started loading animation or an icon
        // visibility change stays with this cell and is not carried into a different menu's cell.
        holder.setIsRecyclable(false);
        TabMenu tabMenu = menus.get(position);
        SVGAImageView svgImg = (SVGAImageView) holder.getView(R.id.svga);
        LoadingTextView textView = (LoadingTextView) holder.getView(R.id.tv_title);
        TextView subHead = (LoadingTextView) holder.getView(R.id.tv_sub_title);
        // An animated menu shows a fixed in-progress title and starts the loading effect; its
        // configured title and title color are not applied on this path.
        if (tabMenu.isAnima()){
            textView.setText("匹配中");
            textView.startLoading();
        }else {
            textView.setText(tabMenu.getTitle());
            // The color is parsed only when one is given; Color.parseColor accepts values such as
            // "#FF8800" and throws on text it cannot read.
            if (!TextUtils.isEmpty(tabMenu.getTitle_color())){
                textView.setTextColor(Color.parseColor(tabMenu.getTitle_color()));
            }
        }
        subHead.setText(tabMenu.getSub_head());
        holder.displayImage(R.id.iv_bg, tabMenu.getBg_url());
        // An icon URL such as "x.svga" plays in the SVGA view; an empty URL or one like "x.png"
        // hides the SVGA view and shows the static icon instead.
        if (!TextUtils.isEmpty(tabMenu.getIcon_url())&&tabMenu.getIcon_url().endsWith(".svga")){
            svgImg.loadUrl(tabMenu.getIcon_url());
        }else{
            svgImg.setVisibility(View.INVISIBLE);
            AnsenImageView ansenImageView = (AnsenImageView) holder.getView(R.id.iv_tab_icon);
            ansenImageView.setVisibility(View.VISIBLE);
            holder.displayImage(R.id.iv_tab_icon, tabMenu.getIcon_url());
        }
        presenter.animateMenu(tabMenu,textView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onHolderCreated(ViewHolder holder) {
        super.onHolderCreated(holder);
        // One listener serves both the rl_top_menu child and the whole item view, but it opens a
        // menu only for clicks on a view whose id is rl_top_menu.
        TopMenuClickListener clickListener = new TopMenuClickListener(holder);
        holder.setClickListener(R.id.rl_top_menu, clickListener);
        holder.itemView.setOnClickListener(clickListener);
    }

    public class TopMenuClickListener extends OnNormalClickListener {
        public ViewHolder holder;

        public TopMenuClickListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onNormalClick(View v) {
            // The position is read at click time rather than at creation, so inserts and moves do
            // not send the click to the wrong menu; NO_POSITION, returned while the item is being
            // removed or laid out, is ignored.
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            TabMenu tabMenu = menus.get(position);
            if (tabMenu == null) return;
            if (v.getId() == R.id.rl_top_menu) {
                presenter.openMenu(tabMenu);
            }
        }
    }

    /**
     * 查询拋球活动位置
     */
    public int findThrowBallIndex() {
        // Linear scan that returns the first throw-ball menu's index, or -1 when no entry matches
        // or the list is empty.
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).isThrowBall()) {
                return i;
            }
        }
        return -1;
    }
}
