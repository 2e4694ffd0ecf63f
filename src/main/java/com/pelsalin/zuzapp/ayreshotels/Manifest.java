/*
 * Holds the package's two custom permission names, C2D_MESSAGE and MAPS_RECEIVE, as string
 * constants in a nested class.
 */
package com.pelsalin.zuzapp.ayreshotels;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.pelsalin.zuzapp.ayreshotels.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.pelsalin.zuzapp.ayreshotels.permission.MAPS_RECEIVE";
    }
}
