package com.app.model.protocol;

import com.app.model.protocol.bean.Recharge;
import com.app.model.protocol.bean.Red;
import com.app.model.protocol.bean.TipPopup;

/**
 * A server answer with what any answer may carry beside its data: the error page to open, a tip
 * popup, a recharge offer, red dots, paging and an expiry time.
 */
public class BaseProtocol extends CoreProtocol {
    public static final int ERROR_TIP_POPUP = -100;

    public String error_url;
    public TipPopup tip_popup;
    public Recharge recharge;
    public Red red;
    public long expired_at;
    public int current_page;
    public int total_page;
    public int per_page;
    public int total_entries;

    public String getError_url() {
        return error_url;
    }

    public void setError_url(String error_url) {
        this.error_url = error_url;
    }

    public TipPopup getTip_popup() {
        return tip_popup;
    }

    public void setTip_popup(TipPopup tip_popup) {
        this.tip_popup = tip_popup;
    }

    public Recharge getRecharge() {
        return recharge;
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }

    public Red getRed() {
        return red;
    }

    public void setRed(Red red) {
        this.red = red;
    }

    public long getExpired_at() {
        return expired_at;
    }

    public void setExpired_at(long expired_at) {
        this.expired_at = expired_at;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getPer_page() {
        return per_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public int getTotal_entries() {
        return total_entries;
    }

    public void setTotal_entries(int total_entries) {
        this.total_entries = total_entries;
    }

    /** The first page of a paged list (or an answer that is not paged). */
    public boolean isFirstPage() {
        return current_page <= 1;
    }

    public boolean isLastPaged() {
        return current_page >= total_page;
    }

    /** An error that the server explains with a tip popup. */
    public boolean isTipPopupError() {
        return error == ERROR_TIP_POPUP && tip_popup != null;
    }
}
