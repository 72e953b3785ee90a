package com.app.model.protocol;

import com.app.model.protocol.bean.DialogButton;

import java.util.List;

/**
 * What a user may do (the abilities the server grants), as loaded by ServerApi.loadAbilities.
 */
public class AbilitiesP extends BaseProtocol {
    /** The buttons of the user's call menu. */
    public List<DialogButton> dialog;

    public List<DialogButton> getDialog() {
        return dialog;
    }
}
