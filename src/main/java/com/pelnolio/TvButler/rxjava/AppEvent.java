package com.pelnolio.TvButler.rxjava;

/**
 * A package of a video source was installed.
 */
public class AppEvent extends BusEvent {
}
