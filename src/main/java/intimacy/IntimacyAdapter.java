/*
 * Renders the presenter's list of IntimacyLevelInfo rows, reading the count and each item directly
 * from IntimacyPresenter, so the presenter's list is what the rows show. Each row's stage_status
 * picks its layout. onBindItem fills the HTML title and description, then sets the visibility of
 * the description and the connector images from the row's openShow flag and whether the row is
 * first or last. Tapping a row flips openShow and rebinds only that row, with change and move
 * animations set to 300 ms once the adapter is attached.
 */
package intimacy;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import c.y.l.m.chat.R;

import com.app.model.protocol.bean.IntimacyLevelInfo;
import com.app.views.HtmlTextView;

import java.util.Iterator;

public final class IntimacyAdapter extends BaseRecyclerAdapter<ViewHolder> {


    public final IntimacyPresenter presenter;

    public IntimacyAdapter(IntimacyPresenter presenter) {
        super();
        this.presenter = presenter;
    }


    @Override
    public int getHeaderCount() {
        return -1;
    }

    @Override
    public int getItemLayout(int viewType) {
        // View types come from getItemViewType: stage_status 0 to 3 each get their own layout, and
        // any other value, including the -1 returned for a missing item, falls to the default
        // layout.
        int layoutId;
        switch(viewType) {
            case 0:
                layoutId = R.layout.item_intimacy_residue_cyl;
                break;
            case 1:
                layoutId = R.layout.item_intimacy_done_cyl;
                break;
            case 2:
                layoutId = R.layout.item_intimacy_current_cyl;
                break;
            case 3:
                layoutId = R.layout.item_intimacy_phase_cyl;
                break;
            default:
                layoutId = R.layout.item_intimacy_other_cyl;
        }

        return layoutId;
    }

    @Override
    public int getItemCount() {
        return this.presenter.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's stage_status doubles as the view type; it is -1 when the presenter has no item
        // at this position, which getItemLayout maps to the default layout.
        IntimacyLevelInfo intimacyLevelInfo = presenter.getIntimacy(position);
        if(intimacyLevelInfo != null) {
            return intimacyLevelInfo.getStage_status();
        }
        return -1;
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        IntimacyLevelInfo info = this.presenter.getIntimacy(position);


        if (info != null){
            // Joins the text entries into one HTML string with a line break between entries but
            // not after the last, e.g. ["a", "b", "c"] gives a<br/>b<br/>c.
            if (!info.getList_text().isEmpty()){
                HtmlTextView textDesc = (HtmlTextView) holder.findViewById(R.id.tv_description_01);
                StringBuilder sb = new StringBuilder();
                int index = 0;
                Iterator iterator = info.getList_text().iterator();

                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    int currentIndex = index++;

                    sb.append((String) item);
                    if (currentIndex != info.getList_text().size() - 1) {
                        sb.append("<br/>");
                    }
                }
                textDesc.setHtmlText(sb.toString());
            }else {
                // Hiding the description here is not final: the openShow branches below set its
                // visibility again on every bind.
                holder.setVisibility(R.id.tv_description_01,View.GONE);
            }

            if (!info.getTitle().isEmpty()){
                // The title is parsed as HTML, so markup in it is rendered rather than shown as
                // literal text.
                holder.setText(R.id.tv_title,Html.fromHtml(info.getTitle()));
            }else{
                holder.setVisibility(R.id.tv_title,View.GONE);
            }
            // Every branch sets the description and each connector image explicitly, because
            // holders are reused and would otherwise keep the previous row's visibility.
            if( info.isOpenShow() ){

                // An expanded row with text shows the description and all connector images, then
                // trims the images at the ends of the list.
                if (!info.getList_text().isEmpty()){
                    holder.setVisibility(R.id.tv_description_01,View.VISIBLE);
                    holder.setVisibility(R.id.iv_intimacy_start_radius_01,View.VISIBLE);
                    holder.setVisibility(R.id.iv_intimacy_start_radius_02,View.VISIBLE);
                    holder.setVisibility(R.id.iv_intimacy_start_radius_03,View.VISIBLE);
                    holder.setVisibility(R.id.iv_intimacy_start_down,View.VISIBLE);
                    holder.setVisibility(R.id.iv_intimacy_start_radius_04,View.VISIBLE);
                    holder.setVisibility(R.id.iv_intimacy_start_radius_05,View.VISIBLE);
                    // INVISIBLE keeps the top images' space so the row does not shift, unlike
                    // GONE; isFirst is tested before isLast, so a single-row list takes this
                    // branch and keeps its down arrow.
                    if (presenter.isFirst(position)){
                        holder.setVisibility(R.id.iv_intimacy_start_radius_01,View.INVISIBLE);
                        holder.setVisibility(R.id.iv_intimacy_start_radius_02,View.INVISIBLE);
                        holder.setVisibility(R.id.iv_intimacy_start_radius_05,View.VISIBLE);
                    }else if(presenter.isLast(position)){
                        holder.setVisibility(R.id.iv_intimacy_start_down,View.GONE);
                        holder.setVisibility(R.id.iv_intimacy_start_radius_03,View.GONE);
                        holder.setVisibility(R.id.iv_intimacy_start_radius_04,View.GONE);
                        holder.setVisibility(R.id.iv_intimacy_start_radius_05,View.GONE);
                    }

                }else if (!info.getList_text().isEmpty()){
                    holder.setVisibility(R.id.tv_description_01,View.VISIBLE);
                    holder.setVisibility(R.id.iv_intimacy_start_radius_01,View.GONE);
                    holder.setVisibility(R.id.iv_intimacy_start_radius_02,View.VISIBLE);
                    holder.setVisibility(R.id.iv_intimacy_start_radius_03,View.VISIBLE);
                    holder.setVisibility(R.id.iv_intimacy_start_down,View.VISIBLE);
                    holder.setVisibility(R.id.iv_intimacy_start_radius_04,View.VISIBLE);
                    holder.setVisibility(R.id.iv_intimacy_start_radius_05,View.GONE);
                    if (presenter.isFirst(position)){
                        holder.setVisibility(R.id.iv_intimacy_start_radius_01,View.INVISIBLE);
                        holder.setVisibility(R.id.iv_intimacy_start_radius_02,View.INVISIBLE);
                    }else if(presenter.isLast(position)){
                        holder.setVisibility(R.id.iv_intimacy_start_down,View.GONE);
                        holder.setVisibility(R.id.iv_intimacy_start_radius_03,View.GONE);
                        holder.setVisibility(R.id.iv_intimacy_start_radius_04,View.GONE);
                    }
                }else{
                    // An expanded row with no text hides the description and shows only the second
                    // image and the down arrow.
                    holder.setVisibility(R.id.tv_description_01,View.GONE);
                    holder.setVisibility(R.id.iv_intimacy_start_radius_01,View.GONE);
                    holder.setVisibility(R.id.iv_intimacy_start_radius_02,View.VISIBLE);
                    holder.setVisibility(R.id.iv_intimacy_start_radius_03,View.GONE);
                    holder.setVisibility(R.id.iv_intimacy_start_radius_04,View.GONE);
                    holder.setVisibility(R.id.iv_intimacy_start_radius_05,View.GONE);
                    holder.setVisibility(R.id.iv_intimacy_start_down,View.VISIBLE);
                    // Here isLast is tested first, so in a single-row list the down arrow is
                    // hidden and the second image stays visible.
                    if (presenter.isLast(position)){
                        holder.setVisibility(R.id.iv_intimacy_start_down,View.GONE);
                    }else if(presenter.isFirst(position)){
                        holder.setVisibility(R.id.iv_intimacy_start_radius_02,View.INVISIBLE);
                    }
                }
            }else{
                // A collapsed row gets the same visibility as an expanded row without text,
                // whatever its text list holds.
                holder.setVisibility(R.id.tv_description_01,View.GONE);
                holder.setVisibility(R.id.iv_intimacy_start_radius_01,View.GONE);
                holder.setVisibility(R.id.iv_intimacy_start_radius_02,View.VISIBLE);
                holder.setVisibility(R.id.iv_intimacy_start_radius_03,View.GONE);
                holder.setVisibility(R.id.iv_intimacy_start_radius_04,View.GONE);
                holder.setVisibility(R.id.iv_intimacy_start_radius_05,View.GONE);
                holder.setVisibility(R.id.iv_intimacy_start_down,View.VISIBLE);
                if (presenter.isLast(position)){
                    holder.setVisibility(R.id.iv_intimacy_start_down,View.GONE);
                }else if (presenter.isFirst(position)){
                    holder.setVisibility(R.id.iv_intimacy_start_radius_02,View.INVISIBLE);
                }
            }

            // The listener changes the shared item itself, so the new openShow survives rebinds
            // until the presenter reloads the list and resets it from isNotOther.
            holder.setItemClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View it) {

                    info.setOpenShow(!info.isOpenShow());
                    // Rebinding only this position lets the item animator play the 300 ms change
                    // animation instead of redrawing the whole list.
                    notifyItemChanged(position);
                }
            }, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The animator is null if it has been removed from the RecyclerView, hence the check
        // before setting durations.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if(itemAnimator != null) {
            itemAnimator.setChangeDuration(300L);
            itemAnimator.setMoveDuration(300L);
        }

    }

}
