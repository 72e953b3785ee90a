package app.api.impl;

import app.api.WalletApi;

/**
 * The WalletApi that ApiProvider.getWalletApi() returns; the interface declares no requests yet.
 */
public class SettingsHolder implements WalletApi {
    private static SettingsHolder instance;

    public static synchronized SettingsHolder getInstance() {
        if (instance == null) {
            instance = new SettingsHolder();
        }
        return instance;
    }
}
