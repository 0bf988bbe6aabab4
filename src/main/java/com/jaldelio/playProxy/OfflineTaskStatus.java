/*
 * Lifecycle states of an offline download task, each carrying a fixed integer code from 0 to 4.
 */
package com.jaldelio.playProxy;

public enum OfflineTaskStatus {
    ready(0),
    running(1),
    paused(2),
    finished(3),
    failed(4);

    private final int value;

    OfflineTaskStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
