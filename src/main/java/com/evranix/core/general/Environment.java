package com.evranix.core.general;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of a system's configuration root
 */
public class Environment {
    /**
     * Extra variables, name to value, that a system's subclass fills. Expansion puts them in
     * after the process environment, so they win over it.
     */
    protected static final Map<String, String> ENVIRONMENTMAP = new HashMap<String, String>();
}
