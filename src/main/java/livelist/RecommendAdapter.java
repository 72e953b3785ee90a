package livelist;

import android.content.Context;

import com.app.model.protocol.bean.Room;

import java.util.List;

/**
 * The recommended rooms shown under a tab that has none of its own (the followed hosts' tab).
 */
public class RecommendAdapter extends LiveListAdapter {
    public RecommendAdapter(Context context, LiveListPresenter presenter) {
        super(context, presenter);
    }

    @Override
    public List<Room> getRooms() {
        return presenter.getRecommendRooms();
    }
}
