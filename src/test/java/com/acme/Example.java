/*
 * Command-line walkthrough that points the layout at the root folder given as the first argument,
 * resolves the Acme system, and prints the paths derived for the billing product's prod
 * installation and its rating service. It then sets the current product, installation and
 * application and prints one expanded template. Next it parses the second argument, a service
 * config path, back into its parts. When that path names an existing file, the file is read
 * through ConfigurationRootProperties and each key is printed with its value.
 */
package com.acme;

import com.evranix.core.service.ConfigSelector;
import com.evranix.root.ConfigurationRoot;
import com.evranix.root.ConfigurationRootProperties;
import com.evranix.root.ProductService;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.Iterator;

/**
 * Example: lays out the Acme system under a root and reads one service's configuration
 */
public final class Example {
    // PRIVATE
    private Example() { }

    /**
     * @param args system root folder, then a service config path under it
     * @throws Exception if the layout can not be resolved
     */
    public static void main(final String[] args) throws Exception {
        // The root must be set before resolving: the tests show that resolving without it fails
        // with "Invalid ACMEROOT configuration".
        ConfigurationRoot.setSystemRoot(args[0]);
        ConfigurationRoot.resolveConfigurationRoot("Acme");

        System.out.println("installation: "
            + ConfigurationRoot.getConfigurationRoot("billing", "prod"));
        System.out.println("logs:         " + ConfigurationRoot.getLogPath("billing", "prod"));
        System.out.println("service file: "
            + ConfigurationRoot.getServiceConfigFile("billing", "prod", "rating"));
        System.out.println("libraries:    " + ConfigurationRoot.getLibraryPath());
        // Prints one base directory per layout level, going from the system root down to the
        // service folder.
        for (ConfigSelector cs : ConfigSelector.values()) {
            System.out.println(cs + ": "
                + ConfigurationRoot.getBaseDirectory(cs, "billing", "prod", "rating"));
        }

        // These three settings decide what the application variables in the template below expand
        // to.
        ConfigurationRoot.setProduct("billing");
        ConfigurationRoot.setInstallation("prod");
        ConfigurationRoot.setApplication("rating");
        System.out.println("template:     "
            + ConfigurationRoot.expandVariable("${SISOPIACFGFILE} logs to $SISOPIALOG"));

        ProductService ps = ProductService.parseProductService(args[1]);
        System.out.println("parsed:       root " + ps.getRoot() + ", product "
            + ps.getProduct().getName() + ", installation " + ps.getInstallation()
            + ", service " + ps.getServiceName());

        // Reading is skipped for a path that does not exist, so the parse above can run on any
        // path that has the layout's shape.
        if (new File(args[1]).exists()) {
            ConfigurationRootProperties properties = new ConfigurationRootProperties();
            try (Reader reader = new FileReader(args[1])) {
                properties.read(reader);
            }
            for (Iterator<String> keys = properties.getKeys(); keys.hasNext();) {
                String key = keys.next();
                System.out.println(key + " = " + properties.getString(key));
            }
        }
    }
}
