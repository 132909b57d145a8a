/*
 * Exposes as a constant the app's own permission string for cloud-to-device messages.
 */
package com.pt.portugal.newsstand;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.pt.portugal.newsstand.permission.C2D_MESSAGE";
    }
}
