/*
 * Holds shared names and settings as static fields: final constants naming environment variables
 * and configuration keys, strings left null until other code assigns them, and replaceable
 * defaults; the protected constructor allows no outside instances.
 */
package com.evranix.root;

/**
 * Basic configuration class
 */
public class Common {
    // PROTECTED
    protected Common() { }

    // SGA
    public static final String SYSTEMHOME = "HOME";
    public static final String SYSTEMJAVAHOME = "JAVA_HOME";
    public static final String SYSTEMORACLEHOME = "ORACLE_HOME";
    public static final String SYSTEMHOSTNAME = "HOSTNAME";
    public static final String SECURITY_SYSTEM = "SGA";
    public static final String CONFIGURATIONORACLETNSADMIN = "oracle.net.tns_admin";

    // PROPERTIES
    public static String SYSTEM;
    /**
     * This and the neighbouring properties start out null, so readers must handle null until
     * something sets them.
     */
    public static String SYSTEMROOT;
    public static String SYSTEMREMOTEROOT;
    public static String SYSTEMPRODUCT;
    public static String SYSTEMPRODUCTDIR;
    public static String SYSTEMINSTALLATION;
    public static String SYSTEMLANG;
    /**
     * Splits path lists on a comma, not the platform path separator.
     */
    public static final String PATHSEPARATOR = ",";

    // SISOP
    public static String SYSTEMPI = "SISOPI";
    /**
     * Unlike the constants above, these names are not final and may be replaced at run time.
     */
    public static String SYSTEMPCFG = "SISOPCFG";
    public static String SYSTEMPLOG = "SISOPLOG";
    public static String SYSTEMPBIN = "SISOPBIN";
    public static String SYSTEMPKEY = "SISOPKEY";
    public static String SYSTEMPICFG = "SISOPICFG";
    public static String SYSTEMPISHL = "SISOPISHL";
    public static String SYSTEMPILOG = "SISOPILOG";
    public static String SYSTEMPISRV = "SISOPISRV";
    public static String SYSTEMPIACFG = "SISOPIACFG";
    public static String SYSTEMPIALOG = "SISOPIALOG";
    public static String SYSTEMPIACFGFILE = "SISOPIACFGFILE";
    public static String SYSTEMPIALOGCFG = "SISOPIALOGCFG";

}
