package com.dravivik.util;

/**
 * Conversions of plain values.
 */
public class Data {

    private Data() {
    }

    /**
     * @return the boxed value.
     */
    public static Integer toInteger(int value) {
        return Integer.valueOf(value);
    }
}
