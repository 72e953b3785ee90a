/*
 * Turns a list of picture urls, taken from albums' file urls or from a plain array, into
 * full-screen pages of a RecyclerView adapter. The urls are copied into this adapter's own list
 * when it is built, so later changes to the albums or array are not seen. Each page is a bare
 * ImageView whose tap calls the close listener.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.Album;

import java.util.ArrayList;
import java.util.List;

import app.base.ImageLoader;

/**
 * The picture preview's pages: one full-screen picture each, from an album or from plain urls;
 * a tap on a picture closes the preview.
 */
public class PreviewPagerAdapter extends RecyclerView.Adapter<PreviewPagerAdapter.PictureHolder> {

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Filled only by the constructors; its size is the page count, so an empty source gives no
     * pages.
     */
    public final List<String> urls = new ArrayList<>();
    public final OnCloseListener closeListener;
    public final ImageLoader imageLoader = new ImageLoader();

    public PreviewPagerAdapter(List<Album> albums, OnCloseListener closeListener) {
        for (Album album : albums) {
            urls.add(album.getFile_url());
        }
        this.closeListener = closeListener;
    }

    public PreviewPagerAdapter(String[] urls, OnCloseListener closeListener) {
        for (String url : urls) {
            this.urls.add(url);
        }
        this.closeListener = closeListener;
    }

    @NonNull
    @Override
    public PictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is built in code rather than inflated; FIT_CENTER scales the whole picture to
        // fit the page without cropping.
        ImageView image = new ImageView(parent.getContext());
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Set once per view at creation, since every page closes the preview the same way; with no
        // listener a tap does nothing.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        return new PictureHolder(image);
    }

    @Override
    public void onBindViewHolder(@NonNull PictureHolder holder, int position) {
        // The tag is replaced with the bound url on every bind, so a recycled view never keeps the
        // url of its earlier page.
        holder.image.setTag(urls.get(position));
        imageLoader.showImage(urls.get(position), holder.image, 0);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    public static class PictureHolder extends RecyclerView.ViewHolder {
        public final ImageView image;

        public PictureHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
