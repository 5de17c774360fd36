/*
 * Routes each loaded listener to a static MStorage method, ignoring the argument.
 */
package com.tencent.mm.sdk.storage;

class MStorage$2 extends MStorageEvent {
    final MStorage storage;

    MStorage$2(MStorage mStorage) {
        super();
        this.storage = mStorage;
    }

    @Override
    protected void processEvent(Object event, Object arg) {
        // Events of other types throw ClassCastException.
        MStorage.access$3900((MStorage$IOnStorageLoaded) event);
    }
}
