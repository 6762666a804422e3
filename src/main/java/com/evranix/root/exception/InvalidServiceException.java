package com.evranix.root.exception;

/**
 * Invalid service exception
 */
public class InvalidServiceException extends Exception {
    // SERIALVERSION
    static final long serialVersionUID = -1000000363300000001L;

    /**
     * Default constructor
     */
    public InvalidServiceException() {
        // With no argument, the message is the fixed text "Invalid service".
        super("Invalid service");
    }

    /**
     * Constructor
     * @param t throwable
     */
    public InvalidServiceException(final Throwable t) {
        // The message becomes the cause's toString(), or null if the cause is null.
        super(t);
    }

    /**
     * Constructor
     * @param s message
     */
    public InvalidServiceException(final String s) {
        super(s);
    }
}
