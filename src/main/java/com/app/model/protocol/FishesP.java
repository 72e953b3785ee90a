package com.app.model.protocol;

/**
 * The answer to a fish-pond (drift bottle) request.
 */
public class FishesP extends BaseProtocol {
}
