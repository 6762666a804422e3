/*
 * Resolves the Acme system under a temporary root once, then checks ConfigurationRoot's static
 * methods: the local and remote directory layout, product lookup, variable expansion, remote
 * operating system detection, marker files and name resolution. All tests share the static state
 * set up here. Tests that change it (the root, Common.SYSTEMROOT, the current product,
 * installation, application or business date) restore it in finally blocks. Expected paths are
 * built as text with forward slashes appended to r.
 */
package com.evranix.root;

import static com.evranix.root.ConfigurationRoot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.acme.root.AcmeConfigurationRoot;
import com.evranix.core.service.ConfigSelector;
import com.evranix.core.template.TemplateEngineConfiguration;
import com.evranix.root.exception.ConfigurationRootException;
import com.evranix.root.exception.InvalidServiceException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The layout and expansion of the Acme system, resolved as a caller does
 */
class ConfigurationRootTest {
    @TempDir
    static Path root;
    static String r;

    @BeforeAll
    static void resolveAcme() throws Exception {
        r = root.toString();
        setSystemRoot(r);
        // Another test class resolves Acme under its own temporary root, so the map is cleared
        // here and the next expansion rebuilds it from r.
        resolveConfigurationRoot("Acme");
        // The shared expansion map holds the root of the system start that built it.
        configuratonRootMap = null;
    }

    @Test
    void resolvingASystemNeedsItsRoot() throws Exception {
        // The name "Acme" yields an AcmeConfigurationRoot, while a name with no matching class
        // fails with ClassNotFoundException.
        assertInstanceOf(AcmeConfigurationRoot.class, resolveConfigurationRoot("Acme"));
        assertThrows(ClassNotFoundException.class, () -> resolveConfigurationRoot("Nope"));
        setSystemRoot(null);
        try {
            // With the flag false, resolution succeeds without a root. The default call checks the
            // root and fails with a message built from the variable name, here ACMEROOT.
            assertNotNull(resolveConfigurationRoot("Acme", false));
            Exception e = assertThrows(ConfigurationRootException.class,
                () -> resolveConfigurationRoot("Acme"));
            assertEquals("Invalid ACMEROOT configuration", e.getMessage());
            e = assertThrows(ConfigurationRootException.class,
                () -> getConfigurationRoot("billing", "prod"));
            assertEquals("Invalid ACMEROOT configuration", e.getMessage());
        } finally {
            // Restored in finally so that later tests, which share the static root, do not run
            // without one.
            setSystemRoot(r);
        }
        // With the variable name cleared, getSystemRoot still returns r, so the value from
        // setSystemRoot does not depend on that name.
        Common.SYSTEMROOT = null;
        try {
            assertEquals(r, getSystemRoot());
        } finally {
            // ACMEROOT is the value the AcmeConfigurationRoot constructor assigns.
            Common.SYSTEMROOT = "ACMEROOT";
        }
    }

    @Test
    void productsAreFoundByNameAndDirectory() throws Exception {
        // Products registered by AcmeConfigurationRoot are found by name and by directory, and
        // both lookups return the same object; unknown names give null, not an exception.
        Product billing = ConfigurationRoot.getProduct("billing");
        assertEquals("BIL", billing.getKey());
        assertSame(billing, getProductFromDirectory("billing"));
        assertEquals("Security", getProductName(Common.SECURITY_SYSTEM));
        assertNull(ConfigurationRoot.getProduct("unknown"));
        assertNull(getProductFromDirectory("unknown"));
        // Written by an earlier run: the serial version must not change from run to run.
        Product read = (Product) new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder()
            .decode("rO0ABXNyABhjb20uZXZyYW5peC5yb290LlByb2R1Y3QAAAAAAAAAAQIABUwACWRpcmVjdG9yeXQAEkxq"
                + "YXZhL2xhbmcvU3RyaW5nO0wAA2tleXEAfgABTAAEbmFtZXEAfgABTAAGcHJlZml4cQB+AAFMAAhzeW1i"
                + "b2xpY3EAfgABeHB0AAdiaWxsaW5ndAADQklMcQB+AANwdAAHQmlsbGluZw=="))).readObject();
        // These bytes deserialize only while Product's serial version and fields match the ones
        // they were written with.
        assertEquals("BIL", read.getKey());
    }

    @Test
    void localLayoutHangsUnderTheRoot() throws Exception {
        String i = r + "/billing/prod";
        // A null installation stops the path at the product folder.
        assertEquals(r + "/billing", getConfigurationRoot("billing", null));
        // Index 0 is billing as registered by AcmeConfigurationRoot, so lookups by index and by
        // name give the same paths.
        assertEquals(i, getConfigurationRoot(0, "prod"));
        assertEquals(r + "/billing/bin", getBinPath("billing"));
        assertEquals(r + "/billing/lib", getLibPath(0));
        assertEquals(i + "/log", getLogPath("billing", "prod"));
        assertEquals(i + "/service", getServicePath("billing", "prod"));
        assertEquals(i + "/main.config", getMainFile("billing", "prod"));
        assertEquals(i + "/connection/database.config", getDataBaseConnectionFile("billing", "prod"));
        assertEquals(i + "/remote/service.json", getRemoteServiceFile("billing", "prod"));
        // The product key BIL names the installation's common config file and its logger file.
        assertEquals(i + "/config/BIL.common.config", getCommonConfigFile("billing", "prod"));
        assertEquals(i + "/config/BIL.groovy", getCommonLoggerConfigFile("billing", "prod"));
        // "Conciliation" maps to the lowercase conciliation folder; the institution comes next,
        // and the directory kind is the last step.
        assertEquals(i + "/conciliation/bank1/input", getInstitutionDirectory("billing", "prod",
            PROCESS.fromString("Conciliation"), PROCESSDIRECTORY.INPUT, "bank1"));
        // No product is passed here; the proxy file resolves under the sga directory of the
        // security product.
        assertEquals(r + "/sga/prod/proxy/SCAProxy.config", getSecurityProxyFile("prod"));
        assertEquals(r + "/etc/hosts", getHostsFileName());
        // The jar sits in the product's bin/lib and is named after the package plus the product
        // key; the class name adds .Services to that.
        assertEquals(r + "/billing/bin/lib/com.acme.BIL.jar", getPropertyFile("billing", "com.acme"));
        assertEquals("com.acme.BIL.Services", getPropertyClassName("billing", "com.acme"));
        // An unknown product throws here, whereas the remote lookup further down returns null for
        // the same case.
        Exception e = assertThrows(Exception.class, () -> getConfigurationRoot("unknown", "prod"));
        assertEquals("Can not find product : unknown", e.getMessage());
    }

    @Test
    void serviceFilesSitInTheServiceFolder() throws Exception {
        // Service files live in config/<service>, and each file name repeats the service name, so
        // rating appears twice.
        String s = r + "/billing/prod/config/rating/rating";
        assertEquals(s + ".config", getServiceConfigFile("billing", "prod", "rating"));
        // The suffix "2" goes between the base name and the extension; an empty suffix adds
        // nothing, as with the terminated file below.
        assertEquals(s + "2.config", getServiceConfigFile(0, "prod", "rating", "2"));
        assertEquals(s, getServiceConfigDirectory("billing", "prod", "rating"));
        assertEquals(s + "2.groovy", getServiceLoggerConfigFile("billing", "prod", "rating", "2"));
        assertEquals(s + "Processor.config", getProcessorConfigFile("billing", "prod", "rating"));
        // With a null service and suffix, the result is the config directory itself, ending in a
        // slash.
        assertEquals(r + "/billing/prod/config/", getConfigDirectory("billing", "prod", null, null));
        // Shutdown and terminated marker files go in the installation's service folder, not in
        // config.
        assertEquals(r + "/billing/prod/service/rating2.shutdown",
            getServiceShutdownFile("billing", "prod", "rating", "2"));
        assertEquals(r + "/billing/prod/service/rating.terminated",
            getServiceTerminatedFile("billing", "prod", "rating", ""));
        // A null or empty service name throws InvalidServiceException instead of producing a path.
        assertThrows(InvalidServiceException.class,
            () -> getServiceConfigFile("billing", "prod", null));
        assertThrows(InvalidServiceException.class,
            () -> getProcessorConfigFile("billing", "prod", ""));
    }

    @Test
    void baseDirectoryAndSecurityFileFollowTheSelector() throws Exception {
        // A ProductService bundles root, product, installation and service, so each selector
        // lookup needs only one argument.
        ProductService ps = new ProductService(r, ConfigurationRoot.getProduct("billing"), "prod",
            "rating");
        String i = r + "/billing/prod";
        // Each selector goes one level deeper: root, then product, then installation, then the
        // service folder.
        assertEquals(r, getBaseDirectory(ConfigSelector.SYSTEM, ps));
        assertEquals(r + "/billing", getBaseDirectory(ConfigSelector.PRODUCT, ps));
        assertEquals(i, getBaseDirectory(ConfigSelector.INSTALLATION, ps));
        assertEquals(i + "/config/rating/rating", getBaseDirectory(ConfigSelector.SERVICE, ps));
        // At system level the security file is acme.security.config; at product and installation
        // level it is named after the key BIL; at service level it is named after the service.
        assertEquals(r + "/acme.security.config", getSecurityFile(ConfigSelector.SYSTEM, ps));
        assertEquals(r + "/billing/BIL.security.config",
            getSecurityFile(ConfigSelector.PRODUCT, ps));
        assertEquals(i + "/config/BIL.security.config",
            getSecurityFile(ConfigSelector.INSTALLATION, ps));
        assertEquals(i + "/config/rating/rating.security.config",
            getSecurityFile(ConfigSelector.SERVICE, ps));
        // A null selector throws instead of falling back to some level.
        assertThrows(ConfigurationRootException.class, () -> getBaseDirectory(null, ps));
        assertThrows(ConfigurationRootException.class, () -> getSecurityFile(null, ps));
    }

    @Test
    void remoteLayoutHangsUnderTheRemoteRoot() throws Exception {
        // Backslashes in the remote root become forward slashes on every platform, since the
        // expected text uses only /.
        assertEquals("C:/acme/billing/prod", getConfigurationRemoteRoot("C:\\acme", "billing", "prod"));
        // Remote lookups return null for an unknown product.
        assertNull(getConfigurationRemoteRoot("/remote", "unknown", "prod"));
        assertEquals("/remote/billing/prod/config", getRemoteConfigPath("/remote", "billing", "prod"));
        assertEquals("/remote/billing/prod/config/rating/rating2.config",
            getRemoteServiceConfigFile("/remote", "billing", "prod", "rating", "2"));
        // A null suffix behaves like no suffix.
        assertEquals("/remote/billing/prod/config/rating/rating.groovy",
            getRemoteServiceLoggerConfigFile("/remote", "billing", "prod", "rating", null));
        assertEquals("/remote/billing/prod/conciliation/bank1/output",
            getRemoteInstitutionDirectory("/remote", 0, "prod", PROCESS.CONCILIATION,
                PROCESSDIRECTORY.OUTPUT, "bank1"));
    }

    @Test
    void expandVariableFillsProductInstallationAndApplication() throws Exception {
        // The current product, installation and application are static state, so the finally block
        // clears them.
        setProduct("billing");
        setInstallation("prod");
        setApplication("rating");
        try {
            String i = r + "/billing/prod";
            // Both $NAME and ${NAME} expand. SISOPI is the installation folder and SISOPICFG its
            // config folder. SISOPIALOG is the log folder plus the application, SISOPIACFGFILE is
            // the application's config file, and SISOPBIN is the product's bin folder. ACMEREGION
            // comes from the map that the Acme constructor fills.
            assertEquals("billing/prod|" + i + "|" + i + "/config|" + i + "/log/rating|" + i
                + "/config/rating/rating.config|" + r + "/billing/bin|eu-west",
                expandVariable("$ACMEPRODUCT/${ACMEINSTALLATION}|$SISOPI|${SISOPICFG}|$SISOPIALOG"
                    + "|$SISOPIACFGFILE|$SISOPBIN|$ACMEREGION"));
        } finally {
            setProduct(null);
            setInstallation(null);
            setApplication(null);
        }
    }

    @Test
    void expandVariableFormsAndAdditionalMap() throws Exception {
        // Passing false expands only the braced form, so $ACMEROOT stays as written.
        assertEquals(r + "/x $ACMEROOT/y", expandVariable("${ACMEROOT}/x $ACMEROOT/y", false));
        // Unknown names stay as written in both forms.
        assertEquals("$NO_SUCH_NAME/${NO_SUCH_NAME}", expandVariable("$NO_SUCH_NAME/${NO_SUCH_NAME}"));
        Map<String, String> additional = Map.of("ACMEPRODUCT", "billing", "ACMEINSTALLATION", "test",
            "COST", "$5\\n");
        // The extra map supplies the product and installation that SISOPILOG needs, giving
        // r/billing/test/log. Its value $5\n goes in literally because replacements are quoted.
        assertEquals(r + "/billing/test/log $5\\n", expandVariable("$SISOPILOG ${COST}", additional));
    }

    @Test
    void configuredHomeWinsWhateverWasExpandedFirst() throws Exception {
        // On a freshly rebuilt map, HOME expands to the /home/acme set by AcmeConfigurationRoot,
        // not to whatever the process environment holds.
        configuratonRootMap = null;
        assertEquals(r + "/x", expandVariable("$ACMEROOT/x"));
        assertEquals("/home/acme/x", expandVariable("$HOME/x"));
    }

    @Test
    void businessDateIsWrittenLongAndShort() throws Exception {
        // The business date must be yyyy-MM-dd; the short form drops the dashes, so 2026-03-05
        // gives 20260305.
        setBusinessDate("2026-03-05");
        try {
            assertEquals("2026-03-05 20260305", expandVariable("$BUSINESSDATE $BUSINESSDATESHORT"));
            setBusinessDate("05/03/2026");
            // The setter accepts a badly formatted date; the error only appears when the date is
            // expanded.
            assertThrows(DateTimeParseException.class, () -> expandVariable("$BUSINESSDATE"));
        } finally {
            setBusinessDate(null);
        }
        // With no business date set, BUSINESSDATE expands to empty text while BUSINESSDATESHORT
        // stays as written.
        assertEquals("|$BUSINESSDATESHORT", expandVariable("$BUSINESSDATE|$BUSINESSDATESHORT"));
    }

    @Test
    void commaListsBecomePlatformPathLists() throws Exception {
        // Each comma in SYSTEMLIBRARYPATH becomes the platform path separator after the list is
        // expanded, for example ':' on Unix-like systems.
        assertEquals(r + "/billing/lib" + File.pathSeparator + r + "/sga/lib", getLibraryPath());
        TemplateEngineConfiguration keep = TemplateEngineConfiguration.createInstance();
        keep.setReplaceSeparator(false);
        // With replaceSeparator off, commas are kept.
        assertEquals(r + ",b", expandVariable(keep, "$ACMEROOT,b"));
    }

    @Test
    void expandRemoteVariableUsesTheRemoteRootOnly() throws Exception {
        // Remote expansion uses the given remote root for ACMEROOT and the SISOP paths and keeps
        // the product key. It leaves ACMEREGION unexpanded, yet it still converts commas.
        assertEquals("/remote/billing/prod/log|/remote/billing/bin|BIL|/remote|$ACMEREGION|a"
            + File.pathSeparator + "b", expandRemoteVariable("/remote", "billing", "prod",
                "$SISOPILOG|$SISOPBIN|$SISOPKEY|$ACMEROOT|$ACMEREGION|a,b"));
        // This overload also takes a service name, so the application variables such as
        // SISOPIACFGFILE resolve.
        assertEquals("/remote/billing/prod/config/rating/rating.config", expandRemoteVariable(
            DEFAULT_CONFIGURATION, "/remote", "billing", "prod", "rating", "$SISOPIACFGFILE"));
    }

    @Test
    void remoteOsComesFromAPropertyOrTheLocalSystem() {
        // A system property named key.installation.remote.os.name sets the remote OS for that
        // installation.
        System.setProperty("BIL.prod.remote.os.name", "AIX");
        try {
            assertTrue(isRemoteAIX("billing", "prod"));
            // AIX counts as Unix but not as Linux.
            assertTrue(isRemoteUnix("billing", "prod"));
            assertFalse(isRemoteLinux("billing", "prod"));
        } finally {
            System.clearProperty("BIL.prod.remote.os.name");
        }
        // Without the property, the local os.name is returned in lowercase.
        assertEquals(System.getProperty("os.name").toLowerCase(), getSystemRemoteOS("billing", "prod"));
    }

    @Test
    void markerFilesSwitchDebugAndSimulation() throws Exception {
        assertFalse(isDebugConfigured("billing", "test"));
        // No .debug marker exists yet, and the test installation folder is created here because
        // nothing else creates it.
        Path installation = Files.createDirectories(root.resolve("billing/test"));
        Files.createFile(installation.resolve(".debug"));
        // An empty .debug file in the installation folder is enough to switch debug on; simulation
        // stays off until its own marker exists.
        assertTrue(isDebugConfigured("billing", "test"));
        assertFalse(isSimulationConfigured("billing", "test"));
        Files.createFile(installation.resolve(".simulation"));
        assertTrue(isSimulationConfigured("billing", "test"));
    }

    @Test
    void namesTakeTheSystemBaseName() throws Exception {
        // The base name is added in front only once; a name that already starts with it is left
        // unchanged.
        assertEquals("AcmeOrder", resolveEntityName("Order"));
        assertEquals("AcmeOrder", resolveEntityName("AcmeOrder"));
        // A product name is the base name and the product joined with a slash.
        assertEquals("Acme/billing", resolveProductName("billing"));
        // Asking for ConfigurationRoot in com.acme.root yields an AcmeConfigurationRoot, so the
        // base name is put in front of the class name here as well.
        assertInstanceOf(AcmeConfigurationRoot.class,
            ConfigurationRoot.<Object>newInstance("com.acme.root", "ConfigurationRoot"));
    }
}
