/*
 * Binds each Banner for the banner library's image holder: the picture is center-cropped and
 * loaded from image_url with the default loader, and the redirect url is stored as the image
 * view's tag, where code holding the view can read it.
 */
package chatbanner;

import android.widget.ImageView;

import com.app.model.protocol.bean.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import app.base.ImageLoader;

/**
 * The conversation list's banners: each banner's picture.
 */
public class ChatBannerAdapter extends BannerImageAdapter<Banner> {
    private final ImageLoader imageLoader = new ImageLoader();

    public ChatBannerAdapter(List<Banner> banners) {
        super(banners);
    }

    /** Shows these banners instead. */
    public void updateBanners(List<Banner> banners) {
        // Hands the new list to the library's setDatas, which replaces the old banners.
        setDatas(banners);
    }

    @Override
    public void onBindView(BannerImageHolder holder, Banner data, int position, int size) {
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.imageView.setTag(data.getRedirect_url());
        imageLoader.showImageDefault(data.getImage_url(), holder.imageView);
    }
}
