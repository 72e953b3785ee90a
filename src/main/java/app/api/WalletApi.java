package app.api;

/**
 * The wallet requests that ApiProvider.getWalletApi() returns. No caller uses any yet, so it
 * declares none.
 */
public interface WalletApi {
}
