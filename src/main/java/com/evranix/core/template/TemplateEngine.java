package com.evranix.core.template;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Variable expansion in text
 */
public final class TemplateEngine {
    // PATTERNS
    private static final Pattern BRACED = Pattern.compile("\\$\\{([^}]+)\\}");
    private static final Pattern BRACEDORSHORT =
        Pattern.compile("\\$\\{([^}]+)\\}|\\$([A-Za-z0-9_]+)");

    // PRIVATE
    private TemplateEngine() { }

    /**
     * Replace each ${NAME}, and with custom also each $NAME, by the map's value. A name the map
     * lacks stays as written, and values go in literally.
     * @param tec configuration
     * @param variables name to value
     * @param text text to expand
     * @param custom whether the short form $NAME is expanded too
     * @return the expanded text, or null for null
     */
    public static String expandVariable(final TemplateEngineConfiguration tec,
        final Map<?, ?> variables, final String text, final boolean custom) {
        if (text == null) {
            return null;
        }
        Matcher m = (custom ? BRACEDORSHORT : BRACED).matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String name = m.group(1) != null ? m.group(1) : m.group(2);
            Object value = variables.get(name);
            String replacement = value == null ? m.group() : value.toString();
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
