/*
 * A full-screen widget that pages through preview pictures in a ViewPager2, with a like button, an
 * accost action and a back button. The pictures are either album entries that carry their own like
 * counts or plain URL strings. onCreateContent builds the views, and onAfterCreate reads the
 * PreviewParam through initParam, picks the adapter and shows the starting page. Each page change
 * then refreshes the title, the like state and which buttons are shown. Likes go to the presenter,
 * whose onLikeSuccess callback writes the new count into the album entry or into a result Intent.
 * A gesture detector closes the page on a downward fling, and on the last page it records a left
 * fling that opens the dynamic detail.
 */
package com.bravatro.kiwi.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.ansen.shape.AnsenImageView;
import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.bean.Album;
import com.opensource.svgaplayer.SVGAImageView;
import com.bravatro.kiwi.R;

import app.api.ApiProvider;

import svgacallback.SvgaCallback;

import contract.PreviewView;

import java.util.List;

import adapter.PreviewPagerAdapter;

import widget.OnNormalClickListener;

import app.base.BasePresenter;

import presenter.PreviewPresenter;

import preview.PreviewParam;

import transformer.ZoomPageTransformer;

/**
 * 图片预览
 */
public class PicturePreviewWidget extends BaseWidget implements PreviewView, GestureDetector.OnGestureListener {
    public PreviewPresenter presenter;
    /**
     * Index of the page on screen. It is set from the param at start and by onPageSelected
     * afterwards, and it is the index passed to likePicture.
     */
    public int currentPosition = 0;
    public List<Album> albums;
    public String[] urls;
    public ViewPager2 pager;
    /**
     * Number of pages, taken from the album list size or the URL count. pageCount - 1 is the last
     * page, which setMoveDirection and onPageScrolled test.
     */
    public int pageCount = 0;
    /**
     * Returned to the calling activity with code 200 in URL mode. It carries the adapter position,
     * the like count and the like flag.
     */
    public Intent resultIntent;
    public PreviewParam param;
    public com.app.svga.SVGAImageView accostView;
    public GestureDetector gestureDetector;
    /**
     * 0 means none, 1 a left fling and 2 a right fling. It is only written while the last page is
     * shown, and it is reset to 0 once the detail opens, so one fling opens it once.
     */
    public int moveDirection = 0;
    /**
     * Source tag copied from the param. The value "from_album" is one of the conditions for album
     * mode.
     */
    public String from;


    public ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (param == null) {
                return;
            }
            if (!TextUtils.equals(param.getFrom(), "from_dynamic")) {
                return;
            }

            // The pager reports a zero offset when it rests on a page. With the last position and
            // a recorded left fling, that means the user pushed past the end of a "from_dynamic"
            // preview. For example, with 3 pages this needs position 2.
            if (position == pageCount - 1 && positionOffset == 0 && positionOffsetPixels == 0
                    && moveDirection == 1) {
                moveDirection = 0;
                ApiProvider.getApiRegistry().openDynamicDetailByUserId(param.getId());
            }
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            //重置点赞
            currentPosition = position;
            // Stops a like animation left over from the previous page so it does not play over the
            // new picture.
            SVGAImageView svga_like = (com.app.svga.SVGAImageView) findViewById(R.id.svga_like);
            if (svga_like != null) {
                svga_like.stopAnimation(true);
            }
            // Buttons are re-evaluated per page because album entries without an id hide the like
            // and accost controls.
            updateButtonVisibility(position);
            setViewText(currentPosition);

        }
    };

    public OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_preview_like) {
                // The like targets the page on screen. The presenter answers through onLikeSuccess
                // with that adapter position.
                presenter.likePicture(currentPosition);
            } else if (id == R.id.all_accost) {
                presenter.accost();
            } else if (id == R.id.iv_top_back) {
                PicturePreviewWidget.this.finish();
            }
        }
    };

    @Override
    public BasePresenter getPresenter() {
        // Created lazily. initParam and updateButtonVisibility use the field directly, so it must
        // have been set through this method before they run.
        if (null == presenter) {
            presenter = new PreviewPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onLikeSuccess(String likeNum, int adapterPosition) {
        // The param's like state is updated in both modes. In album mode the entry is also
        // updated, so paging away and back shows the new count through setViewText.
        param.setLike(true);
        param.setLikeNum(likeNum);
        if (isAlbumMode()) {
            albums.get(adapterPosition).setLike_num(likeNum);
            albums.get(adapterPosition).setIs_like(true);
        } else {
            if (resultIntent == null) {
                resultIntent = new Intent();
            }
            // The caller receives the list position stored in the param, so it can update the
            // matching row.
            resultIntent.putExtra("ADAPTER_POSITION", param.getAdapterPosition());
            resultIntent.putExtra("LIKE_NUM", param.getLikeNum());
            resultIntent.putExtra("IS_LIKE", param.isLike());
            mActivity.setResult(200, resultIntent);
        }
        AnsenTextView likeTv = findViewById(R.id.tv_preview_like);
        if (likeTv != null) {
            likeTv.setSelected(true);
        }
        setText(R.id.tv_preview_like, likeNum);
        // The count text is already set, so the animation only swaps the heart icon.
        playLikeAnimation();
    }

    /**
     * 点赞素材动画
     */
    public final void playLikeAnimation() {
        com.app.svga.SVGAImageView likeSvga = findViewById(R.id.svga_like);
        View viewLike = findViewById(R.id.iv_like);
        AnsenImageView iv_like = (AnsenImageView) viewLike;
        // Returns before touching the icon if the animation view is missing.
        if (likeSvga == null) {
            return;
        }
        // The static heart is hidden while the SVGA plays and is shown selected again in
        // onFinished.
        iv_like.setSelected(false);
        viewLike.setVisibility(View.INVISIBLE);
        likeSvga.setCallback(new SvgaCallback() {
            @Override
            public void onFinished() {
                viewLike.setVisibility(View.VISIBLE);
                iv_like.setSelected(true);
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onStep(int currentFrame, double progress) {

            }
        });
        // A single loop lets onFinished fire and restore the icon.
        likeSvga.setLoops(1);
        likeSvga.playAsset("svag_preview_like.svga");
    }


    public PicturePreviewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PicturePreviewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PicturePreviewWidget(Context mContext) {
        super(mContext);
    }


    @Override
    public void addViewAction() {
        // The pager is created in onCreateContent, which must run before this.
        pager.registerOnPageChangeCallback(pageChangeListener);
        setViewOnClick(R.id.rl_preview_like, clickListener);
        setViewOnClick(R.id.all_accost, clickListener);
        setViewOnClick(R.id.iv_top_back, clickListener);
    }


    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // initParam fills albums, urls, currentPosition and from. Album mode needs from to be
        // "from_album" and a non-empty album list; otherwise the URL array is used.
        initParam();
        PreviewPagerAdapter adapter;
        if (isAlbumMode()) {
            if (param.getAlbums() == null) {
                finish();
                return;
            }

            adapter = new PreviewPagerAdapter(param.getAlbums(), closeListener);
            pageCount = param.getAlbums().size();
        } else {
            if (null == urls) {
                finish();
                return;
            }

            adapter = new PreviewPagerAdapter(urls, closeListener);
            pageCount = urls.length;
        }
        pager.setAdapter(adapter);
        // Passing false jumps straight to the starting page instead of animating through the pages
        // before it.
        pager.setCurrentItem(currentPosition, false);
        // Sets the title and like state for the starting page directly.
        setViewText(currentPosition);
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.widget_picature_preview);
        AnsenTextView view = (AnsenTextView) findViewById(R.id.tv_preview_like);
        accostView = (com.app.svga.SVGAImageView) findViewById(R.id.svga_accost);
        // The accost heart animation is started once, at creation.
        accostView.playAsset("svga_userdetail_accost_heart.svga");
        pager = findViewById(R.id.preview_pager);
        pager.setPageTransformer(new ZoomPageTransformer());
        resultIntent = new Intent();
        // This detector is fed from onInterceptTouchEvent, so it sees touches before the pager
        // does.
        gestureDetector = new GestureDetector(getContext(), this);
    }


    @Override
    public void onDataEmpty() {

    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return super.onDragEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float x1 = e1.getX();
        float y1 = e1.getY();

        float x2 = e2.getX();
        float y2 = e2.getY();

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float x1 = e1.getX();
        float y1 = e1.getY();

        float x2 = e2.getX();
        float y2 = e2.getY();
        setMoveDirection(0);
        // Horizontal travel over 50 px wins first. For example, x1 = 300 and x2 = 200 gives 100, a
        // left fling. A diagonal drag that passes both tests therefore counts as horizontal and
        // does not close the page.
        if (x1 - x2 > 50 && Math.abs(velocityX) > 0) {
            // Fling left
            setMoveDirection(1);

        } else if (x2 - x1 > 50 && Math.abs(velocityX) > 0) {
            // Fling right
            setMoveDirection(2);

        } else if (y2 - y1 > 50 && Math.abs(velocityY) > 0) {
            // A downward travel of over 50 px that was not horizontal closes the preview.
            finish(); //直接关闭页面
        } else if (y2 - y1 < 50 && Math.abs(velocityX) > 0) {

        }
        // onInterceptTouchEvent returns this value, so false leaves the touch stream with the
        // pager and normal paging keeps working.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return gestureDetector.onTouchEvent(ev);
    }

    private void setMoveDirection(int direction) {
        // Off the last page the call is ignored, including the reset to 0, so moveDirection keeps
        // its previous value.
        if (currentPosition != pageCount - 1) {
            return;
        }
        moveDirection = direction;

    }


    /**
     * 是否是相册形式显示
     */
    public final boolean isAlbumMode() {
        // All four conditions must hold. A "from_album" source with an empty list falls back to
        // URL mode.
        if ("from_album".equals(from) && param != null && param.getAlbums() != null && !param.getAlbums().isEmpty()) {
            return true;
        }
        return false;
    }


    public final void initParam() {
        try {
            // A failed cast or lookup closes the widget instead of continuing without a param.
            param = (PreviewParam) getParam();
        } catch (Exception e) {
            finish();
            return;
        }
        if (param == null || param.isEmpty()) {
            finish();
            return;
        }

        presenter.setParam(param);
        albums = param.getAlbums();
        urls = param.getUrls();
        currentPosition = param.getPosition();
        from = param.getFrom();

        // A starting album entry whose file URL does not begin with "http" is a local picture, so
        // accost, masking and like are hidden.
        if (albums != null && albums.size() > 0 && albums.size() > currentPosition && !albums.get(currentPosition).getFile_url().startsWith("http")) {
            setVisibility(R.id.all_accost, View.GONE);
            setVisibility(R.id.tv_masking, View.GONE);
            setVisibility(R.id.rl_preview_like, View.GONE);
        }
        // Viewing one's own pictures hides the accost button.
        if (param.getUserId() == this.presenter.getUser().getId()) {
            setVisibility(R.id.all_accost, View.GONE);

        } else {
            setVisibility(R.id.all_accost, View.VISIBLE);

        }
    }

    private void setViewText(int currentPosition) {
        if (isAlbumMode()) {
            // Integer addition runs before string concatenation. Index 0 of 5 albums gives "1/5".
            setText(R.id.tv_top_title, currentPosition + 1 + "/" + albums.size());

            // An out-of-range index leaves the previous like state on screen.
            if (currentPosition >= albums.size() || currentPosition < 0) {
            } else {
                setSelected(R.id.iv_like, albums.get(currentPosition).isIs_like());
                setText(R.id.tv_preview_like, albums.get(currentPosition).getLike_num());
            }

        } else {
            if (param == null) {
                return;
            }
            setSelected(R.id.iv_like, param.isLike());
            setText(R.id.tv_preview_like, param.getLikeNum());
            setText(R.id.tv_top_title, currentPosition + 1 + "/" + urls.length);
        }
    }

    public final void updateButtonVisibility(int currentPosition) {
        // On page change, an album entry with an empty id is treated like a local picture and its
        // actions are hidden.
        if (albums != null && currentPosition >= 0 && currentPosition < albums.size() && albums.get(currentPosition) != null && TextUtils.isEmpty(albums.get(currentPosition).getId())) {
            setVisibility(R.id.all_accost, View.GONE);
            setVisibility(R.id.tv_masking, View.GONE);
            setVisibility(R.id.rl_preview_like, View.GONE);
        } else {
            setVisibility(R.id.tv_masking, View.VISIBLE);
            setVisibility(R.id.rl_preview_like, View.VISIBLE);
            if (param.getUserId() == this.presenter.getUser().getId()) {
                setVisibility(R.id.all_accost, View.GONE);

            } else {
                setVisibility(R.id.all_accost, View.VISIBLE);

            }
        }
    }

    /**
     * The adapter's close callback finishes the widget.
     */
    public PreviewPagerAdapter.OnCloseListener closeListener = new PreviewPagerAdapter.OnCloseListener() {
        @Override
        public void onClose() {
            finish();
        }
    };


}
