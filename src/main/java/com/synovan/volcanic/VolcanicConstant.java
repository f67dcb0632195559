/*
 * VOLCANIC_ID is the store key linking initEngine's saved app id to report.
 */
package com.synovan.volcanic;

public class VolcanicConstant {
    public static String TAG = "Volcanic";

    public static String VOLCANIC_ID = "VOLCANIC_ID";
}
