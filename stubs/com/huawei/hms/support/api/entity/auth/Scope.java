/* Stand-in for Huawei HMS's Scope: an authorization scope by its URI (equal URIs are equal scopes). */
package com.huawei.hms.support.api.entity.auth;

public class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    public String getScopeUri() {
        return scopeUri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && String.valueOf(scopeUri).equals(String.valueOf(((Scope) o).scopeUri));
    }

    @Override
    public int hashCode() {
        return String.valueOf(scopeUri).hashCode();
    }
}
