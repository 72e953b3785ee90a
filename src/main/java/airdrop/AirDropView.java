package airdrop;

import com.app.model.protocol.AirDropListP;

import app.view.BaseView;

/** The air drop dialog as its presenter sees it: told the air drop of the chosen level. */
public interface AirDropView extends BaseView {
    void onAirDropList(AirDropListP airDropList);
}
