package com.google.android.gms.common;

/**
 * Stand-in for Play services' Feature (the library is served only as an Android archive outside Maven Central):
 * a named API feature at a version.
 */
public class Feature {

    private final String name;
    private final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public long getVersion() {
        return version;
    }
}
