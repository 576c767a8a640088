package com.facebook;

import java.util.Collection;
import java.util.Date;

/** Stand-in for com.facebook.AccessToken (fields under the shrunk names the code reads). Facebook login is not available here: no token is ever made. */
public class AccessToken {
    /** Default expiry for tokens that state none. */
    public static final Date l = new Date(Long.MAX_VALUE);

    public final String e;
    public final String h;
    public final String i;
    public final Collection<String> b;
    public final Collection<String> c;
    public final Collection<String> d;
    public final Object f;
    public final Date a;
    public final Date g;
    public final Date j;
    public final String k;

    public AccessToken(String token, String applicationId, String userId, Collection<String> permissions,
            Collection<String> declinedPermissions, Collection<String> expiredPermissions, Object source,
            Date expires, Date lastRefresh, Date dataAccessExpirationTime, String graphDomain) {
        this.e = token;
        this.h = applicationId;
        this.i = userId;
        this.b = permissions;
        this.c = declinedPermissions;
        this.d = expiredPermissions;
        this.f = source;
        // Nothing is checked here; the SDK rejects an empty token, app id or user id and gives a
        // null expiry a default.
        this.a = expires;
        this.g = lastRefresh;
        this.j = dataAccessExpirationTime;
        this.k = graphDomain;
    }
}
