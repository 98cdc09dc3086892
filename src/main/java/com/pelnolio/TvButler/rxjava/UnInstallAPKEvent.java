package com.pelnolio.TvButler.rxjava;

/**
 * A package was removed.
 */
public class UnInstallAPKEvent extends BusEvent {
}
