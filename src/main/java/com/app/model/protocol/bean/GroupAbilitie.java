package com.app.model.protocol.bean;

/**
 * A paid ability in a family chat (such as "mention"): whether the user may use it now, and the
 * recharge to offer when not.
 */
public class GroupAbilitie {
    public String key;
    public boolean is_available;
    public Recharge recharge;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isIs_available() {
        return is_available;
    }

    public void setIs_available(boolean is_available) {
        this.is_available = is_available;
    }

    public Recharge getRecharge() {
        return recharge;
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }
}
