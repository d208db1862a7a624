/*
 * Holds the license-check permission name as a compile-time constant.
 */
package com.fenvolia.autospotify;

public final class Manifest {

    public static final class permission {
        public static final String CHECK_FENVOLIA_LICENSE = "com.fenvolia.permission.CHECK_FENVOLIA_LICENSE";
    }
}
