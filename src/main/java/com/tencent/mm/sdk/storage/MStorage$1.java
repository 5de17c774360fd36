/*
 * Routes each change listener and its String argument to a static MStorage method.
 */
package com.tencent.mm.sdk.storage;

class MStorage$1 extends MStorageEvent {
    final MStorage storage;

    MStorage$1(MStorage mStorage) {
        super();
        this.storage = mStorage;
    }

    @Override
    protected void processEvent(Object event, Object arg) {
        // Mismatched types throw ClassCastException here.
        MStorage.access$3800((MStorage$IOnStorageChange) event, (String) arg);
    }
}
