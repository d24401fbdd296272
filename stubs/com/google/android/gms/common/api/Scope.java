// Stand-in for Play services' OAuth scope: its name.
package com.google.android.gms.common.api;

public final class Scope {
    private final String name;

    /**
     * Accepts any name unchecked, unlike Play services, which rejects an empty one.
     */
    public Scope(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Scope && name.equals(((Scope) other).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
