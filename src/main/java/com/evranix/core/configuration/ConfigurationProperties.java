package com.evranix.core.configuration;

import org.apache.commons.configuration2.PropertiesConfiguration;

/**
 * Configuration properties read from a properties file
 */
public class ConfigurationProperties extends PropertiesConfiguration {
}
