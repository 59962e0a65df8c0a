package com.dravivik.util;

/**
 * Facts about the running Java platform.
 */
public class Platform {

    private Platform() {
    }

    /**
     * @return true when the running Java is 1.5 or later, read from "java.specification.version"
     *         ("1.4", "1.5", "1.8", "17").
     */
    public static boolean isJava15Compatible() {
        String version = System.getProperty("java.specification.version");
        if (version.startsWith("1.")) {
            return Integer.parseInt(version.substring(2)) >= 5;
        }
        return true;
    }
}
