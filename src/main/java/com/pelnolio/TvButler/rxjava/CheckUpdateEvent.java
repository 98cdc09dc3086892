package com.pelnolio.TvButler.rxjava;

/**
 * Asks MainActivity to check for an app update.
 */
public class CheckUpdateEvent extends BusEvent {
}
