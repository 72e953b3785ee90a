package com.app.model.protocol;

/**
 * The payment channels and products offered for a payment.
 */
public class PaymentsP extends BaseProtocol {
}
