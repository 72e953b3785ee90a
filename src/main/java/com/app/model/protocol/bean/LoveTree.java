package com.app.model.protocol.bean;

/**
 * The love tree two chat partners grow by sending flowers: what the server tells after a flower
 * (tip_popup).
 */
public class LoveTree extends com.app.model.protocol.BaseProtocol {
    public TipPopup tip_popup;

    public TipPopup getTip_popup() { return tip_popup; }
}
