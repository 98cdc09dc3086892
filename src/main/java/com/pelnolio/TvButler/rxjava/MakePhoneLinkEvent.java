/*
 * Holds the pairing outcome as one boolean fixed at construction and read back through getStatus.
 */
package com.pelnolio.TvButler.rxjava;

/**
 * Result of a phone pairing request.
 */
public class MakePhoneLinkEvent extends BusEvent {
    private boolean status;

    public MakePhoneLinkEvent(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }
}
