package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * The answer to a heartbeat report of a call: the seconds the balance still pays for and, when
 * it runs low, the recharge offer.
 */
public class ReportHeart extends BaseProtocol {
    public int seconds;
    public Recharge recharge;

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public Recharge getRecharge() {
        return recharge;
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }
}
