package com.pelnolio.TvButler.rxjava;

/**
 * A package was installed.
 */
public class InstallAPKEvent extends BusEvent {
}
