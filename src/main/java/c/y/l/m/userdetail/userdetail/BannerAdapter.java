/*
 * Shows one center-cropped ImageView per album picture in a ViewPager. instantiateItem records the
 * pager, and turnPage and startAutoScroll both depend on that field. startAutoScroll therefore
 * does nothing until the pager has built its first page. turnPage advances one page, wrapping to
 * the first, and reposts itself every AUTO_SCROLL_MILLIS. It stops once there is no pager, fewer
 * than two pictures, or the activity is finishing.
 */
package c.y.l.m.userdetail.userdetail;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.model.protocol.bean.Album;

import java.util.ArrayList;
import java.util.List;

import app.base.ImageLoader;

/**
 * The album pictures at the top of a profile, one a page; tapping one opens the pictures, and
 * the pages turn by themselves every few seconds.
 */
public class BannerAdapter extends PagerAdapter {
    /**
     * Four seconds between automatic page turns.
     */
    public static final long AUTO_SCROLL_MILLIS = 4000;

    public interface OnAlbumClickListener {
        void onAlbumClick(int position);
    }

    public final Activity activity;
    public final List<Album> albums = new ArrayList<>();
    public final ImageLoader imageLoader = new ImageLoader(-1);
    public OnAlbumClickListener listener;
    /** The pager showing the pictures, known once it asked for a page. */
    public ViewPager pager;

    public BannerAdapter(Activity activity, List<Album> albums) {
        this.activity = activity;
        // A null list gives an empty banner.
        if (albums != null) {
            this.albums.addAll(albums);
        }
    }

    public void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Album> albums) {
        this.albums.clear();
        this.albums.addAll(albums);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its ImageView itself, as returned by instantiateItem.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Assumes the container is the ViewPager; the reference is kept for the auto scroll.
        pager = (ViewPager) container;
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLoader.showImage(albums.get(position).getFile_url(), image, -1);
        image.setOnClickListener(v -> {
            if (listener != null) {
                // The position is fixed when the page is built, so the listener gets that page's
                // album index.
                listener.onAlbumClick(position);
            }
        });
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (pager == null || getCount() < 2 || activity.isFinishing()) {
                return;
            }
            // Example: with 3 pictures on page 2, (2 + 1) % 3 = 0, so the pager slides back to the
            // first picture.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % getCount(), true);
            // Reposted only after a turn, so once any check above fails the loop ends by itself.
            pager.postDelayed(this, AUTO_SCROLL_MILLIS);
        }
    };

    /** Turns the pages every few seconds while the profile shows (from when the pager has one). */
    public void startAutoScroll() {
        if (pager != null) {
            // Removing first keeps repeated calls from stacking several loops; each call restarts
            // the four second wait.
            pager.removeCallbacks(turnPage);
            pager.postDelayed(turnPage, AUTO_SCROLL_MILLIS);
        }
    }
}
