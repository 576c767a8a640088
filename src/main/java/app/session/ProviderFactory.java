/*
 * Provider that builds a session object from a context source and a lazily fetched dependency,
 * with kind chosen by constructor argument order. (ProviderRef, ContextSource) gives kind 0, which
 * builds an EventPublisher whose ContextSource value is cast to Dispatcher. (ContextSource,
 * ProviderRef) gives kind 1, which builds a ContextSession whose value is cast to Context. Each
 * get call builds a new object.
 */
package app.session;

import android.content.Context;

import coroutine.Dispatcher;

import inject.ContextSource;
import inject.Provider;
import inject.ProviderRef;

import lazy.LazyProvider;

import sessions.ContextSession;
import sessions.SessionInfo;
import sessions.SessionSettings;

public final class ProviderFactory implements Provider {
    public final int kind;
    public final ContextSource contextProvider;
    public final LazyProvider dependencyProvider;

    public ProviderFactory(ContextSource contextSource, ProviderRef providerRef) {
        this.kind = 1;
        this.contextProvider = contextSource;
        // A ProviderRef is stored in a LazyProvider field, so its get is deferred until this
        // provider's get runs.
        this.dependencyProvider = providerRef;
    }

    public ProviderFactory(ProviderRef providerRef, ContextSource contextSource) {
        this.kind = 0;
        this.contextProvider = contextSource;
        this.dependencyProvider = providerRef;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        ContextSource contextSource = this.contextProvider;
        LazyProvider lazyProvider = this.dependencyProvider;
        switch (i) {
            case 0:
                // The dependency is cast to SessionInfo here but to SessionSettings in the other
                // branch, so each constructor must be given the matching provider.
                return new EventPublisher((SessionInfo) lazyProvider.get(), (Dispatcher) contextSource.value);
            default:
                return new ContextSession((Context) contextSource.value, (SessionSettings) lazyProvider.get());
        }
    }
}
