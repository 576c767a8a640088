package app.scopes;

import app.auth.ScopeType;

import com.google.android.gms.common.api.Scope;

public abstract class ScopeConstants {
    public static final ScopeType DEFAULT_TYPE = new ScopeType(2);

    static {
        // The scopes are created but not kept.
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
