package com.app.model.form;

/**
 * What a payment is started with: the order (url) the server makes the payment for, and whether
 * the outcome is told to the user.
 */
public class PayForm extends Form {
    public String url;
    public boolean showTip = true;

    public PayForm() {
    }

    public PayForm(String url) {
        this.url = url;
    }
}
