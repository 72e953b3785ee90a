/*
 * Binds rows of a live ranking list from the presenter's user list, showing rank, nickname,
 * contribution, avatar, level, noble icon and nameplate. The first three positions are collapsed
 * to zero size, so only rank four onward appears as rows. A row click maps its stored position
 * back to a user and passes that user to the presenter to open their details.
 */
package ranking;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import c.y.l.m.live.R;

import com.app.model.protocol.bean.User;
import com.app.svga.SVGAImageView;
import com.app.views.LevelView;

import recycler.BaseRecyclerAdapter;
import recycler.ViewHolder;

import app.base.ImageLoader;

import widget.OnNormalClickListener;

public class RankingAdapter extends BaseRecyclerAdapter<ViewHolder> {
	public RankingPresenter presenter;
	public ImageLoader imageLoader;

	public OnNormalClickListener clickListener = new OnNormalClickListener() {
		@Override
		public void onNormalClick(View view) {
			// The position is read from a tag stored on the view under the view's own id, and
			// setClickListener sets it in onBindItem.
			int position = (int) view.getTag(view.getId());
			User user = presenter.getUsers3().get(position);
			if (user == null) {
				return;
			}
			selectUser(user);
		}
	};

	public RankingAdapter(RankingPresenter presenter) {
		this.presenter = presenter;
		imageLoader = new ImageLoader(-1);
	}

	@Override
	public int getItemCount() {
		return presenter.getUsers3().size();
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_live_ranking_cyl;
	}

	@Override
	public void onBindItem(ViewHolder holder, int position) {
		// Hidden rows stay in the item count, so adapter positions keep matching presenter
		// indices.
		if (position == 0 || position == 1 || position == 2) {
			setItemVisible(holder, false);
			return;
		}
		setItemVisible(holder, true);
		User user = presenter.getUsers3().get(position);
		if (user == null) {
			return;
		}
		// Rank is one-based: position 3 shows "4".
		holder.setText(R.id.tv_num, (position+1)+"");
		holder.setText(R.id.tv_nickname, user.getNickname());
		holder.setText(R.id.tv_contribution, getString(R.string.live_ranking_contribution, user.getRank_value()));
		holder.loadImage(R.id.iv_avatar, user.getAvatar_url(), R.mipmap.icon_home_default);
		LevelView lvLevel = (LevelView) holder.getView(R.id.lv_level);
		lvLevel.setLevel(user.getFortune_level_info());
		if (user.isNoble()) {
			// The SVGA icon is preferred. The static icon URL is used only when the SVGA URL is
			// empty.
			holder.setImageUrl(R.id.iv_noble,
					TextUtils.isEmpty(user.getNoble_icon_svga_url()) ? user.getNoble_icon_url() : user.getNoble_icon_svga_url());
			holder.setVisibility(R.id.iv_noble, View.VISIBLE);
		} else {
			holder.setVisibility(R.id.iv_noble, View.GONE);
		}
		loadNameplate((SVGAImageView) holder.getView(R.id.svga_nameplate_tag), user.getNameplate_url());

		// 分隔线
		holder.setVisibility(R.id.view_line_split, presenter.getUsers3().size() - 1 == position ? View.GONE : View.VISIBLE);
		holder.setClickListener(clickListener, position);
	}

	public final void loadNameplate(SVGAImageView svgaName, String nameplateUrl) {
		if (svgaName == null) {
			return;
		}
		if (TextUtils.isEmpty(nameplateUrl)) {
			svgaName.setVisibility(View.GONE);
			return;
		}
		svgaName.setVisibility(View.VISIBLE);
		// URLs containing ".svga" play as an animation. Other URLs first stop any animation left
		// from an earlier bind, then load as a still image.
		if (nameplateUrl.contains(".svga")) {
			svgaName.loadUrl(nameplateUrl);
		} else {
			svgaName.stopAnimation(true);
			imageLoader.showImageDefault(nameplateUrl, svgaName);
		}
	}

	public final void selectUser(User user) {
		presenter.openUserDetail(user);
	}

	/**
	 * Visibility alone could leave a gap. Width and height are zeroed when hidden, and set back to
	 * match parent by wrap content when shown.
	 */
	public void setItemVisible(ViewHolder holder, boolean visible) {
		RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
		if (visible) {
			param.height = RecyclerView.LayoutParams.WRAP_CONTENT;
			param.width = RecyclerView.LayoutParams.MATCH_PARENT;
			holder.itemView.setVisibility(View.VISIBLE);
		} else {
			holder.itemView.setVisibility(View.GONE);
			param.height = 0;
			param.width = 0;
		}
		holder.itemView.setLayoutParams(param);
	}
}
