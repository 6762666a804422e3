package com.evranix.root.exception;

/**
 * Configuration root exception
 */
public class ConfigurationRootException extends Exception {
    // SERIALVERSION
    static final long serialVersionUID = -1003450633000001L;

    /**
     * Default constructor
     */
    public ConfigurationRootException() {
        // With no argument, the message is the class name.
        super("ConfigurationRootException");
    }

    /**
     * Constructor
     * @param t throwable
     */
    public ConfigurationRootException(final Throwable t) {
        // The message becomes the cause's toString(), or null if the cause is null.
        super(t);
    }

    /**
     * Constructor
     * @param s message
     */
    public ConfigurationRootException(final String s) {
        super(s);
    }
}
