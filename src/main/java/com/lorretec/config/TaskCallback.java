package com.lorretec.config;

/**
 * What a history task reports on the main thread; callers override only what they need.
 *
 * @param <T> one item (the inserted entry)
 * @param <P> what a failure reports
 * @param <R> the task's whole answer
 */
public interface TaskCallback<T, P, R> {
    default void onSuccess(T item) {
    }

    default void onComplete(R result) {
    }

    default void onFail(P code) {
    }
}
