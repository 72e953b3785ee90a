/*
 * Queues incoming gifts and plays them in two lanes: ordinary gifts fill four stacked rows inside
 * a bound vertical container, while gifts carrying an SVGA address play one at a time in a shared
 * SVGAImageView together with the streamer banner. addGift merges a gift into a row already
 * showing the same gift, or queues it and starts a 500 ms Timer. Each timer run recycles expired
 * rows on the timer thread and, while anything is queued, sends message 1001 so onTick runs on the
 * handler's thread to fill one free row and start the next SVGA. bindViews must run before rows
 * can show; release clears everything and drops the context and handler, after which no timer
 * starts. Most entry points synchronize on the controller because the timer thread and the UI
 * thread touch the same queues and rows.
 */
package com.bravatro.giftanim;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.app.model.CustomerCallback;
import com.app.svga.SVGAImageView;
import com.app.util.MLog;
import com.app.widget.MagicTextView;

import svgacallback.SvgaCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import gift.GiftMessage;
import gift.GiftUtils;

public class GiftAnimationController {

    /**
     * Used to load animations and create rows; resetState nulls it, and addGift only starts the
     * timer while it is set.
     */
    public Context context;

    public GiftListener listener;

    /**
     * Gifts without an SVGA address wait here for a free row; priority gifts go to the front,
     * others to the back.
     */
    public ArrayList<GiftMessage> pendingGifts = new ArrayList<>();//普通礼物列表
    /**
     * Every gift with an SVGA address is appended here, even one that was also merged into a
     * showing row, and played in arrival order.
     */
    public ArrayList<GiftMessage> pendingSvgaUrls = new ArrayList<>();//svga礼物
    /**
     * Every child is cast to GiftAnimView. Null until bindViews succeeds and again after release.
     */
    public LinearLayout container;
    /**
     * Its tag holds load state: 1 while a load is in flight, 0 once it finishes or fails; onTick
     * starts the next SVGA only when the tag is 0 or 2.
     */
    public SVGAImageView svgaView;
    public GiftStreamerView streamerView;


    /**
     * Null means no ticking; startTimer sets it, and resetState and stopTimerIfIdle clear it so
     * the next queued gift starts a new one.
     */
    public Timer timer;
    public TimerTask timerTask;


    /**
     * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
     * constructs the controller and turns the timer's message 1001 into onTick there.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1001) {
                onTick();
            }
        }
    };

    public GiftAnimationController(Context context) {
        this.context = context;
    }

    /**
     * Order matters: rows and container are cleared first, so resetState only has to stop the
     * timer and drop the context; then pending 1001 messages are removed and the handler nulled,
     * so a timer run already under way cannot post another tick.
     */
    public synchronized void release() {
        if (pendingGifts != null) {
            pendingGifts.clear();
        }
        if (pendingSvgaUrls != null) {
            pendingSvgaUrls.clear();
        }

        if (svgaView != null) {
            // Detached first so a later finish callback cannot reset the tag or slide the streamer
            // out.
            svgaView.setCallback(null);
            svgaView.stopAnimation(true);
            svgaView.setTag(0);
            svgaView.setVisibility(View.GONE);
        }
        if (streamerView != null) {
            streamerView.setVisibility(View.GONE);
        }

        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
            container = null;
        }
        listener = null;

        resetState();

        if (timerTask != null) {
            try {
                timerTask.cancel();
            } catch (Exception e) {
            }
            timerTask = null;
        }

        if (handler != null) {
            handler.removeMessages(1001);
            handler = null;
        }
    }

    public void setListener(GiftListener listener) {
        this.listener = listener;
    }

    /**
     * Example: a second Rose while a Rose row is showing adds its count to that row and nothing
     * joins pendingGifts; a Rose with no matching row waits in pendingGifts. An SVGA gift is
     * queued for playback before the merge check, so it plays even when merged.
     */
    public synchronized void addGift(GiftMessage gift) {
        //嘗试从现有列表中找到一个該种类型礼物的動效view
        GiftAnimView animView = findAnimView(gift);
        if (!TextUtils.isEmpty(gift.getSvga())) {//有得svga：
            pendingSvgaUrls.add(gift);
        }
        if (animView != null) {//如果能找到相同类型的礼物，直接在此view上累加
            applyGift(animView, gift);
        } else {
            if (TextUtils.isEmpty(gift.getSvga())) {
                if (gift.isPriority()) {
                    pendingGifts.add(0, gift);
                } else {
                    pendingGifts.add(gift);
                }
                // The size check only logs; no gift is dropped.
                if (pendingGifts.size() > 100) {
                    MLog.w("gift", "giftList to large:" + pendingGifts.size());
                }
                if (MLog.debug) {
                    MLog.i("gift", "giftList:" + pendingGifts.size());
                }
            } else {
                if (pendingSvgaUrls.size() > 100) {
                    MLog.w("gift", "svgaUrlList to large:" + pendingSvgaUrls.size());
                }
                if (MLog.debug) {
                    MLog.i("gift", "svgaUrlList:" + pendingSvgaUrls.size());
                }
            }

            // The timer starts only on the queuing path, since a merge needs no tick; a null
            // context means release already ran.
            if (timer == null && context != null) {//开启循环线程
                startTimer();
            }
        }
    }

    /**
     * Returns at once when unbound. When the fade ends, the row turns INVISIBLE unless it was
     * refilled, which is what allViewsIdle counts as free.
     */
    public final synchronized void fadeOutView(final GiftAnimView view) {
        // Called from recycleViews on the timer thread, so the animation start is posted to the
        // container below.
        if (container == null) {
            return;
        }
        final Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_gift_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Locked because the timer thread may be filling or clearing rows at the same
                // moment; afterwards the timer stops if both queues are empty and no row is
                // VISIBLE.
                synchronized (GiftAnimationController.this) {
                    if (view.getAnimMessage() == null) {
                        view.setVisibility(View.INVISIBLE);
                    }
                    //动画消失后
                    stopTimerIfIdle();
                }
            }

        });

        // Read now, because recycleViews clears the row's message right after this call; the
        // posted runnable can then still mark the expiring gift dismissed.
        final GiftMessage msg = view.getAnimMessage();
        container.post(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(animation);
                if (msg != null) {
                    msg.setDismissed(true);
                }
            }
        });
    }

    //礼物循环呗
    public synchronized void onTick() {
        // Handles at most one normal gift per call, so a queue of four needs at least four ticks,
        // about 500 ms apart, even when rows are free.
        if (listener != null) {
            listener.onChanged();
        }
        if (pendingGifts.size() > 0) {
            // If the head gift now matches a showing row, it is merged there (adding its count)
            // instead of taking a new row.
            GiftAnimView animView = findAnimView(pendingGifts.get(0));
            if (animView != null) {
                applyGift(animView, pendingGifts.remove(0));
            } else {
                // Scans from the last row upward, so the bottom row fills first: with four rows it
                // tries 3, 2, 1, 0 and stops at the first free one. With no container the loop
                // runs once and tryFillView returns false; if no row is free the gift stays at the
                // head of the queue.
                int count = container == null ? 1 : container.getChildCount() - 1;
                for (int i = count; i >= 0; i--) {
                    if (tryFillView(i)) {
                        break;
                    }
                }
            }
        }
        // While the tag is 1 a load is still pending, so no second SVGA starts until the current
        // one fails or finishes.
        if (svgaView != null && pendingSvgaUrls.size() > 0) {
            int isLoading = (int) svgaView.getTag();
            if (isLoading == 0 || isLoading == 2) {
                playNextSvga(svgaView);
            }
        } else {
            // Reached when the SVGA queue is empty.
            if (svgaView != null)
                svgaView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Precondition: pendingSvgaUrls is not empty. The head gift is removed before loading, so a
     * failed load drops it and the next tick moves on to the following gift.
     */
    public void playNextSvga(final SVGAImageView svga) {
        svga.stopAnimation(true);
        svga.setLoops(1);
        // Plays once; when it finishes the tag returns to 0 so onTick can start the next one, and
        // the streamer slides out.
        svga.setCallback(new SvgaCallback() {
            @Override
            public void onFinished() {
                svga.setTag(0);
                if (streamerView != null)
                    streamerView.playExitAnimation();
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }

        });
        // Marked busy before loadUrl so ticks during the download do not start a second load.
        svga.setTag(1);
        final GiftMessage gift = pendingSvgaUrls.remove(0);
        String url = GiftUtils.getSvgaUrl(gift);
        MLog.d("gift", " svga " + url + " ;framesize=" + GiftUtils.getFrameSize(url));
        svga.loadUrl(url, GiftUtils.getFrameSize(url), new CustomerCallback() {
            @Override
            public void customerCallback(int retcode) {
                // -1 reports failure: only the tag is reset and nothing is shown. On success the
                // streamer banner shows the same gift alongside the SVGA.
                if (retcode == -1) {
                    svga.setTag(0);
                } else {
                    if (streamerView != null) {
                        streamerView.setVisibility(View.VISIBLE);
                        streamerView.show(gift);
                    }
                    svga.setVisibility(View.VISIBLE);
                }
                // A tag of 2 found when the load returns stops playback and marks the view idle
                // again.
                if (svga.getTag() != null && ((int) svga.getTag()) == 2) {
                    svga.stopAnimation(true);
                    svga.setTag(0);
                }
            }
        });
    }

    /**
     * Binding the message is what marks the row busy: findAnimView, recycleViews, tryFillView and
     * fadeOutView all test getAnimMessage.
     */
    public final void showGift(GiftMessage gift, GiftAnimView view) {
        view.setAnimMessage(gift);
        view.setVisibility(View.VISIBLE);
        view.startShowAnimation();
    }


    /**
     * Returns the first row whose isSameGift accepts the gift, or null when unbound or without
     * rows.
     */
    public final GiftAnimView findAnimView(GiftMessage gift) {
        if (container == null || container.getChildCount() == 0) {
            return null;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            GiftAnimView animView = (GiftAnimView) container.getChildAt(i);
            if (animView.isSameGift(gift)) {
                return animView;
            }
        }
        return null;
    }


    /**
     * 叠加礼物
     *
     * @param view
     * @param g    新到的礼物；为空时数量加1，否则数量大于0时累加其数量
     */
    public final synchronized void applyGift(GiftAnimView view, GiftMessage g) {
        // Idle rows have no message and are left alone. Example: a row showing count 3 that
        // receives a gift of count 2 ends at 5; a null gift adds 1, taking 3 to 4; a gift with
        // count 0 only copies its type.
        GiftMessage gift = view.getAnimMessage();
        if (gift == null) {
            return;
        }
        if (g != null) {
            gift.setType(g.getType());
            if (g.getCount() > 0) {
                gift.setCount(gift.getCount() + g.getCount());
            }
        } else {
            gift.setCount(gift.getCount() + 1);
        }
        gift.setUpdateTime(System.currentTimeMillis());
        if (gift.isCountChanged()) {//重新更新过個数
            gift.setCountChanged(false);
            gift.setUpdateTime(System.currentTimeMillis());
            //重设閃動時間
            final MagicTextView mtvNum = view.findViewById(R.id.mtv_gift_num);
            // The displayed number comes from the text view's tag, not from gift.getCount().
            mtvNum.setText("x" + mtvNum.getTag());
            view.playNumAnimation(mtvNum);
        }
    }

    /**
     * Each step is wrapped so a failure while cancelling the timer does not stop the queue from
     * clearing. Only pendingGifts is cleared here; release clears the SVGA queue itself.
     */
    public void resetState() {
        try {
            if (timer != null) {
                try {
                    timer.purge();
                    timer.cancel();
                } catch (Exception e) {
                }
                timer = null;
            }

            pendingGifts.clear();
            if (container != null) {
                container.removeAllViews();
            }
            context = null;
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the timer thread on each tick. Empty rows are hidden through post because view
     * changes belong on the UI thread.
     */
    public synchronized void recycleViews() {
        if (container == null || container.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            final GiftAnimView view = (GiftAnimView) container.getChildAt(i);
            if (view.getAnimMessage() == null) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.INVISIBLE);
                    }
                });
            }
            // The message is cleared at once while the fade still plays, so the next onTick can
            // already refill this row.
            if (view.isExpired()) {
                fadeOutView(view);
                view.setAnimMessage(null);
            }
        }
    }

    /**
     * Precondition: pendingGifts is not empty, since the head is removed whenever the row is free;
     * onTick checks this before calling.
     */
    public boolean tryFillView(int index) {
        if (container == null) {
            return false;
        }
        GiftAnimView animView = (GiftAnimView) container.getChildAt(index);
        if (animView.getAnimMessage() == null) {
            showGift(pendingGifts.remove(0), animView);
            return true;
        }
        return false;
    }

    /**
     * Returns false and binds nothing when the group has no gift container or it is horizontal,
     * the LinearLayout default, so the layout must declare it vertical.
     */
    public synchronized boolean bindViews(ViewGroup group) {
        // 找到容器
        LinearLayout llContainer = group.findViewById(R.id.ll_gift_parent);
        SVGAImageView svgaView = group.findViewById(R.id.svga_gift);
        GiftStreamerView streamerView = group.findViewById(R.id.gift_streamer_view);

        if (llContainer == null || llContainer.getOrientation() == LinearLayout.HORIZONTAL) {
            return false;
        }
        //将svga放到動畫palette中
        if (this.svgaView != svgaView) {
            // Switching SVGA views stops the old one and leaves the new one idle (tag 0) and
            // hidden, ready for onTick to start playback there.
            if (this.svgaView != null) {
                this.svgaView.stopAnimation(true);
                this.svgaView = null;
            }
            this.svgaView = svgaView;
            if (this.svgaView != null) {
                this.svgaView.stopAnimation(true);
                this.svgaView.setTag(0);
                this.svgaView.setVisibility(View.INVISIBLE);
            }
        }


        // A group without a streamer view keeps the previous one.
        if (streamerView != null && this.streamerView != streamerView) {
            this.streamerView = streamerView;
            streamerView.setVisibility(View.INVISIBLE);
        }

        // Rebinding the same container keeps its rows and any gifts showing.
        if (container == llContainer) {
            return true;
        }
        llContainer.setVisibility(View.VISIBLE);
        container = llContainer;

        // Exactly four existing rows are reused after clearing; any other count gets four new rows
        // appended.
        if (container.getChildCount() == 4) {//如果已经添加了view
            for (int i = 0; i < container.getChildCount(); i++) {
                GiftAnimView child = (GiftAnimView) container.getChildAt(i);
                child.setAnimMessage(null);
                child.setVisibility(View.INVISIBLE);
            }
        } else {//如果没有添加view
            for (int i = 0; i < 4; i++) {
                GiftAnimView child = new GiftAnimView(context);
                child.setVisibility(View.INVISIBLE);
                container.addView(child);
            }
        }
        return true;
    }

    public static interface GiftListener {

        public void onChanged();
    }

    /**
     * The task runs on the Timer's own thread, so it only recycles rows under the lock and leaves
     * onTick to the handler.
     */
    public final synchronized void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                MLog.d("gift_task", "礼物定时任务活着");
                recycleViews();
                if ((pendingGifts.size() > 0 || pendingSvgaUrls.size() > 0)
                        && handler != null) {
                    handler.sendEmptyMessage(1001);
                }
            }
        };
        try {
            // Starts at once and repeats every 500 ms. On failure the trace is printed and timer
            // stays set, so addGift does not try again.
            timer.schedule(timerTask, 0L, 500L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a fade ends. Nulling the timer lets the next queued gift start a fresh one, and
     * the last recycleViews pass hides any rows still empty.
     */
    public final void stopTimerIfIdle() {
        if (pendingGifts.size() == 0 && pendingSvgaUrls.size() == 0 && allViewsIdle()) {
            if (timer != null) {
                timer.cancel();
                timer = null;
                recycleViews();
            }
        }
    }

    /**
     * Unbound counts as busy, so the timer is not stopped this way without a container; INVISIBLE
     * and GONE both count as idle.
     */
    public final boolean allViewsIdle() {
        if (container == null) {
            return false;
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {//动画没有执行完
                return false;
            }
        }
        return true;
    }
}
