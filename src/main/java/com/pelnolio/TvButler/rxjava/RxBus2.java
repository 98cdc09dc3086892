/*
 * Wraps one serialized PublishSubject: send pushes an event in, and toObservable gives each
 * subscriber a filtered view of that stream. Subscribers get only events sent after they
 * subscribe, on the sender's thread.
 */
package com.pelnolio.TvButler.rxjava;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus on RxJava 2: events sent from any thread reach every current subscriber.
 */
public class RxBus2 {

    private static volatile RxBus2 instance;

    /**
     * toSerialized lets several threads call onNext at once without breaking RxJava's
     * one-at-a-time delivery.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus2 getInstance() {
        if (instance == null) {
            synchronized (RxBus2.class) {
                if (instance == null) {
                    instance = new RxBus2();
                }
            }
        }
        return instance;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also matches subclasses, so toObservable(BusEvent.class) receives every event.
        return bus.ofType(eventType);
    }
}
