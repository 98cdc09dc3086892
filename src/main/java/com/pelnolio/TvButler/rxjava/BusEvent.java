package com.pelnolio.TvButler.rxjava;

/**
 * Base type of the events sent through RxBus2; receivers subscribe to it and test the subtype.
 */
public class BusEvent {
}
