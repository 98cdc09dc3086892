/*
 * Keeps one process-wide RxJava interval whose every tick sends a CheckUpdateEvent through the
 * RxBus2 singleton; start is synchronized, so two racing callers cannot create two timers.
 */
package com.pelnolio.TvButler.manager;

import com.pelnolio.TvButler.rxjava.CheckUpdateEvent;
import com.pelnolio.TvButler.rxjava.RxBus2;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Daily update check: once started, posts a CheckUpdateEvent every 24 hours for as long as the
 * process lives (MainActivity checks on start and on each event). Later calls change nothing.
 */
public class EverydayUpdateManager {

    private static Disposable timer;

    public static synchronized void start() {
        if (timer != null && !timer.isDisposed()) {
            return;
        }
        // The first tick comes one day after start, not at once, and ticks run on RxJava's
        // computation scheduler, so subscribers get the event on that thread.
        timer = Observable.interval(1, 1, TimeUnit.DAYS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                RxBus2.getInstance().send(new CheckUpdateEvent());
            }
        });
    }
}
