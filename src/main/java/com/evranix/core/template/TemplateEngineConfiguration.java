package com.evranix.core.template;

/**
 * Settings of a variable expansion
 */
public class TemplateEngineConfiguration {
    // PROPERTIES
    private boolean replaceSeparator = true;

    /**
     * @return a configuration with the defaults
     */
    public static TemplateEngineConfiguration createInstance() {
        return new TemplateEngineConfiguration();
    }
    /**
     * @return whether commas in an expanded value become the platform path separator
     */
    public boolean isReplaceSeparator() {
        return replaceSeparator;
    }
    /**
     * @param replaceseparator whether commas become the platform path separator
     */
    public void setReplaceSeparator(final boolean replaceseparator) {
        replaceSeparator = replaceseparator;
    }
}
