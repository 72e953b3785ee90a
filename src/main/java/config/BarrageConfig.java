package config;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.LinkedList;

import barrage.BarrageAdapter;
import model.BarrageItem;

/**
 * Where and how a barrage runs: the view the messages fly across, the pause between two messages
 * (interval, in 20 ms steps), how often the queue is sent (repeat; -1 until stopped) and how long
 * one message takes to cross. A message that has crossed is taken out and kept for the next
 * message of its type (getCacheView).
 */
public class BarrageConfig {
    public final ViewGroup barrageView;
    public long interval;
    public int repeat;
    public long duration = 6000;
    public final SparseArray<LinkedList<View>> cache = new SparseArray<>();

    public BarrageConfig(ViewGroup barrageView, long interval, int repeat) {
        this.barrageView = barrageView;
        this.interval = interval;
        this.repeat = repeat;
    }

    public long getInterval() {
        return interval;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** A view of that type that has finished crossing, or null when none waits. */
    public View getCacheView(int type) {
        LinkedList<View> views = cache.get(type);
        return views == null || views.isEmpty() ? null : views.removeFirst();
    }

    /** Puts the view at the right edge and lets it cross to the left, then keeps it for reuse. */
    public void addBarrageItem(final View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        barrageView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.setTranslationX(barrageView.getWidth());
        view.animate().translationX(-view.getMeasuredWidth()).setDuration(duration)
                .setInterpolator(new LinearInterpolator()).start();
        barrageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.animate().cancel();
                barrageView.removeView(view);
                Object holder = view.getTag(com.bravatro.barrage.R.id.barrage_view_holder);
                if (holder instanceof BarrageAdapter.BarrageViewHolder
                        && ((BarrageAdapter.BarrageViewHolder<?>) holder).data instanceof BarrageItem) {
                    int type = ((BarrageItem) ((BarrageAdapter.BarrageViewHolder<?>) holder).data).getType();
                    LinkedList<View> views = cache.get(type);
                    if (views == null) {
                        cache.put(type, views = new LinkedList<>());
                    }
                    views.add(view);
                }
            }
        }, duration);
    }
}
