/*
 * Reads the example rating service configuration from the test resources once, after resolving
 * Acme under a temporary root. It checks that string values come back with their variables
 * expanded against that root, and that the numeric getters either convert a value or throw
 * ConversionException. The setup order matters: set the root, resolve, clear the shared expansion
 * map, then read.
 */
package com.evranix.root;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.apache.commons.configuration2.ex.ConversionException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The example's rating service configuration read with its variables expanded
 */
class ConfigurationRootPropertiesTest {
    @TempDir
    static Path root;
    static ConfigurationRootProperties properties;

    @BeforeAll
    static void readRatingConfig() throws Exception {
        ConfigurationRoot.setSystemRoot(root.toString());
        ConfigurationRoot.resolveConfigurationRoot("Acme");
        // The shared expansion map holds the root of the system start that built it.
        ConfigurationRoot.configuratonRootMap = null;
        properties = new ConfigurationRootProperties();
        try (Reader reader = new InputStreamReader(ConfigurationRootPropertiesTest.class
            .getResourceAsStream("/acme/billing/prod/config/rating/rating.config"),
            StandardCharsets.UTF_8)) {
            properties.read(reader);
        }
    }

    @Test
    void valuesComeBackExpandedAndConverted() {
        assertEquals(root + "/billing/prod/log", properties.getString("rating.log"));
        assertNull(properties.getString("rating.missing"));
        // The default 1 is ignored because the key is present; on the next line the missing key
        // returns its default 7.
        assertEquals(4, properties.getInteger("rating.threads", 1));
        assertEquals(7, properties.getInteger("rating.missing", 7));
        assertEquals(30000L, properties.getLong("rating.timeout"));
    }

    @Test
    void badOrMissingNumbersThrowConversionException() {
        // Even with a default the getter throws, so a value that is present but not numeric is
        // never replaced by the default.
        assertThrows(ConversionException.class, () -> properties.getInteger("rating.retries", 1));
        assertThrows(ConversionException.class, () -> properties.getLong("rating.retries"));
        // Without a default, a missing key throws for a long value, whereas getString returned
        // null for the same key.
        assertThrows(ConversionException.class, () -> properties.getLong("rating.missing"));
    }
}
