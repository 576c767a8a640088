package io.appmetrica.analytics.coreapi.internal.backport;

/** Stand-in for AppMetrica's FunctionWithThrowable: a function that may throw. */
public interface FunctionWithThrowable<T, R> {
    R apply(T t) throws Throwable;
}
