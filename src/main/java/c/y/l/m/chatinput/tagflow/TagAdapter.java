package c.y.l.m.chatinput.tagflow;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of a tag flow: the data and the view built for each one.
 */
public abstract class TagAdapter<T> {
    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayoutCyl parent, int position, T t);
}
