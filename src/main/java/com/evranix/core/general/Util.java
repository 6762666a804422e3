package com.evranix.core.general;

import java.io.File;

/**
 * File name helpers
 */
public final class Util {
    // PRIVATE
    private Util() { }

    /**
     * @param path file path with / or \ separators
     * @return the path with both separators turned into the platform's file separator
     */
    public static String normalizeFilePath(final String path) {
        return path.replace('/', File.separatorChar).replace('\\', File.separatorChar);
    }

    /**
     * @param name file name
     * @return the name without its last extension, or the name itself when it has none
     */
    public static String removeExtension(final String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }
}
