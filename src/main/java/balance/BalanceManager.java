package balance;

import callreject.CallRejectHandler;

/**
 * Holds the handler told when the user refuses a call from its top tip (set by the page that
 * waits for that answer; null when none does).
 */
public class BalanceManager {
    public static CallRejectHandler callHandler;
}
