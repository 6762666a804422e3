/*
 * Builds filesystem paths for a configured system and its products, installations and services,
 * and expands $NAME and ${NAME} variables inside path strings. Static settings such as the root,
 * product, installation, application, instance, home directories and business date are set through
 * setters or assigned by a subclass; resolveConfigurationRoot loads and instantiates such a
 * subclass by a naming rule. A product name leads to its directory through DIRECTORYMAP and to its
 * Product through INDEXMAP then PRODUCTMAP. Many path builders start from getConfigurationRoot,
 * which joins the root, that directory and an optional installation. expandVariable merges a
 * one-time snapshot of environment and configured values with per-call product paths and date
 * stamps before handing the path to TemplateEngine; expandRemoteVariable builds a fresh map
 * against a caller-given root and leaves the environment out. The root must be set before any
 * local path is built, because getSystemRoot throws while it is empty.
 */
package com.evranix.root;

import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;
import com.evranix.core.datetime.DateTime;
import com.evranix.core.general.Environment;
import com.evranix.core.general.Java;
import com.evranix.core.general.OperatingSystem;
import com.evranix.core.general.SystemProperty;
import com.evranix.core.service.ConfigSelector;
import com.evranix.core.template.TemplateEngine;
import com.evranix.core.template.TemplateEngineConfiguration;
import com.evranix.root.exception.ConfigurationRootException;
import com.evranix.root.exception.InvalidServiceException;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Raw types appear on purpose for the untyped Map arguments and the Class values loaded by name;
 * every member is static, so an instance matters only as the subclass that
 * resolveConfigurationRoot constructs.
 */
@SuppressWarnings({ "rawtypes" })
public
class ConfigurationRoot extends Environment
{
// Used by the expandVariable and expandRemoteVariable overloads that take no
// TemplateEngineConfiguration, so every such call shares this one configuration object.
final static TemplateEngineConfiguration DEFAULT_CONFIGURATION = TemplateEngineConfiguration.createInstance();

public final static String GROOVY_EXTENSION = ".groovy";
public final static String CONFIG_EXTENSION = ".config";
public final static String JSON_EXTENSION = ".json";
// Paths are always joined with a forward slash; backslashes in the root are turned into forward
// slashes before joining, so results look the same on every platform.
public final static String PATH_SEPARATOR = "/";
// Wraps "config" in slashes so callers append a file name straight after it, for example root +
// CONFIG_PATH + "svc" gives root/config/svc.
public final static String CONFIG_PATH = PATH_SEPARATOR + "config" + PATH_SEPARATOR;
// One permit, so only one thread at a time can build the shared variable map on the first
// expansion.
private final static Semaphore MUTEX = new Semaphore(1);

// Stays null until the first expansion that builds it, and is never rebuilt after that. It is
// volatile and set only once filled, so a thread that sees it non-null sees all its entries.
static volatile Map configuratonRootMap = null;

// Index to Product; reached through INDEXMAP for names, or directly by the int-index overloads,
// which fail if the index has no entry.
protected static final HashMap<Integer,Product> PRODUCTMAP = new HashMap<Integer,Product>();
// Product name to the product's directory below the system root; getConfigurationRoot throws for a
// name missing here, while getConfigurationRemoteRoot returns null.
protected static final HashMap<String,String> DIRECTORYMAP = new HashMap<String,String>();
// Product name to its index in PRODUCTMAP; both maps must hold a product for its key or symbolic
// name to be found.
protected static final HashMap<String,Integer> INDEXMAP = new HashMap<String,Integer>();

// Product name used by getSecurityProxyFile to find its root, so it must also be present in
// DIRECTORYMAP.
protected static String securitySystem = null;

// Read on every local expansion: when set, and product and installation are both non-empty,
// expandVariable adds the application-specific config, logger and log paths.
protected static String application = null;
protected static String instance = null;

// These settings are protected, so subclasses can assign them directly; expandVariable copies
// several into the shared map only once, while HOME, SYSTEMPRODUCT, SYSTEMINSTALLATION and
// BUSINESSDATE are read again on every call.
protected static String HOME;
protected static String JAVA_HOME;
protected static String ORACLE_HOME;
protected static String HOSTNAME;
protected static String SYSTEMLIBRARYPATH;
protected static String SYSTEMBASENAME;
protected static String SYSTEMROOT;
protected static String SYSTEMPRODUCT;
protected static String SYSTEMPRODUCTDIR;
protected static String SYSTEMINSTALLATION;
protected static String BUSINESSDATE;

/**
 *
 * @return
 */
public static
String getSecuritySystem()
{
return securitySystem;
} // *** getSecuritySystem ***

/**
 *
 * @return
 */
public static
String getLibraryPath()
{
// Expanding the raw configured value turns references such as ${SYSTEMROOT} into concrete paths; a
// null value returns null straight from expandVariable.
String librarypath = SYSTEMLIBRARYPATH;

try
{
librarypath = expandVariable(librarypath);

return librarypath;
}
catch(Exception e)
{}

// Any exception raised by the expansion, such as an unknown product or an unset root, is swallowed
// and the caller gets null.
return null;
}

/**
 *
 * @param directory
 * @return
 */
public static
Product getProductFromDirectory(String directory)
{
// Linear scan over the directory entries; when several products share a directory, HashMap
// iteration order decides which one is returned.
for(String key:DIRECTORYMAP.keySet())
{
String value = DIRECTORYMAP.get(key);

if(value.equals(directory))
{
Integer index = INDEXMAP.get(key);
Product product = PRODUCTMAP.get(index);

return product;
}
}

// No product has this directory; a null directory also ends here, because equals on a stored value
// never matches null.
return null;
}

/**
 *
 * @param productname
 * @return
 */
public static
Product getProduct(String productname)
{
// A null name throws NullPointerException here; an unknown name returns null further down instead
// of throwing.
Preconditions.checkNotNull(productname);

Integer productindex = INDEXMAP.get(productname);

if(productindex==null)
return null;

Product product = PRODUCTMAP.get(productindex);

return product;
}

	/**
	 *
	 * @param system
	 * 
	 * @return
	 * 
	 * @throws Exception
	 */
	public static ConfigurationRoot resolveConfigurationRoot(String system) throws Exception {
		// Defaults to checking that the system root is set once the subclass has been constructed.
		return resolveConfigurationRoot(system, true);
	}

	/**
	 *
	 * @param system
	 * @param check
	 * @return
	 * @throws Exception
	 */
	public static ConfigurationRoot resolveConfigurationRoot(String system, boolean check) throws Exception {
		Preconditions.checkNotNull(system);

		ClassLoader classLoader = ConfigurationRoot.class.getClassLoader();

		// Keeps only the last dot-separated segment; for "Alpha.Beta" the loop leaves systemname
		// as "Beta".
		Iterator<String> itor = Splitter.on(".").split(system).iterator();
		String systemname = "";
		while (itor.hasNext()) {
			systemname = itor.next();
		}

		// The package part is lowercased but the class prefix keeps its case, so "Alpha.Beta"
		// loads com.alpha.beta.root.BetaConfigurationRoot; a missing class or a missing
		// no-argument constructor propagates as an exception.
		Class configurationClass = classLoader
				.loadClass("com." + system.toLowerCase() + ".root." + systemname + "ConfigurationRoot");
		ConfigurationRoot cr = (ConfigurationRoot) configurationClass.getDeclaredConstructor().newInstance();

		// The check runs after construction, so a subclass constructor that sets SYSTEMROOT
		// satisfies it; if the root is still empty, getSystemRoot itself throws its own
		// ConfigurationRootException.
		if (check && Strings.isNullOrEmpty(getSystemRoot())) {
			throw new ConfigurationRootException("SystemRoot was not configured");
		}

		return cr;
	}

/**
 *
 * @param packagename
 * @param baseclass
 * @return
 * @throws Exception
 */
public static
<T> T newInstance(String packagename, String baseclass) throws Exception
{
ClassLoader classloader = ConfigurationRoot.class.getClassLoader();

// The base name is put before the class name; with package "pkg", SYSTEMBASENAME "Xy" and
// baseclass "Loader" this loads pkg.XyLoader.
String classname = packagename + "." + SYSTEMBASENAME + baseclass;
Class loadedclass = classloader.loadClass(classname);
// The cast is unchecked, so a class of the wrong type only fails with ClassCastException where the
// caller assigns the result.
T result = (T)loadedclass.getDeclaredConstructor().newInstance();

return result;
}

/**
 *
 * @return
 */
public static
HashMap<Integer,Product> getProductMap()
{
// Returns the static map itself, so changes made through it are seen by every lookup in this
// class.
return PRODUCTMAP;
}

/**
 *
 * @return
 */
public static
HashMap<String,String> getDirectoryMap()
{
// Returns the live map as well; adding an entry here makes the product resolvable by
// getConfigurationRoot.
return DIRECTORYMAP;
}

/**
 *
 * @param root
 */
public static
void setSystemRoot(String root)
{
// getSystemRoot reads this field live, but the SYSTEMROOT entry in the shared expansion map is
// only captured the first time that map is built.
SYSTEMROOT = root;
}

/**
 *
 * @param installation
 */
public static
void setInstallation(String installation)
{
// Read on every local expansion, so a change is seen by the next expandVariable call.
SYSTEMINSTALLATION = installation;
}

/**
 *
 * @return
 */
public static
String getInstallation()
{
return SYSTEMINSTALLATION;
}

/**
 *
 * @param product
 */
public static
void setProduct(String product)
{
// Read on every local expansion; a non-null value also turns on the product path variables,
// provided it names a product known to DIRECTORYMAP.
SYSTEMPRODUCT = product;
}

/**
 *
 * @return
 */
public static
String getProduct()
{
return SYSTEMPRODUCT;
}

/**
 *
 * @param productdir
 */
public static
void setProductDirectory(String productdir)
{
// Only reaches the shared expansion map if it is set before the first expansion builds that map;
// expandRemoteVariable reads it on every call.
SYSTEMPRODUCTDIR = productdir;
}

/**
 *
 * @param businessdate
 */
public static
void setBusinessDate(String businessdate)
{
// A non-empty value is passed through DateTime.getDate on every local expansion to produce
// BUSINESSDATESHORT.
BUSINESSDATE = businessdate;
}


public static
String getApplication()
{
return application;
}

/**
 * 
 * @param aplication
 */
public static
void setApplication(String aplication)
{
// Together with the instance, this selects the service config and logger files that local
// expansion publishes.
application = aplication;
}

/**
 * 
 * @return
 */
public static
String getInstance()
{
return instance;
}

public static
void setInstance(String aInstance)
{
// Appended directly after the service name in the service file names that expansion builds, with
// no separator between them.
instance = aInstance;
}


/**
 *
 * @param cs
 * @param ps
 * @return
 */
public static
String getBaseDirectory(ConfigSelector cs,ProductService ps) throws Exception
{
// Unpacks the product name, installation and service name from the ProductService and applies the
// same selector rules as the overload below.
String basepath = getBaseDirectory(cs,ps.getProduct().getName(),ps.getInstallation(),ps.getServiceName());

return basepath;
} // *** getBaseDirectory ***

/**
 *
 * @param cs
 * @param product
 * @param installation
 * @param service
 * @return
 * @throws Exception
 */
public static
String getBaseDirectory(ConfigSelector cs,String product, String installation, String service) throws Exception
{
// A null selector is rejected before the switch, because switching on a null enum would throw
// NullPointerException.
if (cs==null) throw new ConfigurationRootException("ConfigSelector was not configured");

String basepath = null;

switch (cs)
{
case SYSTEM:
{
basepath = getSystemRoot();

break;
}
case PRODUCT:
{
// A null installation makes getConfigurationRoot stop at the product directory, for example
// /r/pdir instead of /r/pdir/i.
basepath = getConfigurationRoot(product,null);

break;
}
case INSTALLATION:
{
basepath = getConfigurationRoot(product,installation);

break;
}
case SERVICE:
{
// With no instance and no extension, this gives the service path stem root/pdir/i/config/svc/svc.
basepath = getServiceConfigDirectory(product,installation,service);

break;
}
default:
// Reached by any selector value other than the four handled above.
throw new ConfigurationRootException("Invalid ConfigSelector");
}

return basepath;
} // *** getBaseDirectory ***

/**
 *
 * @param cs
 * @param productsservice
 * @return
 */
public static
String getSecurityFile(ConfigSelector cs, ProductService productsservice) throws Exception
{
// Same selector rules as the string overload, with the names taken from the ProductService.
return getSecurityFile(cs,productsservice.getProduct().getName(),productsservice.getInstallation(),productsservice.getServiceName());
}

/**
 * 
 * @param cs
 * @param product
 * @param installation
 * @param service
 * @return
 * @throws Exception
 */
public static
String getSecurityFile(ConfigSelector cs,String product, String installation, String service) throws Exception
{
if (cs==null) throw new ConfigurationRootException("ConfigSelector was not configured");

StringBuilder sb = new StringBuilder();

switch (cs)
{
case SYSTEM:
{
// Gives root/ followed by the lowercased Common.SYSTEM name, which the shared suffix below turns
// into a .security.config file.
sb.append(getSystemRoot()).append(PATH_SEPARATOR).append(Common.SYSTEM.toLowerCase());

break;
}
case PRODUCT:
{
// Uses the product key as the file stem, for example /r/pdir/KEY.security.config; the product must
// be registered in both INDEXMAP and PRODUCTMAP.
sb.append(getConfigurationRoot(product,null)).append(PATH_SEPARATOR).append(PRODUCTMAP.get(INDEXMAP.get(product)).getKey());

break;
}
case INSTALLATION:
{
// No separator is added here because getConfigDirectory ends with "/config/" when no service is
// given, so the result is /r/pdir/i/config/KEY.security.config.
sb.append(getConfigDirectory(product,installation,null,null)).append(PRODUCTMAP.get(INDEXMAP.get(product)).getKey());

break;
}
case SERVICE:
{
// With a service and no instance, this yields /r/pdir/i/config/svc/svc.security.config once the
// suffix is added.
sb.append(getConfigDirectory(product,installation, service,null));

break;
}
}

// Added for every selector; a selector that no case handles leaves only ".security.config" in the
// builder.
sb.append(".security").append(CONFIG_EXTENSION);

return sb.toString();
} // *** getSecurityFile ***
/**
 *
 * @param productIndex
 * @param installation
 * @return
 * @throws Exception
 */
public static
String getConfigurationRoot(int productIndex, String installation) throws Exception
{
// Turns the index into the product's name and resolves through the name overload, so the index
// must exist in PRODUCTMAP.
String conf = getConfigurationRoot(PRODUCTMAP.get(productIndex).getName(),installation);

return conf;
}

/**
 *
 * @return
 */
public static
String getHostsFileName() throws Exception
{
// Joins the raw root without converting backslashes, unlike getConfigurationRoot; a root of /r
// gives /r/etc/hosts.
String filename = ConfigurationRoot.getSystemRoot() + "/etc/hosts";

return filename;
}

/**
 *
 * @return
 */
public static
String getServicesFileName() throws Exception
{
// Same as the hosts file: the raw root followed by /etc/services.
String filename = ConfigurationRoot.getSystemRoot() + "/etc/services";

return filename;
}

/**
 * 
 * @param product
 * @param installation
 * @return
 * @throws Exception
 */
public static
String getConfigurationRoot(String product, String installation) throws Exception
{
String productsdirectory = null;

String sisoroot = getSystemRoot();

// Converting backslashes lets a Windows-style root such as C:\sys join cleanly with forward
// slashes.
sisoroot = sisoroot.replace('\\','/');

productsdirectory = DIRECTORYMAP.get(product);

if (productsdirectory==null)
{
// An unknown product fails here, so every path builder that goes through this method throws a
// plain Exception for it.
throw new Exception("Can not find product : "+product);
}

String configroot = null;

if (installation==null)
{
configroot = sisoroot + "/" + productsdirectory;
}
else
{
// Example: root C:\sys, product directory pdir and installation prd give C:/sys/pdir/prd.
configroot = sisoroot + "/" + productsdirectory + "/" + installation;
}

return configroot;
}

/**
 * 
 * @param systemroot
 * 		configuration system root
 * @param product
 * @param installation
 * @return
 * @throws Exception
 */

public static
String getConfigurationRemoteRoot(String systemroot, String product, String installation) throws Exception
{
String sisoroot = systemroot;

// Same joining as getConfigurationRoot, but with the caller's root instead of the configured one,
// so it works without SYSTEMROOT set.
sisoroot = sisoroot.replace('\\','/');

String productsdirectory = DIRECTORYMAP.get(product);

if (productsdirectory==null)
{
// Returns null for an unknown product instead of throwing, unlike the local version.
return null;
}
String configroot = null;
if (installation==null)
{
configroot = sisoroot + "/" + productsdirectory;
}
else
{
configroot = sisoroot + "/" + productsdirectory + "/" + installation;
}

return configroot;
}

/**
 * 
 * @param product
 * @return
 */
public static
String getProductName(String product)
{
Integer index = INDEXMAP.get(product);

// Returns the Product's symbolic name; the product must be registered in both INDEXMAP and
// PRODUCTMAP.
return PRODUCTMAP.get(index).getSymbolic();
}

/**
 * 
 * @param path
 * @param configuration
 * @return
 */
public static
boolean checkConfiguration(String path,String configuration)
{
String value1 = "$" + configuration;
String value2 = "${" + configuration + "}";

// Plain substring search, so with "HOME" a path holding ${HOME}/x matches the second form, and
// $HOMEDIR matches the first one as well.
return path.lastIndexOf(value1)>=0 || path.lastIndexOf(value2)>=0;
}

/**
 * 
 * @param tec
 * @param path
 * @return
 * @throws Exception
 */
public static
String expandVariable(TemplateEngineConfiguration tec, String path) throws Exception
{
// Uses custom expansion and no extra variables.
return expandVariable(tec,path,true,null);
}

/**
 * 
 * @param tec
 * @param path
 * @param custom
 * @return
 * @throws Exception
 */
public static
String expandVariable(TemplateEngineConfiguration tec, String path, boolean custom) throws Exception
{
return expandVariable(tec,path,custom,null);
}

/**
 * 
 * @param tec
 * @param path
 * @param additional
 * @return
 * @throws Exception
 */
public static
String expandVariable(TemplateEngineConfiguration tec, String path, Map additional) throws Exception
{
// Uses custom expansion, with the extra entries layered over the computed ones.
return expandVariable(tec, path, true, additional);
}

/**
 *
 * @param additional
 * @return
 */
public static
String expandVariable(TemplateEngineConfiguration tec, String path, boolean custom, Map additional) throws Exception
{
String systemproduct;
String systeminstallation;

// Null or empty input comes back unchanged, so no map is built and no dates are computed.
if (Strings.isNullOrEmpty(path)) return path;

// Checked on the raw input, before any expansion, to decide whether the configured HOME should
// override the environment's HOME.
boolean thereishome = checkConfiguration(path,"HOME");

String cleanpath = path;

systemproduct = "";
systeminstallation = "";

// CREATE THE MAP AND COPY THE ENVIRONMENT VARIABLES

if (configuratonRootMap==null)
{
// Inside the lock the null check is repeated, so a thread that waited behind the builder finds the
// map set and does not build a second one.
MUTEX.acquire();

if (configuratonRootMap==null)
{
Map newmap = new HashMap();

// Environment variables go in first, so inherited ENVIRONMENTMAP entries and the configured
// settings that follow overwrite any with the same name.
Map<String, String> env = System.getenv();

for (String key:env.keySet())
{
newmap.put(key,env.get(key));
}

for (String key:ENVIRONMENTMAP.keySet())
{
newmap.put(key, ENVIRONMENTMAP.get(key));
}

if (!Strings.isNullOrEmpty(SYSTEMROOT))
{
newmap.put(Common.SYSTEMROOT,SYSTEMROOT);
}

if (!Strings.isNullOrEmpty(ORACLE_HOME))
{
newmap.put("ORACLE_HOME",ORACLE_HOME);
}

if (!Strings.isNullOrEmpty(JAVA_HOME))
{
newmap.put("JAVA_HOME",JAVA_HOME);
}

if (!Strings.isNullOrEmpty(HOSTNAME))
{
newmap.put("HOSTNAME",HOSTNAME);
}

if (!Strings.isNullOrEmpty(SYSTEMPRODUCTDIR))
{
newmap.put(Common.SYSTEMPRODUCTDIR,SYSTEMPRODUCTDIR);
}

// Published only after every entry is in place; later changes to these settings are not reflected,
// because this map is never rebuilt.
configuratonRootMap = newmap;
}

MUTEX.release();
}

// WORK ON A COPY SO PER-CALL ENTRIES DO NOT REACH THE SHARED MAP

Map workermap = new HashMap(configuratonRootMap);

// HOME goes into the per-call copy, and only when the path being expanded refers to $HOME or
// ${HOME}, so the configured HOME wins whatever path built the shared map.
if (!Strings.isNullOrEmpty(HOME) && thereishome)
{
workermap.put("HOME",HOME);
}

// Read on every call, so the current product and installation always override whatever the
// snapshot holds.
if (SYSTEMPRODUCT!=null)
{
systemproduct = SYSTEMPRODUCT;
workermap.put(Common.SYSTEMPRODUCT,SYSTEMPRODUCT);
}

if (SYSTEMINSTALLATION!=null)
{
systeminstallation = SYSTEMINSTALLATION;
workermap.put(Common.SYSTEMINSTALLATION,SYSTEMINSTALLATION);
}


if (additional!=null)
{
// The caller's entries overwrite all computed ones, including product and installation.
for (Object key:additional.keySet())
{
workermap.put(key,additional.get(key));
}

// Read back from the merged map, so product and installation passed in the extra map drive the
// derived paths below; a missing key gives null, which the emptiness checks then treat as unset.
systemproduct = (String)workermap.get(Common.SYSTEMPRODUCT);
systeminstallation = (String) workermap.get(Common.SYSTEMINSTALLATION);
}

// With root /r, product directory pdir, installation i, application app and no instance, the
// values become /r/pdir/i/config/app/app.config, /r/pdir/i/config/app/app.groovy,
// /r/pdir/i/config/app, /r/pdir/i/log/app, /r/pdir/i, /r/pdir/i/shell, /r/pdir/i/config,
// /r/pdir/i/log, /r/pdir/i/service and /r/pdir/bin.
if (!Strings.isNullOrEmpty(systemproduct))
{
if (!Strings.isNullOrEmpty(systeminstallation))
{
if (application!=null)
{
// The application-specific lookups use the static instance; these paths require a known product,
// and getConfigurationRoot throws otherwise, which aborts the whole expansion.
String sisopiadir = getServiceConfigFile(systemproduct,systeminstallation,application,instance);

if (sisopiadir!=null)
{
workermap.put(Common.SYSTEMPIACFGFILE,sisopiadir);
}

sisopiadir = getServiceLoggerConfigFile(systemproduct,systeminstallation,application,instance);

if (sisopiadir!=null)
{
workermap.put(Common.SYSTEMPIALOGCFG,sisopiadir);
}

sisopiadir = getConfigPath(systemproduct,systeminstallation) + "/" + application;

if (sisopiadir!=null)
{
workermap.put(Common.SYSTEMPIACFG,sisopiadir);
}

sisopiadir = getLogPath(systemproduct,systeminstallation)+"/"+application;

if (sisopiadir!=null)
{
workermap.put(Common.SYSTEMPIALOG,sisopiadir);
}
}



// The installation-level paths are added whether or not an application is set, but only when an
// installation is present.
String sisopidir = getConfigurationRoot(systemproduct,systeminstallation);

if (sisopidir!=null)
{
workermap.put(Common.SYSTEMPI,sisopidir);
}

sisopidir = getShellPath(systemproduct,systeminstallation);

if (sisopidir!=null)
{
workermap.put(Common.SYSTEMPISHL,sisopidir);
}


sisopidir = getConfigPath(systemproduct,systeminstallation);

if (sisopidir!=null)
{
workermap.put(Common.SYSTEMPICFG,sisopidir);
}

sisopidir = getLogPath(systemproduct,systeminstallation);

if (sisopidir!=null)
{
workermap.put(Common.SYSTEMPILOG,sisopidir);
}

sisopidir = getServicePath(systemproduct,systeminstallation);

if(sisopidir!=null)
{
workermap.put(Common.SYSTEMPISRV,sisopidir);
}
}

// bin

String sisopidir = getBinPath(systemproduct);

// The bin directory depends only on the product, so it is added even when no installation is
// given.
if (sisopidir!=null)
{
workermap.put(Common.SYSTEMPBIN,sisopidir);
}
}

String value;

// The date stamps are computed fresh on each call, so two expansions can differ in these values.
value = DateTime.getDate();
workermap.put("DATE",value);

value = DateTime.getDateShort();
workermap.put("DATESHORT",value);

value = DateTime.getDateTime();
workermap.put("DATETIME",value);

value = DateTime.getDateTimeShort();
workermap.put("DATETIMESHORT",value);

value = DateTime.getTime();
workermap.put("TIME",value);

value = DateTime.getTimeMS();
workermap.put("TIMEMS",value);

value = BUSINESSDATE;
// Always defined, as an empty string when no business date is set, so ${BUSINESSDATE} never
// depends on the environment.
workermap.put("BUSINESSDATE",Strings.nullToEmpty(value));

if (!Strings.isNullOrEmpty(BUSINESSDATE))
{
// The short form is added only for a non-empty business date.
value = DateTime.getDateShort(DateTime.getDate(BUSINESSDATE));
workermap.put("BUSINESSDATESHORT",Strings.nullToEmpty(value));
}

// The custom flag and tec are passed straight to the template engine, which does the actual $NAME
// and ${NAME} substitution over the merged map.
cleanpath = TemplateEngine.expandVariable(tec,workermap,cleanpath,custom);
if (tec.isReplaceSeparator())
{
	// Commas in the expanded result become the value of Java.getPathSeparator, so a
	// comma-separated list turns into a platform path list.
	cleanpath = cleanpath.replaceAll(",",Java.getPathSeparator());
}
return cleanpath;
}

/**
 *
 * @param path
 * @return
 * @throws Exception
 */
public static
String expandVariable(String path) throws Exception
{
// Uses the shared default configuration with custom expansion and no extra variables.
return expandVariable(DEFAULT_CONFIGURATION,path,true, null);
}

/**
 *
 * @param path
 * @param custom
 * @return
 * @throws Exception
 */
public static
String expandVariable(String path,boolean custom) throws Exception
{
// Shared default configuration, no extra variables, with the caller choosing custom expansion.
return expandVariable(DEFAULT_CONFIGURATION,path, custom, null);
}

/**
 * 
 * @param path
 * @param additional
 * @return
 * @throws Exception
 */
public static
String expandVariable(String path,Map additional) throws Exception
{
// Shared default configuration and custom expansion, with the caller's entries layered on top.
return expandVariable(DEFAULT_CONFIGURATION,path,true,additional);
}

/**
 * 
 * @param remoteroot
 * @param product
 * @param installation
 * @param path
 * @return
 * @throws Exception
 */
public static
String expandRemoteVariable(TemplateEngineConfiguration tec, String remoteroot, String product, String installation, String path) throws Exception
{
	// An empty application skips the application-specific entries.
	return expandRemoteVariable(tec,remoteroot,product,installation,"",path);
}

/**
 *
 * @param remoteroot
 * @param product
 * @param installation
 * @param app
 * @param path 
 * @return
 * @throws Exception
 */
public static
String expandRemoteVariable(TemplateEngineConfiguration tec, String remoteroot, String product, String installation, String app, String path) throws Exception
{
// A fresh map on each call: no environment variables and no date stamps, only the values set
// below.
Map remotemap = new HashMap();

// Only null returns early; an empty path still goes through the template engine.
if (path==null) return null;

boolean thereishome = checkConfiguration(path,"HOME");

String cleanpath = path;

if(remoteroot!=null)
{
// The caller's root stands in for SYSTEMROOT, so ${SYSTEMROOT} expands to the remote location.
remotemap.put(Common.SYSTEMROOT,remoteroot);
}

// Unlike local expansion, these settings are tested only for null, so an empty string is still
// published.
if(ORACLE_HOME!=null)
{
remotemap.put("ORACLE_HOME",ORACLE_HOME);
}

if(JAVA_HOME!=null)
{
remotemap.put("JAVA_HOME",JAVA_HOME);
}

if(HOME!=null&&thereishome)
{
remotemap.put("HOME",HOME);
}

if(HOSTNAME!=null)
{
remotemap.put("HOSTNAME",HOSTNAME);
}

if(SYSTEMPRODUCTDIR!=null)
{
remotemap.put(Common.SYSTEMPRODUCTDIR,SYSTEMPRODUCTDIR);
}

if(SYSTEMPRODUCT!=null)
{
remotemap.put(Common.SYSTEMPRODUCT,SYSTEMPRODUCT);
}

if(SYSTEMINSTALLATION!=null)
{
remotemap.put(Common.SYSTEMINSTALLATION,SYSTEMINSTALLATION);
}

// Product and installation come from the parameters, not the static settings, while the instance
// is still the static one.
if (product!=null&&installation!=null)
{
if(!Strings.isNullOrEmpty(app))
{
// With remote root /x, product directory pdir, installation i and application app, this gives
// /x/pdir/i/config/app/app.config.
String sisopiadir = getRemoteServiceConfigFile(remoteroot,product,installation,app,instance);

if(sisopiadir!=null)
{
remotemap.put(Common.SYSTEMPIACFGFILE,sisopiadir);
}

sisopiadir = getRemoteServiceLoggerConfigFile(remoteroot,product,installation,app,instance);

if(sisopiadir!=null)
{
remotemap.put(Common.SYSTEMPIALOGCFG,sisopiadir);
}

sisopiadir = getRemoteConfigPath(remoteroot,product,installation)+"/"+app;

if(sisopiadir!=null)
{
remotemap.put(Common.SYSTEMPIACFG,sisopiadir);
}

sisopiadir = getRemoteLogPath(remoteroot,product,installation)+"/"+app;

if(sisopiadir!=null)
{
remotemap.put(Common.SYSTEMPIALOG,sisopiadir);
}
}

// shell

String sisopidir = getRemoteShellPath(remoteroot,product,installation);

// The shell, config, log and service entries mirror the local ones, for example /x/pdir/i/shell,
// but are built from the remote root.
if(sisopidir!=null)
{
remotemap.put(Common.SYSTEMPISHL,sisopidir);
}

// config

sisopidir = getRemoteConfigPath(remoteroot,product,installation);

if(sisopidir!=null)
{
remotemap.put(Common.SYSTEMPICFG,sisopidir);
}

// log

sisopidir = getRemoteLogPath(remoteroot,product,installation);

if(sisopidir!=null)
{
remotemap.put(Common.SYSTEMPILOG,sisopidir);
}

// service

sisopidir = getRemoteServicePath(remoteroot,product,installation);

if(sisopidir!=null)
{
remotemap.put(Common.SYSTEMPISRV,sisopidir);
}

// bin

sisopidir = getRemoteBinPath(remoteroot,product);

if(sisopidir!=null)
{
remotemap.put(Common.SYSTEMPBIN,sisopidir);
}

// product key

sisopidir = PRODUCTMAP.get(INDEXMAP.get(product)).getKey();

// Publishes the product key, which local expansion does not; the product must be registered in
// INDEXMAP and PRODUCTMAP.
if(sisopidir!=null)
{
remotemap.put(Common.SYSTEMPKEY,sisopidir);
}
}


// Custom expansion is always on here, whatever the configuration says.
cleanpath = TemplateEngine.expandVariable(tec,remotemap,cleanpath,true);

// Commas are always replaced here, unlike local expansion, which checks isReplaceSeparator first.
cleanpath = cleanpath.replaceAll(",",Java.getPathSeparator());

return cleanpath;
}

/**
 *
 * @param remoteroot
 * @param product
 * @param installation
 * @param path
 * @return
 * @throws Exception
 */
public static
String expandRemoteVariable(String remoteroot, String product, String installation, String path) throws Exception
{
	// Uses the default configuration and an empty application.
	return expandRemoteVariable(DEFAULT_CONFIGURATION, remoteroot, product, installation, "", path);
}

/**
 * 
 * @param product
 * @param client
 * @return
 */
public static
String getPropertyClassName(String product, String client) throws Exception
{
// An empty or null client is rejected before the product lookup.
if (Strings.isNullOrEmpty(client))
{
throw new ConfigurationRootException("Invalid client configuration");
}

String productskey = PRODUCTMAP.get(INDEXMAP.get(product)).getKey();

// Example: client com.c and product key k give com.c.k.Services.
String classname = client + "." + productskey + ".Services";

return classname;
}

/**
 * 
 * @return
 */
public static
String getSystemRoot() throws Exception
{
// Null and empty are treated alike, so callers never get an empty root back.
if (Strings.isNullOrEmpty(SYSTEMROOT))
{
throw new ConfigurationRootException("Invalid " + Common.SYSTEMROOT + " configuration");
}

return SYSTEMROOT;
}

/**
 * 
 * @param product
 * @param installation
 * @return
 */
public static
String getSystemRemoteOS(String product,String installation)
{
// Looks up a system property named KEY.installation.remote.os.name, for example
// k.prd.remote.os.name.
String propertyname = PRODUCTMAP.get(INDEXMAP.get(product)).getKey()+"."+installation+".remote."+"os.name";

String remoteos = SystemProperty.get(propertyname);

if (Strings.isNullOrEmpty(remoteos))
{
// Without that property the local operating system name is used, lowercased like the configured
// value.
return OperatingSystem.getName().toLowerCase();
}

return remoteos.toLowerCase();
}

/**
 * 
 * @param product
 * @param installation
 * @return
 */
public static
boolean isRemoteUnix(String product,String installation)
{
String OS = getSystemRemoteOS(product,installation);

// Matches by substring on the lowercased name: "linux" contains "nux", "unix" contains "nix", and
// "aix" counts as Unix too.
boolean result = (OS.contains("nux")||OS.contains("nix")||OS.contains("aix"));

return result;
}

/**
 * 
 * @param product
 * @param installation
 * @return
 */
public static
boolean isRemoteLinux(String product,String installation)
{
String OS = getSystemRemoteOS(product,installation);

// Same test as isRemoteUnix without the AIX match, so an AIX name returns false here.
boolean result = (OS.contains("nux")||OS.contains("nix"));

return result;
}

/**
 * 
 * @param product
 * @param installation
 * @return
 */
public static
boolean isRemoteAIX(String product,String installation)
{
String OS = getSystemRemoteOS(product,installation);

boolean result = (OS.contains("aix"));

return result;
}

/**
 * 
 * @param product
 * @param client
 * @return
 * @throws Exception
 */
public static
String getPropertyFile(String product,String client) throws Exception
{
String productsdirectory = null;

String productskey = null;

// Resolved before the client check, so an unset root is reported first.
String sisoroot = getSystemRoot();

if (Strings.isNullOrEmpty(client))
{
throw new Exception("Invalid client configuration");
}

sisoroot = sisoroot.replace('\\','/');

productsdirectory = DIRECTORYMAP.get(product);
productskey = PRODUCTMAP.get(INDEXMAP.get(product)).getKey();

// Example: root /r, directory pdir, client com.c and key k give /r/pdir/bin/lib/com.c.k.jar.
String configroot = sisoroot + "/" + productsdirectory + "/bin/lib/" + client + "." + productskey + ".jar";

return configroot;
}

/**
 * 
 * @param product
 * @param installation
 * @return
 * @throws Exception
 */
public static
String getMonitorFile(String product,String installation) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

// Example: /r/pdir/i/monitor/monitor.config.
return sisoroot + "/monitor/monitor.config";
}

/**
 * 
 * @param installation
 * @return
 * @throws Exception
 */
public static
String getSecurityProxyFile(String installation) throws Exception
{
// The security system's own product directory is used, with the caller's installation.
String sisoroot = getConfigurationRoot(ConfigurationRoot.getSecuritySystem(),installation);

return sisoroot + "/proxy/SCAProxy.config";
}

/**
 * 
 * @param productIndex
 * @param installation
 * @return
 * @throws Exception
 */
public static
String getMonitorFile(int productIndex,String installation) throws Exception
{
// The index overloads turn the index into a product name and reuse the name-based logic.
return getMonitorFile(PRODUCTMAP.get(productIndex).getName(),installation);
}

/**
 * 
 * @param product
 * @param installation
 * @return
 * @throws Exception
 */
public static
String getDataBaseConnectionFile(String product,String installation) throws Exception
{
return getDataBaseConnectionFile(product,installation,null);
}

/**
 * 
 * @param product
 * @param installation
 * @param connectionname
 * @return
 * @throws Exception
 */
public static
String getDataBaseConnectionFile(String product,String installation,String connectionname) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

if (Strings.isNullOrEmpty(connectionname))
{
// With no connection name the default file is used, for example
// /r/pdir/i/connection/database.config.
return sisoroot + "/connection/database.config";
}

// A named connection maps to its own file, for example /r/pdir/i/connection/main.config.
return sisoroot + "/connection/" + connectionname + ".config";
}

/**
 * 
 * @param productIndex
 * @param installation
 * @param connectionname
 * @return
 * @throws Exception
 */
public static
String getDataBaseConnectionFile(int productIndex,String installation,String connectionname) throws Exception
{
return getDataBaseConnectionFile(PRODUCTMAP.get(productIndex).getName(),installation,connectionname);
}

/**
 * 
 * @param product
 * @param installation
 * @return
 * @throws Exception
 */
public static
String getRemoteServiceFile(String product,String installation) throws Exception
{
return getRemoteServiceFile(product,installation,null);
}

/**
 * 
 * @param product
 * @param installation
 * @param service
 * @return
 * @throws Exception
 */
public static
String getRemoteServiceFile(String product,String installation,String service) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

if (Strings.isNullOrEmpty(service))
{
// The default stem makes the result /r/pdir/i/remote/service.json.
service = "service";
}

return sisoroot + "/remote/"+service+".json";
}

/**
 * 
 * @param productIndex
 * @param installation
 * @param service
 * @return
 * @throws Exception
 */
public static
String getRemoteServiceFile(int productIndex,String installation,String service) throws Exception
{
return getRemoteServiceFile(PRODUCTMAP.get(productIndex).getName(),installation,service);
}

/**
 * 
 * @param remoteroot
 * @param product
 * @param installation
 * @return
 * @throws Exception
 */
public static
String getRemoteLogPath(String remoteroot,String product,String installation) throws Exception
{
String sisoroot = getConfigurationRemoteRoot(remoteroot,product,installation);

// Example: remote root /x with product directory pdir and installation i gives /x/pdir/i/log.
return sisoroot + "/log";
}

/**
 * 
 * @param product
 * @param installation
 * @return
 */
public static
String getLogPath(String product,String installation) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

// Example: /r/pdir/i/log, or /r/pdir/log when the installation is null.
return sisoroot + "/log";
}

/**
 * 
 * @param productIndex
 * @param installation
 * @return
 */
public static
String getLogPath(int productIndex,String installation) throws Exception
{
return getLogPath(PRODUCTMAP.get(productIndex).getName(),installation);
}

/**
 * 
 * @param product
 * @param installation
 * @param application
 * @return
 * @throws Exception
 */
public static
String getClusterFile(String product, String installation, String application) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

// Example: application app gives /r/pdir/i/cluster/app.cluster.config.
return sisoroot + "/cluster/"+ application + ".cluster" + CONFIG_EXTENSION;
}

/**
 * 
 * @param product
 * @param installation
 * @return
 * @throws Exception
 */
public static
String getMainFile(String product,String installation) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

// Example: /r/pdir/i/main.config.
return sisoroot + PATH_SEPARATOR + "main" + CONFIG_EXTENSION;
}

/**
 * 
 * @param productIndex
 * @param installation
 * @return
 * @throws Exception
 */
public static
String getMainFile(int productIndex, String installation) throws Exception
{
return getMainFile(PRODUCTMAP.get(productIndex).getName(),installation);
}

/**
 * 
 * @param remoteroot
 * @param product
 * @param installation
 * @return
 * @throws Exception
 */
public static
String getRemoteServicePath(String remoteroot,String product,String installation) throws Exception
{
String sisoroot = getConfigurationRemoteRoot(remoteroot,product,installation);

// An unknown product makes the remote root null, and this method then returns null instead of a
// path.
if(Strings.isNullOrEmpty(sisoroot))
{
return null;
}

return sisoroot + "/service";
}

/**
 * 
 * @param ps
 * @return
 * @throws Exception
 */
public static
String getServicePath(ProductService ps) throws Exception
{
return getServicePath(ps.getProduct().getName(),ps.getInstallation());
}

/**
 * 
 * @param product
 * @param installation
 * @return
 * @throws Exception
 */
public static
String getServicePath(String product,String installation) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

// getConfigurationRoot throws rather than returning null or empty, so in practice this returns
// /r/pdir/i/service.
if(Strings.isNullOrEmpty(sisoroot))
{
return null;
}

return sisoroot + "/service";
}

/**
 * 
 * @param productIndex
 * @param installation
 * @return
 * @throws Exception
 */
public static
String getServicePath(int productIndex,String installation) throws Exception
{
return getServicePath(PRODUCTMAP.get(productIndex).getName(),installation);
}

/**
 * 
 * @param systemroot
 * @param product
 * @return
 * @throws Exception
 */
public static
String getRemoteBinPath(String systemroot,String product) throws Exception
{
String sisoremoteroot = getConfigurationRemoteRoot(systemroot,product,null);

// Bin is per product, with no installation level: /x/pdir/bin.
return sisoremoteroot + "/bin";
}

/**
 * 
 * @param systemroot
 * @param product
 * @param installation
 * @return
 * @throws Exception
 */
public static
String getRemoteShellPath(String systemroot,String product,String installation) throws Exception
{
String sisoremoteroot = getConfigurationRemoteRoot(systemroot,product,installation);

// Example: /x/pdir/i/shell.
return sisoremoteroot + "/shell";
}

/**
 * 
 * @param product
 * @return
 */
public static
String getBinPath(String product) throws Exception
{
String sisoroot = getConfigurationRoot(product,null);

// Example: /r/pdir/bin, with no installation level.
return sisoroot + "/bin";
}

/**
 * 
 * @param productIndex
 * @return
 */
public static
String getBinPath(int productIndex) throws Exception
{
return getBinPath(PRODUCTMAP.get(productIndex).getName());
}

/**
 * 
 * @param systemroot
 * @param product
 * @return
 * @throws Exception
 */
public static
String getRemoteLibPath(String systemroot,String product) throws Exception
{
String sisoremoteroot = getConfigurationRemoteRoot(systemroot,product,null);

// Example: /x/pdir/lib.
return sisoremoteroot + "/lib";
}

/**
 * 
 * @param product
 * @return
 */
public static
String getLibPath(String product) throws Exception
{
String sisoroot = getConfigurationRoot(product,null);

// Example: /r/pdir/lib.
return sisoroot + "/lib";
}

/**
 * 
 * @param productIndex
 * @return
 */
public static
String getLibPath(int productIndex) throws Exception
{
return getLibPath(PRODUCTMAP.get(productIndex).getName());
}

/**
 * 
 * @param product
 * @param installation
 * @return
 */
public static
String getShellPath(String product,String installation) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

// Example: /r/pdir/i/shell.
return sisoroot + "/shell";
}

/**
 * 
 * @param remoteroot
 * @param product
 * @param installation
 * @return
 */
public static
String getRemoteConfigPath(String remoteroot,String product,String installation) throws Exception
{
String sisoroot = getConfigurationRemoteRoot(remoteroot,product,installation);

// Example: /x/pdir/i/config, with no trailing slash, unlike CONFIG_PATH.
return sisoroot + "/config";
}

/**
 * 
 * @param product
 * @param installation
 * @return
 */
public static
String getConfigPath(String product,String installation) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

// Example: /r/pdir/i/config, which expansion publishes as the installation config path.
return sisoroot + "/config";
}

/**
 * 
 * @param productIndex
 * @param installation
 * @return
 */
public static
String getConfigPath(int productIndex,String installation) throws Exception
{
return getConfigPath(PRODUCTMAP.get(productIndex).getName(),installation);
}

/**
 * 
 * @param product
 * @param installation
 * @return
 */
public static
String getResourcesPath(String product,String installation) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

// Example: /r/pdir/i/resources.
return sisoroot + "/resources";
}

/**
 * 
 * @param product
 * @param installation
 * @return
 * @throws Exception
 */
public static
boolean isDebugConfigured(String product,String installation) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

// A marker file named .debug directly under the installation root switches debug on; it is checked
// on every call and the result is not cached.
File file = new File(sisoroot + "/.debug");

return file.exists();
}

/**
 * 
 * @param product
 * @param installation
 * @return
 * @throws Exception
 */
public static
boolean isSimulationConfigured(String product,String installation) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

// Same marker-file rule with .simulation.
File file = new File(sisoroot + "/.simulation");

return file.exists();
}

/**
 * 
 * @param ps
 * @return
 */
public static
String getCommonConfigFile(ProductService ps) throws Exception
{
return getCommonConfigFile(ps.getProduct().getName(),ps.getInstallation());
}

/**
 * 
 * @param product
 * @param installation
 * @return
 */
public static
String getCommonConfigFile(String product,String installation) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

String productkey = PRODUCTMAP.get(INDEXMAP.get(product)).getKey();

// Example: product key k gives /r/pdir/i/config/k.common.config.
return sisoroot + CONFIG_PATH + productkey + ".common" + CONFIG_EXTENSION;
}

/**
 * 
 * @param product
 * @param installation
 * @return
 * @throws Exception
 */
public static
String getConfigFile(String product,String installation) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

String productkey = PRODUCTMAP.get(INDEXMAP.get(product)).getKey();

// Example: /r/pdir/i/config/k.config.
return sisoroot + CONFIG_PATH + productkey + CONFIG_EXTENSION;
}

/**
 * 
 * @param product
 * @param installation
 * @param application
 * @return
 * @throws Exception
 */
public static
String getConfigFile(String product,String installation,String application) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

if (Strings.isNullOrEmpty(application))
{
// The root is resolved first, so an unknown product is reported before an empty application.
throw new Exception("Invalid application");
}

// Example: application app gives /r/pdir/i/config/app.config.
return sisoroot + CONFIG_PATH + application + CONFIG_EXTENSION;
}

/**
 * 
 * @param productIndex
 * @param installation
 * @param application
 * @return
 * @throws Exception
 */
public static
String getConfigFile(int productIndex,String installation,String application) throws Exception
{
return getConfigFile(PRODUCTMAP.get(productIndex).getName(),installation,application);
}

/**
 * 
 * @param ps
 * @return
 * @throws Exception
 */
public static
String getServiceShutdownFile(ProductService ps) throws Exception
{
return getServiceShutdownFile(ps.getProduct().getName(),ps.getInstallation(),ps.getServiceName(),ps.getInstance());
}

/**
 * 
 * @param product
 * @param installation
 * @param service
 * @return
 * @throws Exception
 */
public static
String getServiceShutdownFile(String product,String installation,String service,String instance) throws Exception
{
String servicepath = getServicePath(product,installation);

if (Strings.isNullOrEmpty(servicepath))
{
throw new Exception("Invalid service path");
}

if(Strings.isNullOrEmpty(instance))
{
// Example: /r/pdir/i/service/svc.shutdown.
return servicepath + "/" + service + ".shutdown";
}

// The instance is appended with no separator, so instance 2 gives /r/pdir/i/service/svc2.shutdown.
return servicepath + "/" + service + instance + ".shutdown";
}

/**
 * 
 * @param ps
 * @return
 * @throws Exception
 */
public static
String getServiceTerminatedFile(ProductService ps) throws Exception
{
return getServiceTerminatedFile(ps.getProduct().getName(),ps.getInstallation(),ps.getServiceName(),ps.getInstance());
}

/**
 * 
 * @param product
 * @param installation
 * @param service
 * @return
 * @throws Exception
 */
public static
String getServiceTerminatedFile(String product,String installation,String service,String instance) throws Exception
{
String servicepath = getServicePath(product,installation);

if (Strings.isNullOrEmpty(servicepath))
{
throw new Exception("Invalid service path");
}

if(Strings.isNullOrEmpty(instance))
{
// Example: /r/pdir/i/service/svc.terminated.
return servicepath + "/" + service + ".terminated";
}

// Example with instance 2: /r/pdir/i/service/svc2.terminated.
return servicepath + "/" + service + instance + ".terminated";
}

/**
 * 
 * @return
 */
public static
String getSYSTEMBASENAME()
{
return SYSTEMBASENAME;
}

// Each constant holds the lowercase text used as a directory segment; fromString matches that text
// case-insensitively and returns null for null or unknown input.
public static
enum PROCESS
{
CONCILIATION ("conciliation");

private String text;

PROCESS(String text)
{
this.text = text;
}

public
String getText()
{
return text;
}

public static
PROCESS fromString(String text)
{
if(text!=null)
{
for (PROCESS b:PROCESS.values())
{
if(text.equalsIgnoreCase(b.text))
{
return b;
}
}
}

return null;
}
} // *** PROCESS ***

// Subdirectory names under an institution's process directory, looked up case-insensitively by
// fromString, which returns null when nothing matches.
public static
enum PROCESSDIRECTORY
{
INPUT ("input"),
OUTPUT ("output"),
PROCESSED ("processed"),
REPORT ("report");

private String text;

PROCESSDIRECTORY(String text)
{
this.text = text;
}

public
String getText()
{
return text;
}

public static
PROCESSDIRECTORY fromString(String text)
{
if(text!=null)
{
for (PROCESSDIRECTORY b:PROCESSDIRECTORY.values())
{
if(text.equalsIgnoreCase(b.text))
{
return b;
}
}
}

return null;
}
} // *** PROCESSDIRECTORY ***

/**
 * 
 * @param product
 * @param installation
 * @param process
 * @param processdirectory
 * @param institution
 * @return
 */
public static
String getInstitutionDirectory(String product,String installation,PROCESS process,PROCESSDIRECTORY processdirectory,String institution) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

// Example: process CONCILIATION, institution inst1 and INPUT give
// /r/pdir/i/conciliation/inst1/input.
return sisoroot + "/" + process.getText() + "/" + institution + "/" + processdirectory.getText();
}

/**
 * 
 * @param productIndex
 * @param installation
 * @param process
 * @param processdirectory
 * @param institution
 * @return
 * @throws Exception
 */
public static
String getInstitutionDirectory(int productIndex,String installation,PROCESS process,PROCESSDIRECTORY processdirectory,String institution) throws Exception
{
return getInstitutionDirectory(PRODUCTMAP.get(productIndex).getName(),installation,process,processdirectory,institution);
}

/**
 * 
 * @param product
 * @param installation
 * @param process
 * @param processdirectory
 * @param institution
 * @return
 */
public static
String getRemoteInstitutionDirectory(String remoterot, String product,String installation,PROCESS process,PROCESSDIRECTORY processdirectory,String institution) throws Exception
{
String sisoroot = getConfigurationRemoteRoot(remoterot,product,installation);

// Same layout as the local version, built from the remote root, for example
// /x/pdir/i/conciliation/inst1/report.
return sisoroot + "/" + process.getText() + "/" + institution + "/" + processdirectory.getText();
}

/**
 * 
 * @param productIndex
 * @param installation
 * @param process
 * @param institution
 * @param processdirectory
 * @return
 */
public static
String getRemoteInstitutionDirectory(String remoteroot,int productIndex,String installation,PROCESS process,PROCESSDIRECTORY processdirectory,String institution) throws Exception
{
return getRemoteInstitutionDirectory(remoteroot,PRODUCTMAP.get(productIndex).getName(),installation,process,processdirectory,institution);
}


/**
 * 
 * @param product
 * @param installation
 * @param service
 * @return
 */
public static
String getProcessorConfigFile(String product, String installation, String service) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

if (Strings.isNullOrEmpty(service))
{
throw new InvalidServiceException();
}

// Example: service svc gives /r/pdir/i/config/svc/svcProcessor.config.
return sisoroot + CONFIG_PATH + service + "/" + service + "Processor" +CONFIG_EXTENSION;
}

/**
 * 
 * @param product
 * @param installation
 * @param service
 * @return
 */
public static
String getHandlerConfigFile(String product, String installation, String service) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

if (service==null)
{
throw new InvalidServiceException();
}

// Example: service svc gives /r/pdir/i/config/svc/svcHandler.config.
return sisoroot + CONFIG_PATH + service + "/" + service + "Handler" + CONFIG_EXTENSION;
}

/**
 * 
 * @param product
 * @param installation
 * @param service
 * @param instance
 * @return
 * @throws Exception
 */
public static
String getRemoteServiceConfigFile(String remoteroot,String product, String installation,String service,String instance) throws Exception
{
String sisoroot = getConfigurationRemoteRoot(remoteroot,product,installation);

if (service==null)
{
throw new InvalidServiceException();
}

if(Strings.isNullOrEmpty(instance))
{
// Example: /x/pdir/i/config/svc/svc.config.
return sisoroot + CONFIG_PATH + service + "/" + service + CONFIG_EXTENSION;
}

return sisoroot + CONFIG_PATH + service + "/" + service + instance + CONFIG_EXTENSION;
}

/**
 * 
 * @param product
 * @param installation
 * @param service
 * @return
 */
public static
String getServiceConfigFile(String product, String installation, String service) throws Exception
{
// No instance, with the .config extension: /r/pdir/i/config/svc/svc.config.
return getServiceConfigFileDirectory(product,installation,service,null,CONFIG_EXTENSION);
}

/**
 * 
 * @param product
 * @param installation
 * @param service
 * @param instance
 * @return
 */
public static
String getServiceConfigFile(String product, String installation, String service,String instance) throws Exception
{
return getServiceConfigFileDirectory(product,installation,service,instance,CONFIG_EXTENSION);
}

/**
 * 
 * @param productIndex
 * @param installation
 * @param service
 * @param instance
 * @return
 * @throws Exception
 */
public static
String getServiceConfigFile(int productIndex,String installation,String service,String instance) throws Exception
{
return getServiceConfigFile(PRODUCTMAP.get(productIndex).getName(),installation,service,instance);
}

/**
 * 
 * @param product
 * @param installation
 * @param service
 * @return
 * @throws Exception
 */
public static
String getServiceConfigDirectory(String product, String installation, String service) throws Exception
{
// Without an extension, the result is the service stem /r/pdir/i/config/svc/svc, which callers can
// extend.
return getServiceConfigFileDirectory(product,installation,service,null,null);
}

/**
 * 
 * @param product
 * @param installation
 * @param service
 * @param instance
 * @return
 */
public static
String getServiceConfigDirectory(String product, String installation, String service,String instance) throws Exception
{
return getServiceConfigFileDirectory(product,installation,service,instance,null);
}

/**
 * 
 * @param product
 * @param installation
 * @param service
 * @return
 */
static
String getServiceConfigFileDirectory(String product, String installation, String service,String instance,String extension) throws Exception
{
// Shared by the config-file and config-directory overloads; the root is resolved before the
// service check, so an unknown product is reported first.
String sisoroot = getConfigurationRoot(product,installation);

if (service==null)
{
throw new InvalidServiceException();
}

StringBuilder sb = new StringBuilder();

sb.append(sisoroot).append(CONFIG_PATH).append(service).append(PATH_SEPARATOR).append(service);

// Empty or null instance and extension are skipped; with instance 2 and .config the result is
// /r/pdir/i/config/svc/svc2.config.
if(!Strings.isNullOrEmpty(instance))
sb.append(instance);
if(!Strings.isNullOrEmpty(extension))
sb.append(extension);

return sb.toString();
}

/**
 * 
 * @param remoteroot
 * @param product
 * @param installation
 * @param service
 * @param instance
 * @return
 * @throws Exception
 */
public static
String getRemoteServiceLoggerConfigFile(String remoteroot, String product, String installation, String service, String instance) throws Exception
{
String sisoroot = getConfigurationRemoteRoot(remoteroot,product,installation);

if(Strings.isNullOrEmpty(service))
{
throw new InvalidServiceException();
}

if(Strings.isNullOrEmpty(instance))
{
// Example: /x/pdir/i/config/svc/svc.groovy.
return String.format("%s%s%s/%s%s",sisoroot,CONFIG_PATH,service,service,GROOVY_EXTENSION);
}

// Example with instance 2: /x/pdir/i/config/svc/svc2.groovy.
return String.format("%s%s%s/%s%s%s",sisoroot,CONFIG_PATH,service,service,instance,GROOVY_EXTENSION);
}

/**
 * 
 * @param product
 * @param installation
 * @param service
 * @param instance
 * @return
 * @throws Exception
 */
public static
String getServiceLoggerConfigFile(String product, String installation, String service, String instance) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

if(Strings.isNullOrEmpty(service))
{
throw new InvalidServiceException();
}

if(Strings.isNullOrEmpty(instance))
{
// Example: /r/pdir/i/config/svc/svc.groovy, the logger file that expansion publishes for the
// application.
return sisoroot + CONFIG_PATH + service + "/" + service + GROOVY_EXTENSION;
}

return sisoroot + CONFIG_PATH + service + "/" + service + instance + GROOVY_EXTENSION;
}

/**
 * 
 * @param product
 * @param installation
 * @param service
 * @param instance
 * @return
 * @throws Exception
 */
public static
String getConfigDirectory(String product, String installation, String service, String instance) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

if(Strings.isNullOrEmpty(service))
{
// Ends in a slash, which getSecurityFile relies on when it appends the product key directly.
return sisoroot + CONFIG_PATH;
}
if(Strings.isNullOrEmpty(instance))
{
// Example: /r/pdir/i/config/svc/svc, used as the stem for the service security file.
return sisoroot + CONFIG_PATH + service + "/" + service;
}

return sisoroot + CONFIG_PATH + service + "/" + service + instance;
}

/**
 * 
 * @param ps
 * @return
 * @throws Exception
 */
public static
String getCommonLoggerConfigFile(ProductService ps) throws Exception
{
return getCommonLoggerConfigFile(ps.getProduct().getName(),ps.getInstallation());
}

/**
 * 
 * @param product
 * @param installation
 * @return
 * @throws Exception
 */
public static
String getCommonLoggerConfigFile(String product, String installation) throws Exception
{
String sisoroot = getConfigurationRoot(product,installation);

Product productinformation = getProduct(product);

// A product that has a directory but no INDEXMAP entry reaches here as null and throws
// NullPointerException.
Preconditions.checkNotNull(productinformation);

// Example: product key k gives /r/pdir/i/config/k.groovy.
return sisoroot + CONFIG_PATH + productinformation.getKey() + GROOVY_EXTENSION;
}

/**
 * 
 * @param productIndex
 * @param installation
 * @param service
 * @param instance
 * @return
 * @throws Exception
 */
public static
String getServiceLoggerConfigFile(int productIndex,String installation,String service, String instance) throws Exception
{
return getServiceLoggerConfigFile(PRODUCTMAP.get(productIndex).getName(),installation,service,instance);
}


/**
 * 
 * @param entity
 * @return
 */
public static
String resolveEntityName(String entity)
{
// Already prefixed names come back unchanged, so applying this twice gives the same result.
if(entity.startsWith(SYSTEMBASENAME))
{
return entity;
}

StringBuilder sb = new StringBuilder();

// Example: base name Xy and entity Order give XyOrder.
sb.append(SYSTEMBASENAME).append(entity);

return sb.toString();
} // *** resolveEntityName ***

/**
 * 
 * @param product
 * @return
 */
public static
String resolveProductName(String product)
{
StringBuilder sb = new StringBuilder();

// Example: base name Xy and product billing give Xy/billing.
sb.append(SYSTEMBASENAME).append(PATH_SEPARATOR).append(product);

return sb.toString();
} // *** resolveProductName ***

} // *** ConfigurationRoot ***
