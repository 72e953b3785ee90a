package com.app.util;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The app's lock: a reentrant lock, fair when asked.
 */
public class MReentrantLock extends ReentrantLock {

    public MReentrantLock(boolean fair) {
        super(fair);
    }
}
