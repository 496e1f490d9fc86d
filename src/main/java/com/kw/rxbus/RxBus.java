package com.kw.rxbus;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;

public final class RxBus {
    /**
     * Serialized so that events sent from several threads reach subscribers one at a time.
     */
    private Relay<Object> relay = null;
    private RxBus() {
        relay = PublishRelay.create().toSerialized();
    }
}
