/*
 * Outcome of the SDK's init call; getValue is what InitPoller stores as FM_init_state.
 */
package com.fm.openinstall.state;

public enum InitState {
    SUCCESS(1), ERROR(2), FAIL(3);

    private final int value;

    InitState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
