/*
 * Holds the newbie-task reward as two strings, a text of the amount and a client url, each behind
 * a getter and setter that only store and return it.
 */
package com.app.model.protocol.bean;

/**
 * The newbie-task reward shown on the home tab.
 */
public class NewbieTaskGuide {

    public String amount_text;

    public String getAmount_text() {
        return amount_text;
    }

    public void setAmount_text(String amount_text) {
        this.amount_text = amount_text;
    }

    public String client_url;

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }
}
