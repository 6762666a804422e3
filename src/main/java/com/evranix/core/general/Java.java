package com.evranix.core.general;

import java.io.File;

/**
 * Java platform information
 */
public final class Java {
    // PRIVATE
    private Java() { }

    /**
     * @return the platform's path-list separator
     */
    public static String getPathSeparator() {
        return File.pathSeparator;
    }
}
