/*
 * Checks with equals whether a string array holds a value; null may match.
 */
package com.taldalia.sdk.utils;

public class Arrays {
    public static boolean contain(String[] array, String value) {
        return java.util.Arrays.asList(array).contains(value);
    }
}
