package com.app.model.protocol;

/**
 * What a user may do (the abilities the server grants), as loaded by ServerApi.loadAbilities.
 */
public class AbilitiesP extends BaseProtocol {
}
