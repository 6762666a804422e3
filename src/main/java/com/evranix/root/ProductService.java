package com.evranix.root;

import com.google.common.base.Strings;
import com.evranix.core.general.Util;
import com.evranix.root.exception.ConfigurationRootException;

import java.io.File;

/**
 * Information for product and installation
 */
public class ProductService {
    // PROPERTIES
    private String root;
    private Product product;
    private String installation;
    private String serviceName;
    /**
     * Defaults to an empty string, not null. parseProductService never sets it.
     */
    private String instance = "";

    /**
     * Create empty instance
     */
    public ProductService() {
    }
    /**
     * Create instance
     * @param aroot the system root
     * @param aproduct product
     * @param ainstallation installation
     * @param aservicename service name
     */
    public ProductService(final String aroot, final Product aproduct, final String ainstallation,
            final String aservicename) {
        this.root = aroot;
        this.product = aproduct;
        this.installation = ainstallation;
        this.serviceName = aservicename;
    }
    /**
     * Parse file path to product and installation
     * @param path configuration path
     * @return product and installation
     * @throws Exception if error occurs
     */
    public static ProductService parseProductService(final String path) throws Exception {
        // Expected layout is root/productdir/installation/config/service/service.ext. For example,
        // /opt/sys/prod1/inst1/config/svc/svc.xml gives service svc, installation inst1, product
        // directory prod1 and root /opt/sys.
        String fileseparator = java.lang.System.getProperty("file.separator");
        String workpath = Util.normalizeFilePath(path);

        File f = new File(workpath);
        String aservicename = Util.removeExtension(f.getName());
        // This is null for a bare file name, which is rejected like any path outside the layout.
        String parent = f.getParent();
        String configservice = fileseparator + "config" + fileseparator + aservicename;
        // The parent must end in the exact config/service segment.
        if (parent == null || !parent.endsWith(configservice)) {
            throw new ConfigurationRootException("Invalid configuration path");
        }
        // This removes every occurrence of the segment, leaving root/productdir/installation.
        String sisorootproductinstallation = parent.replace(configservice, "");

        if (Strings.isNullOrEmpty(sisorootproductinstallation)) {
            throw new ConfigurationRootException("Invalid product/installation");
        }
        int stringindex = sisorootproductinstallation.lastIndexOf(fileseparator);
        if (stringindex < 0) {
            // From here on, plain Exception is thrown rather than ConfigurationRootException.
            throw new Exception("Can not resolve installation");
        }
        String ainstallation = sisorootproductinstallation.substring(stringindex + 1);

        String sisorootproduct = sisorootproductinstallation.substring(0, stringindex);
        if (Strings.isNullOrEmpty(sisorootproduct)) {
            throw new Exception("Invalid product");
        }
        stringindex = sisorootproduct.lastIndexOf(fileseparator);
        if (stringindex < 0) {
            throw new Exception("Can not resolve product");
        }
        String productdirectory = sisorootproduct.substring(stringindex + 1);

        Product aproduct = ConfigurationRoot.getProductFromDirectory(productdirectory);

        if (aproduct == null) {
            throw new Exception("Can not resolve product information");
        }

        // stringindex was taken in sisorootproduct, a prefix of this string, so this cuts off the
        // product directory. For /prod/inst the root would be empty and is rejected.
        String aroot = sisorootproductinstallation.substring(0, stringindex);
        if (Strings.isNullOrEmpty(aroot)) {
            throw new Exception("Invalid system root");
        }
        return new ProductService(aroot, aproduct, ainstallation,
            aservicename);
    }
    /**
     * @return product
     */
    public Product getProduct() {
        return product;
    }
    /**
     * @return the installation name
     */
    public String getInstallation() {
        return installation;
    }
    /**
     * @return service name
     */
    public String getServiceName() {
        return serviceName;
    }
    /**
     * @return root
     */
    public String getRoot() {
        return root;
    }
    /**
     * @return instance
     */
    public String getInstance() {
        return instance;
    }
    /**
     * @param instance instance name
     */
    public void setInstance(final String instance) {
        this.instance = instance;
    }
}
