/*
 * Feeds a list of Banner entries to the youth banner library: each page is a full-size ImageView
 * made in code and filled by the shared ImageLoader from the banner's image url, and setData swaps
 * the list and rebinds the pages.
 */
package banner;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Banner;

import java.util.List;

import app.base.ImageLoader;

/**
 * The pages of a banner: one picture per banner, filling the banner.
 */
public class BannerAdapter extends com.youth.banner.adapter.BannerAdapter<Banner, BannerAdapter.Holder> {
    public final ImageLoader imageLoader = new ImageLoader(-1);

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public Holder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    public BannerAdapter(List<Banner> banners) {
        super(banners);
    }

    public void setData(List<Banner> banners) {
        setDatas(banners);
        // Redraws every page, including ones already bound, after the list is replaced.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the whole page and cuts off whatever overflows, rather than leaving
        // empty bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(imageView);
    }

    @Override
    public void onBindView(Holder holder, Banner banner, int position, int size) {
        imageLoader.showImageDefault(banner.getImage_url(), holder.imageView);
    }
}
