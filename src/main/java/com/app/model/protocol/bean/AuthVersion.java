/*
 * Carries the server's answer about review mode as two flags and a Strategy object, each read and
 * written through plain accessors. The class adds no logic beyond its BaseProtocol parent.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * Whether this build runs in review (auth) mode, and what that mode allows.
 */
public class AuthVersion extends BaseProtocol {
    public boolean is_auth_version;
    /**
     * Kept apart from is_auth_version. The shown code never combines the two flags, so callers
     * must test each one on its own.
     */
    public boolean is_auth_block_district;
    public Strategy strategy;

    public boolean isIs_auth_version() {
        return is_auth_version;
    }

    public void setIs_auth_version(boolean is_auth_version) {
        this.is_auth_version = is_auth_version;
    }

    public boolean isIs_auth_block_district() {
        return is_auth_block_district;
    }

    public void setIs_auth_block_district(boolean is_auth_block_district) {
        this.is_auth_block_district = is_auth_block_district;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public void setStrategy(Strategy strategy) {
        this.strategy = strategy;
    }
}
