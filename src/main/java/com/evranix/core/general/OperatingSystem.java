package com.evranix.core.general;

/**
 * Local operating system information
 */
public final class OperatingSystem {
    // PRIVATE
    private OperatingSystem() { }

    /**
     * @return the local operating system's name
     */
    public static String getName() {
        return System.getProperty("os.name");
    }
}
