/*
 * Queues barrage items and shows them one at a time on the main thread. addItems appends to the
 * shared messages list and submits a DispatchTask to a single-thread executor. That task posts
 * what=1 messages to BarrageHandler. Each message takes the head item, reuses a cached view from
 * the config or inflates a new one through createViewHolder and onCreateViewHolder, binds it, and
 * hands the view to the config. setConfig must run before the first message is handled.
 */
package barrage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.bravatro.barrage.R;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import model.BarrageItem;
import config.BarrageConfig;

public abstract class BarrageAdapter<T extends BarrageItem> implements View.OnClickListener {
    public BarrageClickListener<T> mBarrageClickListener;
    public LinkedList<T> messages;
    public long interval;

    public Context mContext;
    /**
     * Copied from the config. 1 shows each item once, a positive value repeats each dispatch round
     * that many times, -1 loops until mIsStop is set, and other values dispatch nothing.
     */
    public int repeat;
    public Set<Integer> viewTypes;
    /**
     * Bound to the main looper, so rendering runs on the UI thread while DispatchTask sleeps on
     * the executor thread; the handler holds the adapter only weakly.
     */
    public BarrageHandler<T> mBarrageHandler = new BarrageHandler<>(Looper.getMainLooper(), this);
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public AtomicBoolean mIsStop = new AtomicBoolean(false);
    public BarrageConfig mConfig;

    public abstract int getItemType(T item);

    public BarrageAdapter(BarrageClickListener<T> clickListener, Context context) {
        mBarrageClickListener = clickListener;
        viewTypes = new HashSet<>();
        mContext = context;
        messages = new LinkedList<>();
    }

    public static class BarrageHandler<T extends BarrageItem> extends Handler {
        public WeakReference<BarrageAdapter> adapterWeakReference;

        public BarrageHandler(Looper main, BarrageAdapter adapter) {
            super(main);
            adapterWeakReference = new WeakReference<>(adapter);
        }

        /**
         * Handles what=1 by taking the head of messages. When repeat is not 1, the item is
         * appended again at the tail so the list keeps cycling, e.g. [a,b] becomes [b,a] after one
         * message. Returns early if the adapter is gone or the list is empty.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    BarrageAdapter adapter = adapterWeakReference.get();
                    if (adapter == null || adapter.messages.size() == 0) return;
                    T item = (T) adapter.messages.remove();
                    if (item != null) {
                        if (adapter.mConfig == null) {
                            throw new RuntimeException("please set barrageView,barrageView can't be null");
                        }

                        // A null view here makes renderItem inflate a new one.
                        View convertView = adapter.mConfig.getCacheView(item.getType());
                        adapter.renderItem(item, convertView);
                        if (adapter.repeat != 1) {
                            adapter.messages.addLast(item);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Reuses the holder stored in the view's tag when present. Otherwise it inflates a layout,
     * using getItemType's result as the layout resource, and records item.getType() in viewTypes.
     * The bound view is then handed to the config, if set.
     */
    public final void renderItem(T item, View itemView) {
        final int viewType = getItemType(item);
        BarrageViewHolder<T> viewHolder = null;
        if (itemView != null) {
            viewHolder = (BarrageViewHolder<T>) itemView.getTag(R.id.barrage_view_holder);
        }
        if (viewHolder == null) {
            viewHolder = createViewHolder(mContext, viewType);
            viewTypes.add(item.getType());
        }
        bindData(viewHolder, item);
        if (mConfig != null) {
            mConfig.addBarrageItem(viewHolder.getItemView());
        }
    }

    public final void bindData(BarrageViewHolder<T> viewHolder, T item) {
        if (item == null) return;
        viewHolder.setData(item);
    }

    public final BarrageViewHolder<T> createViewHolder(Context context, final int viewType) {
        View itemView = LayoutInflater.from(context).inflate(viewType, null);
        BarrageViewHolder<T> holder = onCreateViewHolder(itemView, viewType);
        itemView.setTag(R.id.barrage_view_holder, holder);
        itemView.setOnClickListener(this);
        return holder;
    }

    /**
     * Runs on the executor thread: posts msgCount what=1 messages and sleeps interval*20 ms after
     * each, so interval 50 gives one message per second. An interrupt is printed and the loop
     * continues.
     */
    public final void sendMessages(int msgCount) {
        for (int i = 0; i < msgCount; i++) {
            mBarrageHandler.sendEmptyMessage(1);
            try {
                Thread.sleep(interval * 20);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the holder that createViewHolder set as the tag and reports it with the data last
     * bound to it.
     */
    @Override
    public void onClick(View v) {
        BarrageViewHolder<T> viewHolder = (BarrageViewHolder<T>) v.getTag(R.id.barrage_view_holder);
        if (viewHolder != null && mBarrageClickListener != null) {
            mBarrageClickListener.onItemClick(viewHolder, viewHolder.data);
        }
    }

    public Set<Integer> getViewTypes() {
        return viewTypes;
    }

    public static abstract class BarrageViewHolder<T> {
        public T data;
        public View itemView;

        public BarrageViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public abstract void onBind(T data);

        public View getItemView() {
            return itemView;
        }

        public void setData(T data) {
            this.data = data;
            onBind(data);
        }
    }

    /**
     * 任务分发
     */
    public class DispatchTask implements Runnable {
        public int count;

        public DispatchTask(int msgCount) {
            count = msgCount;
        }

        /**
         * With repeat 2 and count 3 this posts six messages. Because the executor has one thread,
         * a later task starts only after this one returns.
         */
        @Override
        public void run() {
            if (repeat != -1 && repeat > 0) {
                for (int i = 0; i < repeat; i++) {
                    sendMessages(count);
                }
            } else if (repeat == -1) {
                while (!mIsStop.get()) {
                    sendMessages(count);
                }
            }
        }
    }

    public abstract BarrageViewHolder<T> onCreateViewHolder(View itemView, int viewType);


    /**
     * Empties the queue and drops pending messages; messages that a running DispatchTask posts
     * afterward hit the empty-list check in handleMessage.
     */
    public void clear() {
        if (messages != null) {
            messages.clear();
        }
        mBarrageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * interval and repeat are read once here, so later config changes need another call.
     */
    public void setConfig(BarrageConfig config) {
        mConfig = config;
        interval = config.getInterval();
        repeat = config.getRepeat();
    }


    /**
     * Null or empty lists are ignored. Every message of the new task consumes whatever item is at
     * the head, not necessarily one from this batch.
     */
    public void addItems(List<T> itemData) {
        if (itemData == null || itemData.size() == 0) return;
        int msgCount = itemData.size();
        messages.addAll(itemData);
        executor.submit(new DispatchTask(msgCount));
    }

}
