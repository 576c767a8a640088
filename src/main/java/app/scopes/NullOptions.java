/*
 * Shared singleton whose equality depends on the other object's type plus comparisons of constant
 * nulls. Its hash is a constant.
 */
package app.scopes;

import java.util.Arrays;

import app.options.SignInApiSettings;

import app.objects.KeyUtil;

/**
 * A {@link SignInApiSettings} implementation that carries no option values.
 */
public final class NullOptions implements SignInApiSettings {
    public static final NullOptions INSTANCE = new NullOptions();

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        // The result hinges on the instanceof check and the five KeyUtil.equal(null, null) calls,
        // never on instance state.
        return other instanceof NullOptions && KeyUtil.equal(null, null) && KeyUtil.equal(null, null) && KeyUtil.equal(null, null) && KeyUtil.equal(null, null) && KeyUtil.equal(null, null);
    }

    @Override
    public final int hashCode() {
        // Hashes a fixed nine-element array, so every instance yields the same value.
        return Arrays.hashCode(new Object[] {false, false, null, false, false, null, null, null, null});
    }
}
