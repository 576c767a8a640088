/*
 * Provider whose kind decides what get builds from two injected providers. Kind 0 builds a
 * ChoiceClickListener from two ValueSource values; any other kind builds a SessionTracker from a
 * SessionClock and a SessionSettings. Each call to get asks both providers again and returns a new
 * object.
 */
package app.session;

import inject.Provider;
import inject.ProviderRef;

import lazy.LazyProvider;

import sessions.SessionClock;
import sessions.SessionSettings;
import sessions.SessionTracker;

public final class PairFactory implements Provider {
    public final int kind;
    public final LazyProvider firstProvider;
    public final ProviderRef secondProvider;

    public PairFactory(ProviderRef first, ProviderRef second, int i) {
        this.kind = i;
        this.firstProvider = first;
        this.secondProvider = second;
    }

    @Override
    public final Object get() {
        // Both branches call firstProvider before secondProvider, which is also the order the
        // constructors take their arguments.
        switch (this.kind) {
            case 0:
                return new ChoiceClickListener((ValueSource) this.firstProvider.get(), (ValueSource) this.secondProvider.get());
            default:
                Object obj = this.firstProvider.get();
                Object obj2 = this.secondProvider.get();
                return new SessionTracker((SessionClock) obj, (SessionSettings) obj2);
        }
    }
}
