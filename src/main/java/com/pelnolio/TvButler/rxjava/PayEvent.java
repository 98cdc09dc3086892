package com.pelnolio.TvButler.rxjava;

/**
 * A top-up was paid.
 */
public class PayEvent extends BusEvent {
}
