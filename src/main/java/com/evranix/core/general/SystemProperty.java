package com.evranix.core.general;

/**
 * Java system properties
 */
public final class SystemProperty {
    // PRIVATE
    private SystemProperty() { }

    /**
     * @param name property name
     * @return the property's value, or null when it is unset
     */
    public static String get(final String name) {
        return System.getProperty(name);
    }
}
