package com.evranix.root;

import java.io.Serializable;

/**
 * Product information
 */
public class Product implements Serializable {
    // SERIALVERSION
    private static final long serialVersionUID = 1L;
    // PROPERTIES
    private String name;
    /**
     * Values are stored as given, without checks. The no-argument constructor leaves all of them
     * null.
     */
    private String directory;
    private String key;
    private String symbolic;
    private String prefix;

    /**
     * Create instance
     */
    public Product() {

    }
    /**
     * Create instance
     * @param n product name
     * @param sym product symbolic name
     * @param k product key
     * @param d product directory
     * @param p product prefix
     */
    public Product(final String n, final String sym, final String k,
        final String d, final String p) {
        // The argument order (name, symbolic, key, directory, prefix) differs from the field
        // order, so callers must match the parameters, not the fields.
        name = n;
        directory = d;
        key = k;
        symbolic = sym;
        prefix = p;

    }
    /**
     * @return the product name
     */
    public String getName() {
        return name;
    }
    /**
     * @param n the product name
     */
    public void setName(final String n) {
        name = n;
    }
    /**
     * @return the product directory
     */
    public String getDirectory() {
        return directory;
    }
    /**
     * @param directory the product directory
     */
    public void setDirectory(final String directory) {
        this.directory = directory;
    }
    /**
     * @return the product key
     */
    public String getKey() {
        return key;
    }
    /**
     * @param key the product key
     */
    public void setKey(final String key) {
        this.key = key;
    }
    /**
     * @return symbolic
     */
    public String getSymbolic() {
        return symbolic;
    }
    /**
     * @param symbolic symbolic
     */
    public void setSymbolic(final String symbolic) {
        this.symbolic = symbolic;
    }
    /**
     * @return prefix
     */
    public String getPrefix() {
        return prefix;
    }
    /**
     * @param prefix prefix
     */
    public void setPrefix(final String prefix) {
        this.prefix = prefix;
    }
}
