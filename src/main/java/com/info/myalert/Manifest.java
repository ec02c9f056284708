package com.info.myalert;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Custom permission names declared by the app; this class is regenerated, so edits belong in
     * the manifest.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.info.myalert.permission.C2D_MESSAGE";
    }
}
