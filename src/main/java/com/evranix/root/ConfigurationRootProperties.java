package com.evranix.root;

import com.evranix.core.configuration.ConfigurationProperties;
import com.evranix.core.general.SystemVariable;

import org.apache.commons.configuration2.ex.ConversionException;

/**
 * Configuration properties that expand variables in their values
 */
public class ConfigurationRootProperties extends ConfigurationProperties {
    /**
     * Get the value of the specified property. The return value will be an
     * Integer object wrapping the property value of the first property found
     * associated with the given key.
     * @param key the desired key
     * @param defaultvalue the default value
     * @return the value of the specified property as an Integer
     * @throws ConversionException if the value is defined, but cannot be
     *         converted to Integer
     */
    public Integer getInteger(final String key,
        final Integer defaultvalue) {
        // A null defaultvalue throws NullPointerException here. The default text is parsed like a
        // stored value, and a null result from getString reaches parseInt and becomes a
        // ConversionException.
        String value = getString(key, defaultvalue.toString());

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new ConversionException(e);
        }
    }
    /**
     * Get the value of the specified property. The return value will be a Long
     * object wrapping the property value of the first property found associated
     * with the given key.
     *
     * @param key the desired key
     * @return the value of the specified property as a Long
     * @throws ConversionException if the value is not defined or cannot be
     *         converted to Long
     */
    public long getLong(final String key) {
        // A null default makes a missing key reach Long.parseLong(null), which throws, so the Long
        // is never null when unboxed.
        return getLong(key, null);
    }

    /**
    * Get the value of the specified property. The return value will be a Long
    * object wrapping the property value of the first property found associated
    * with the given key.
    *
    * @param property the desired key
    * @param defaultvalue the default value
    * @return the value of the specified property as a Long
    * @throws ConversionException if the value is defined, but cannot be
    *         converted to Long
    */
    public Long getLong(final String property, final Long defaultvalue) {
        // A null default passes through as null rather than being converted.
        String value = getString(property,
            defaultvalue == null ? null : defaultvalue.toString());
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new ConversionException(e);
        }
    }

    /**
     * Get the string value of the given configuration property with
     * configuration root and system variables expanded.
     * @param property The property to retrieve
     * @param defaultvalue default value
     * @return The expanded value, or null if expansion fails
     */
    @Override
    public String getString(final String property,
        final String defaultvalue) {
            // Root variables are expanded before system variables, so system variables produced by
            // root expansion are expanded too.
            String value = super.getString(property, defaultvalue);
            try {
                value = ConfigurationRoot.expandVariable(value);
            } catch (Exception e) {
                // A failed root expansion returns null instead of throwing. A null result can
                // therefore mean either an absent key with null default or a failed expansion.
                return null;
            }
            value = SystemVariable.expandVariable(value);
        return value;
    }
    /**
     * Returns value of variable.
     * @param key the desired key
     * @return value of variable
     */
    public String getString(final String key) {
        // With no default, an absent key yields whatever getString gives for null.
        return getString(key, null);
    }

}
