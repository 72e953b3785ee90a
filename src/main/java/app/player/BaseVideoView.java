/*
 * Base container view that can play one looping, muted, center-cropped video inside a given
 * ViewGroup. playVideo builds a fresh IjkVideoView and MyVideoController on each call.
 * onDetachedFromWindow pauses and releases that player so playback does not outlive the view.
 * applyCutoutMode lets the window draw into the display cutout on Android P and later.
 */
package app.player;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.model.form.VideoForm;
import com.app.player.MyVideoController;
import com.app.player.ikj.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoView;

import app.base.ImageLoader;

import dialog.BaseContainerView;

/**
 * 带视频播放能力的视图基类
 */
public abstract class BaseVideoView extends BaseContainerView{
    public IjkVideoView videoView;
    public MyVideoController controller;
    public ImageLoader config;

    public BaseVideoView(Context context, int layout){
        super(context,layout);
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Playback is paused before release so it stops at once when the view leaves the window.
        if(videoView != null){
            if(videoView.isPlaying()){
                videoView.pause();
            }
            videoView.release();
        }
    }

    public void playVideo(ViewGroup relativeLayout, VideoForm form){
        // Each call releases any previous player and replaces videoView and controller with new
        // instances.
        if(videoView != null){
            videoView.release();
        }
        videoView = new IjkVideoView(getContext());
        // No audio focus is requested, which fits with playback starting muted.
        videoView.setEnableAudioFocus(false);
        videoView.setRootView(relativeLayout);
        videoView.setUrl(form.url);//设置视频地址
        videoView.setTag(form.from);

        // 刘海屏适配
        applyCutoutMode();
        //用的是bilibiliIjkPlayer播放器
        controller = new MyVideoController(getContext());
        videoView.setVideoController(controller); //设置控制器,如需定制可继承BaseVideoController
        videoView.setLooping(true);
        videoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        //开始播放
        videoView.start();
        // Mute is set right after start, so every video from here plays silently unless a caller
        // unmutes it.
        videoView.setMute(true);
    }

    /**
     * 设置刘海屏适配模式
     */
    public final void applyCutoutMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 设置允许使用刘海区域,上下左右方向都允许
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // SHORT_EDGES lets content extend into the cutout on the screen's short edges. Below P
            // the window attributes are left unchanged.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }
}
