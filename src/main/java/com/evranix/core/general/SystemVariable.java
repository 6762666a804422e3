package com.evranix.core.general;

import com.evranix.core.template.TemplateEngine;
import com.evranix.core.template.TemplateEngineConfiguration;

/**
 * Expansion of the process environment's variables
 */
public final class SystemVariable {
    // CONFIGURATION
    private static final TemplateEngineConfiguration CONFIGURATION =
        TemplateEngineConfiguration.createInstance();

    // PRIVATE
    private SystemVariable() { }

    /**
     * Expand $NAME and ${NAME} with the process environment. Unknown names stay as written.
     * @param value text to expand
     * @return the expanded text, or null for null
     */
    public static String expandVariable(final String value) {
        return TemplateEngine.expandVariable(CONFIGURATION, System.getenv(), value, true);
    }
}
