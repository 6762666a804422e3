/*
 * Parses service config paths back into root, product, installation and service name. Acme's
 * products are registered first without a root check, because no root is set in this class. Both
 * slash styles are accepted. A path is rejected when its file name does not match its service
 * folder or when its product directory is unknown.
 */
package com.evranix.root;

import static org.junit.jupiter.api.Assertions.*;

import com.evranix.root.exception.ConfigurationRootException;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Service config paths parsed back into root, product, installation and service
 */
class ProductServiceTest {
    @BeforeAll
    static void registerAcme() throws Exception {
        // With false, the root check is skipped, so the products register even though no system
        // root is set.
        ConfigurationRoot.resolveConfigurationRoot("Acme", false);
    }

    @Test
    void servicePathParsesBackToItsParts() throws Exception {
        ProductService ps = ProductService.parseProductService(
            "/opt/acme/billing/prod/config/rating/rating.config");
        // The root is compared through File.getPath, so the expected value uses the platform's
        // separator.
        assertEquals(new File("/opt/acme").getPath(), ps.getRoot());
        assertEquals("billing", ps.getProduct().getName());
        assertEquals("prod", ps.getInstallation());
        assertEquals("rating", ps.getServiceName());

        // The sga directory maps to the security product, and an .xml file is accepted because its
        // base name matches the service folder.
        ps = ProductService.parseProductService("C:\\acme\\sga\\test\\config\\auth\\auth.xml");
        assertEquals(new File("C:/acme").getPath(), ps.getRoot());
        assertEquals(Common.SECURITY_SYSTEM, ps.getProduct().getName());
        assertEquals("test", ps.getInstallation());
        assertEquals("auth", ps.getServiceName());
    }

    @Test
    void pathsOutsideTheLayoutAreRejected() {
        // The file other.config does not match its rating folder, so the path is rejected.
        assertThrows(ConfigurationRootException.class, () -> ProductService.parseProductService(
            "/opt/acme/billing/prod/config/rating/other.config"));
        Exception e = assertThrows(Exception.class, () -> ProductService.parseProductService(
            "/opt/acme/unknown/prod/config/rating/rating.config"));
        assertEquals("Can not resolve product information", e.getMessage());
    }
}
