/*
 * Both flags are compile-time constants set to false.
 */
package com.synovia.greenscreenpro.GreenScreen;

public class MyDebug {
    /**
     * Debug logging switches.
     */
    public static final boolean LOG = false;
    public static final boolean LOG1 = false;

}
