/*
 * Shows a settings list in which each SettingItem is either a section title or a selectable row.
 * getItemViewType maps each item to titleType or normalType, getLayoutIdForType turns that type
 * into the title or row layout, and bindItem fills in the name and, for rows only, the icon.
 */
package app.lantaren;

import android.view.View;

import com.module.voiceroom.R;

import setting.SettingItem;

import recycler.BaseItemAdapter;
import recycler.ViewHolder;

public final class DetailSettingAdapter extends BaseItemAdapter<SettingItem, ViewHolder> {

    public final int normalType = 1;
    /**
     * Keeps the int default of 0 unless assigned; getLayoutIdForType gives the title layout only
     * to this exact value.
     */
    public int titleType;


    @Override
    public void onItemChildClick(ViewHolder holder, SettingItem item, int position, View v) {
        super.onItemChildClick(holder, item, position, v);
    }

    @Override
    public void bindItem(ViewHolder holder, SettingItem item, int position) {
        holder.setText(R.id.tv_name, item.getTitle());
        // Title rows get text only. Other rows show the selected or plain icon and make
        // root_container a click target.
        if (!item.isTitle()) {
            holder.setIcon(R.id.iv_img, item.isSelected() ? item.getSelectedIcon() : item.getIcon());
            addClickViewId(R.id.root_container);
        }
    }

    @Override
    public int getItemViewType(int position) {
        SettingItem item = getItemOrNull(position);
        if (item != null) {
            return item.isTitle() ? titleType : normalType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getLayoutIdForType(int viewType) {
        if (viewType == titleType) {
            return R.layout.item_lantaren_detail_setting_title;
        } else {
            return R.layout.item_lantaren_detail_setting;
        }
    }
}
