package com.app.model.protocol.bean;

/**
 * A pushed medal message: a medal of the user was lit up or upgraded.
 */
public class MedalWS {
    public UpgradeInfo upgrade_info;

    public UpgradeInfo getUpgrade_info() {
        return upgrade_info;
    }

    public void setUpgrade_info(UpgradeInfo upgrade_info) {
        this.upgrade_info = upgrade_info;
    }
}
