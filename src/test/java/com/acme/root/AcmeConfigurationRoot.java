package com.acme.root;

import com.evranix.root.Common;
import com.evranix.root.ConfigurationRoot;
import com.evranix.root.Product;

/**
 * Configuration root of the Acme system, an example of a system that plugs into the library
 */
public class AcmeConfigurationRoot extends ConfigurationRoot {
    /**
     * Name the system's variables and register its products
     */
    public AcmeConfigurationRoot() {
        Common.SYSTEM = "ACME";
        Common.SYSTEMROOT = "ACMEROOT";
        Common.SYSTEMPRODUCT = "ACMEPRODUCT";
        Common.SYSTEMPRODUCTDIR = "ACMEPRODUCTDIR";
        Common.SYSTEMINSTALLATION = "ACMEINSTALLATION";

        SYSTEMBASENAME = "Acme";
        securitySystem = Common.SECURITY_SYSTEM;
        SYSTEMLIBRARYPATH = "$ACMEROOT/billing/lib,$ACMEROOT/sga/lib";
        HOME = "/home/acme";
        ENVIRONMENTMAP.put("ACMEREGION", "eu-west");

        register(0, new Product("billing", "Billing", "BIL", "billing", "bil"));
        register(1, new Product(Common.SECURITY_SYSTEM, "Security", "SGA", "sga", "sga"));
    }

    private static void register(final int index, final Product product) {
        PRODUCTMAP.put(index, product);
        INDEXMAP.put(product.getName(), index);
        DIRECTORYMAP.put(product.getName(), product.getDirectory());
    }
}
