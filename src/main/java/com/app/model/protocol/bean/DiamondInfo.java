/*
 * Holds one diamond count as an int, read and set through a plain getter and setter.
 */
package com.app.model.protocol.bean;

/**
 * The user's diamond balance.
 */
public class DiamondInfo {
    public int amount;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
