/*
 * Holds the answer to a payment: the payment id and, for a WeChat payment, the fields needed to
 * build the pay request. Each field is kept as a string exactly as it was received, with a bean
 * getter and setter.
 */
package com.app.model.protocol;

/**
 * The payment channels and products offered for a payment; for a WeChat payment, the order the
 * server made and the fields of its pay request.
 */
public class PaymentsP extends BaseProtocol {
    public String payment_id;
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    /**
     * A string rather than a number, so it is handed on exactly as it was received.
     */
    public String timestamp;
    /**
     * Named package_value because package is a Java keyword and cannot name a field.
     */
    public String package_value;
    public String sign;

    public String getPayment_id() {
        return payment_id;
    }

    public void setPayment_id(String payment_id) {
        this.payment_id = payment_id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackage_value() {
        return package_value;
    }

    public void setPackage_value(String package_value) {
        this.package_value = package_value;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Leaves out noncestr, package_value and sign, so logging this object prints only the ids and
     * the timestamp.
     */
    @Override
    public String toString() {
        return "PaymentsP{payment_id=" + payment_id + ", appid=" + appid + ", partnerid=" + partnerid
                + ", prepayid=" + prepayid + ", timestamp=" + timestamp + "}";
    }
}
