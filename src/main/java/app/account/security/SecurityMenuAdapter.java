/*
 * Drives a RecyclerView list of account-security menu rows read straight from the presenter's
 * current user. Each bind shows a title, an optional subtitle, and a state label that only the
 * mobile-binding and weixin-binding rows fill in. The last row hides its divider. A tap hands that
 * row's Menu back to the presenter, which forwards it to the view. The menu list is fetched again
 * from the user on every call, so it must not change size between getItemCount and bindItem.
 */
package app.account.security;

import android.text.TextUtils;
import android.view.View;

import c.y.l.m.mysetting.R;

import com.app.model.protocol.bean.Menu;
import com.app.model.protocol.bean.User;

public class SecurityMenuAdapter extends recycler.BaseRecyclerAdapter<recycler.ViewHolder> {
    public SecurityPresenter presenter;

    public SecurityMenuAdapter(SecurityPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getItemCount() {
        // A null menu list counts as an empty list, so nothing is bound.
        if (null != presenter.getCurrentUser().getAccount_security_menus()) {
            return presenter.getCurrentUser().getAccount_security_menus().size();
        }
        return 0;
    }

    @Override
    public void bindItem(recycler.ViewHolder vh, int position) {
        final Menu menu = presenter.getCurrentUser().getAccount_security_menus().get(position);
        vh.setText(R.id.tv_title, menu.getTitle());
        if (!TextUtils.isEmpty(menu.getSub_head())) {
            vh.setText(R.id.tv_sub_title, menu.getSub_head());
            vh.setVisibility(R.id.tv_sub_title, View.VISIBLE);
        } else {
            vh.setVisibility(R.id.tv_sub_title, View.GONE);
        }
        // The label is made visible first so each row resets state from a recycled holder; rows
        // other than the two binding URLs then hide it again.
        vh.setVisibility(R.id.tv_state, View.VISIBLE);
        User user = presenter.getCurrentUser();
        if (TextUtils.equals(menu.getUrl(), "app://users/bind_mobile")) {
            // A bound account shows its value in opaque gray; an unbound one shows the unbind
            // string in a second color.
            if (user.isIs_bind_mobile()) {
                vh.setTextColor(R.id.tv_state, 0xff999999);
                vh.setText(R.id.tv_state, user.getMobile());
            } else {
                vh.setText(R.id.tv_state, getString(R.string.unbind));
                vh.setTextColor(R.id.tv_state, 0xffea21a4);
            }
        } else if (TextUtils.equals(menu.getUrl(), "app://users/bind_weixin")) {
            if (user.isIs_bind_weixin()) {
                vh.setTextColor(R.id.tv_state, 0xff999999);
                vh.setText(R.id.tv_state, user.getWeixin_nickname());
            } else {
                vh.setText(R.id.tv_state, getString(R.string.unbind));
                vh.setTextColor(R.id.tv_state, 0xffea21a4);
            }
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so row layout stays the same.
            vh.setVisibility(R.id.tv_state, View.INVISIBLE);
        }
        // With three menus, only position 2 hides view_line.
        if (position == presenter.getCurrentUser().getAccount_security_menus().size() - 1) {
            vh.setVisibility(R.id.view_line, View.GONE);
        } else {
            vh.setVisibility(R.id.view_line, View.VISIBLE);
        }
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onMenuClick(menu);
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_setting_menu_cyl;
    }
}
