package com.app.model.protocol.bean;

/**
 * A recharge offer the server makes when coins are short.
 */
public class Recharge {
    public String title;
    public String content;
    public String url;
    public String recharge_url;
    public String recharge_type;
    /** How the low-balance dialog shows: "balance_remind" (no countdown) or "count_down". */
    public String dialog_type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRecharge_url() {
        return recharge_url;
    }

    public void setRecharge_url(String recharge_url) {
        this.recharge_url = recharge_url;
    }

    public String getRecharge_type() {
        return recharge_type;
    }

    public void setRecharge_type(String recharge_type) {
        this.recharge_type = recharge_type;
    }

    /** Shown as a web page inside a dialog (WebRechargeDialog). */
    public boolean isRechargeNormalWeb() {
        return "normal_web".equals(recharge_type);
    }

    /** Shown as the diamond recharge dialog (RechargeDialog). */
    public boolean isRechargeAndroidDiamond() {
        return "android_diamond".equals(recharge_type);
    }

    /** Opened as a full web page. */
    public boolean isRechargeWeb() {
        return "web".equals(recharge_type);
    }

    public String getDialog_type() {
        return dialog_type;
    }

    public void setDialog_type(String dialog_type) {
        this.dialog_type = dialog_type;
    }

    /** The low-balance dialog only reminds: its countdown is hidden. */
    public boolean isDialogBalanceRemind() {
        return "balance_remind".equals(dialog_type);
    }

    /** The low-balance dialog shows its countdown. */
    public boolean isDialogCountDown() {
        return "count_down".equals(dialog_type);
    }
}
