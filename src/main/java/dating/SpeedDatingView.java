package dating;

import com.app.model.protocol.bean.SpeedDating;

import app.view.BaseView;

/** The speed dating wait screen. */
public interface SpeedDatingView extends BaseView {
    void close();

    void showSpeedDating(SpeedDating speedDating);
}
