/*
 * Holds one permission name as a string constant for the app to reference.
 */
package com.dortator.jayant.themanagerfolderdemoapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.themanagerfolderdemoapp.permission.C2D_MESSAGE";
    }
}
