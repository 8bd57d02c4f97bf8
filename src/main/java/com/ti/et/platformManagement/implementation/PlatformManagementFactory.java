package com.ti.et.platformManagement.implementation;

import com.ti.et.platformManagement.exports.IPlatformManagement;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * PlatformManagementFactory - Platform Specific implementation of operations
 * and folder paths
 *
 * USAGE:
 * <ul>
 * <li>use static method {@link PlatformManagementFactory#getInstance} to get
 * the singleton instance.</li>
 * <li>For single application systems, use
 * {@link PlatformManagementFactory#getInstance()},</li>
 * <li>For multi application systems, use
 * {@link PlatformManagementFactory#getInstance(String, String)}</li>
 * </ul>
 */
public abstract class PlatformManagementFactory implements IPlatformManagement {
    //
    // Constants used by specific subclasses
    //
    static final short kSystemDomain = -32766;
    static final short kLocalDomain = -32765;
    static final short kNetworkDomain = -32764;
    static final short kUserDomain = -32763;
    static final short kClassicDomain = -32762;
    /**
     * Four-character type codes packed big-endian into an int, e.g. "pref" gives 0x70726566.
     */
    static final int ksMacFolderCodeUserPreferences = getIntFromMacOsType("pref");
    static final int ksMacFolderCodeDocuments = getIntFromMacOsType("docs");
    static final int ksMacFolderCodeApplicationSupport = getIntFromMacOsType("asup");
    static final int ksMacFolderCodeApplication = getIntFromMacOsType("apps");
    static final String ksHomeFolderPath =
            System.getProperty("user.home");
    //
    // Members
    //
    protected static Logger logger;
    // singleton instance - for single instance systems
    private static IPlatformManagement instance = null;
    // folder name prefix
    public static final String APP_DOC_FOLDER_NAME_PREFIX = "My ";
    // default application name, used when no name is given
    final String defaultAppName =  "TI App";
    // application preferences folder name - default name
    static final String sTI_label = "Texas Instruments";
    // application names
    static final String sC2CApp_label = "Connect-to-Class";
    static final String sNavApp_label = "TI-Nspire Navigator";
    // Application data folder name path for multiple application system
    String APP_SUBFOLDER =
            File.separator + sTI_label  + File.separator +(defaultAppName);
    // TI data folder name path
    String TI_SUBFOLDER =
            File.separator + sTI_label;
    // critical for multiple application system
    private String appName;

    private String helpFolderName;

    /*
     * constructor specific to multiple applications support
     */
    protected PlatformManagementFactory(String appName, String helpFolderName) {
        this.appName = appName;
        this.helpFolderName = helpFolderName;
        APP_SUBFOLDER = File.separator + sTI_label  + File.separator
                + this.appName;
    }

    /*
     * constructor for all subclasses - specific to single application support
     */
    protected PlatformManagementFactory() {
        appName = defaultAppName;
        helpFolderName = null;
    }

    /**
     * Return a PlatformManagementFactory instance This is an instance specific
     * to single application
     *
     * @return
     */
    public static IPlatformManagement getInstance() {

        if (null == instance){
            if (isMac())
                instance = new MacPlatformManager();
            else
                instance = new WinPlatformManagement();
            logger = Logger.getLogger(instance.getClass().getName());
            logger.log(Level.INFO, "Created a " + instance + " instance...");
        }

        return instance;
    }

    private static HashMap<String, IPlatformManagement> platformInstances =
            new HashMap<String, IPlatformManagement>();

    /**
     * creates an unique instance - specific to multiples applications systems
     *
     * @param appName
     *            Name of the application
     * @param helpFolderName
     *            Help directory name
     * @return
     */
    public static synchronized IPlatformManagement getInstance(String appName,
            String helpFolderName) {
        // Keyed by appName, so a later call with the same name returns the first instance with its
        // original help folder, whatever helpFolderName is passed.
        IPlatformManagement ipm = platformInstances.get(appName);
        if (null == ipm) {

            if (isMac())
                ipm = new MacPlatformManager(appName, helpFolderName);
            else
                ipm = new WinPlatformManagement(appName, helpFolderName);

            platformInstances.put(appName, ipm);
            // logger is static and reassigned here, so it carries the class name of the most
            // recently created instance.
            logger = Logger.getLogger(ipm.getClass().getName());
            logger.log(Level.INFO, "Created a " + ipm + " instance...");
            logger.log(Level.INFO, "Application Name: " + appName);
            logger.log(Level.INFO, "Help folder name: " + helpFolderName);
        }

        return ipm;
    }

    /*
     * Checks the os.name property. Not the most robust health check
     */
    public static boolean isMac() {
        String os = null;
        boolean isMac = false;
        try {
            os = System.getProperty("os.name");
            // Any os.name not starting with "Mac OS" selects the Windows implementation in
            // getInstance.
            if (os.startsWith("Mac OS"))
                isMac = true;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
        }
        return isMac;
    }

    /**
     * Validates whether the system is running Windows Vista
     *
     * @return
     */
    public static boolean isVista() {
        String os = null;
        boolean isVista = false;
        try {
            os = System.getProperty("os.name");
            // Exceptions are swallowed and false is returned.
            if (os.startsWith("Windows Vista"))
                isVista = true;
        } catch (Exception e1) {
        }
        return isVista;
    }

    public static String getNavAppTxt() {
        return sNavApp_label;
    }

    public boolean isMacOSX() {
        return isMac();
    }

    public boolean isWinVista() {
        return isVista();
    }

    /**
     * Gets Application Data Directory for this application or null if there is
     * a problem
     *
     * @return
     */
    public File getAppDataDirectory() {
        File appData = null;
        // Only the user.appdata.path property is read. Without it this returns null and subclasses
        // supply a fallback. If mkdirs fails, the error is logged but the File is still returned.
        String appDataPath = System.getProperty("user.appdata.path");
        if (null != appDataPath) {
            appData = new File(appDataPath);
            if (!appData.exists()) {
                if (!appData.mkdirs()) {
                    logger.severe("Directory not found: " + appData);
                }
            }
        }
        return appData;
    }



    /**
     * Gets complete TI directory path for this application or null if there is
     * a problem
     *
     * @return
     */
    public File getTIDataDirectory() {
        File appData = null;

        String appDataPath = System.getProperty("user.appdata.path");

        if (null != appDataPath) {
            // TI_SUBFOLDER begins with a separator, e.g. "C:\Data" becomes "C:\Data\Texas
            // Instruments".
            appData = new File(appDataPath + TI_SUBFOLDER);
            if (!appData.exists()) {
                if (!appData.mkdirs()) {
                    logger.severe("Directory not found: " + appData);
                }
            }
        }
        return appData;

    }

    /**
     * Gets complete TI APP data direcroty path for this application or null if
     * there is a problem
     *
     * @return
     */
    public File getTIAppDataDirectory() {
        File appData = null;

        String appDataPath = System.getProperty("user.appdata.path");

        if (null != appDataPath) {
            // e.g. with appName "appTest": "<appdata>\Texas Instruments\appTest".
            appData = new File(appDataPath + APP_SUBFOLDER);
            if (!appData.exists()) {
                if (!appData.mkdirs()) {
                    logger.severe("Directory not found: " + appData);
                }
            }
        }

        return appData;

    }

    /**
     * Gets the user's documents folder as known by the platform
     */
    public File getDocumentsDirectory() {
        File myDocuments = null;
        try{
            // Returns null unless ti.app.user.home is set; subclasses then fall back to the
            // platform default.
            if (System.getProperty("ti.app.user.home" ) != null){
                myDocuments = new File(System.getProperty("ti.app.user.home"));
                logger.info("Using non-standard documents directory: " + myDocuments);
            }
        }
        catch (Exception e){
            logger.severe(e.getMessage());
        }
        return myDocuments;
    }

    /**
     * Gets complete TI directory path for this application in docuemnets
     * folder.
     *
     * This functionaliy could be used to hold user generated files
     *
     * @return
     */
    public File getTIDocumentsDirectory() {
        File tiData = null;

        try{
            if (System.getProperty("ti.app.user.home" ) != null){
                File myDocuments = new File(System.getProperty("ti.app.user.home"));
                logger.info("Using non-standard documents directory: " + myDocuments);
                // The folder is "My " plus the app name, e.g. "My TI App". mkdir creates only the
                // last level, so the documents directory must already exist.
                tiData = new File(myDocuments, getMyAppName());
                if (!tiData.exists()){
                    if (! tiData.mkdir()){
                        logger.severe("Directory not found: "+ tiData);
                    }
                }
            }
        }
        catch (Exception e){
            logger.severe(e.getMessage());
        }

        return tiData;
    }

    /**
     * Return the path for back compatibility. For Windows: return the path for
     * c2c and nav DBs. For OsX: return the path where the DB were before
     * integration (subfolder inside application folder)
     *
     * @return
     */
    public String getLclSetAppDataTIFolder() {
        // null here makes WinPlatformManagement build its own path.
        return null;
    }

    /**
     * Opens the given file with the application linked to the extension
     *
     * @param file
     */
    public void open(File file) {

        String[] cmd = getExecFileOpenCmdArgs(file.getAbsolutePath());
        logger.log(Level.INFO, "Opening: " + file.getAbsolutePath());
        // a single-element command is passed as one command line
        try {
            // exec(String) splits its argument on whitespace, so a single element holding a path
            // with spaces breaks apart. An array keeps each argument whole.
            if (cmd.length == 1)
                Runtime.getRuntime().exec(cmd[0]);
            else
                Runtime.getRuntime().exec(cmd);

        } catch (IOException e) {
            logger.log(Level.WARNING, "Failed to open file: " + file, e);
        }

    }

    /**
     * Opens the given url into a the default navigator
     *
     * @param url
     */
    public void openURL(String url) {

        String[] cmd = getExecURLOpenCmdArgs(url);
        logger.log(Level.INFO, "Opening: " + url);
        try {
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            logger.log(Level.WARNING, "Failed to open url: " + url, e);
        }

    }

    /**
     * Get the maximum allowed number of characters in a file path
     *
     * @return max path length
     */
    public abstract int getMaxPathLength();

    public abstract Process launchDefaultBrowser(String url);

    public abstract String getPlatformName();

    public File getHelpRoot() {

        // the help folder sits next to the location this class was loaded from
        Class<PlatformManagementFactory> appClass = PlatformManagementFactory.class;
        ProtectionDomain pDomain = appClass.getProtectionDomain();
        CodeSource codeSource = pDomain.getCodeSource();
        // The location of the jar or class folder; its parent is used, so for a jar the help
        // folder sits beside the jar.
        URL libUrl = codeSource.getLocation();

        File libUrlFile = null;
        String rootPath = "";
        try {
            libUrlFile = new File(libUrl.toURI().getPath());
            rootPath = libUrlFile.getParentFile().getAbsolutePath()
                    + File.separatorChar;
        } catch (URISyntaxException uriExcept) {
            // With an empty base, the help root is built from getHelpFolderName alone.
            rootPath = "";
        }
        File base = new File(rootPath);
        return new File(base, getHelpFolderName());
    }

    /**
     * Derived classes should override this method to provide its own name.
     */
    public String toString() {
        return PlatformManagementFactory.class.getName();
    }

    /**
     * Called from open(File).
     * <p>
     * For each platform command, args are required such command and file are
     * drives and paths to the command
     *
     * @param filePath
     *            a fully qualified path
     * @return
     */
    protected abstract String[] getExecFileOpenCmdArgs(String filePath);

    protected abstract String[] getExecURLOpenCmdArgs(String url);

    /**
     * Return File for Help Folder name
     *
     * @return
     */
    protected String getHelpFolderName() {
        return helpFolderName;
    }

    /**
     * Return the Application Name
     *
     * @return
     */
    String getAppName() {
        String appName = this.appName;
        // "###" is treated the same as a missing name.
        if (appName == null || appName.equals("###")) {
            appName = defaultAppName;
        }
        return appName;
    }

    /**
     * Return the folder name for application
     *
     * @return
     */
    String getMyAppName() {
        return APP_DOC_FOLDER_NAME_PREFIX + getAppName();
    }

    /**
     * Converts a string to a platform int code value
     *
     * @param typeStr
     * @return
     */
    public static int getIntFromMacOsType(String typeStr) {
        // Any length other than exactly four yields 0.
        if ((typeStr == null) || (typeStr.length() != 4)) {
            return 0;
        }
        int type = 0;
        byte[] bytes = typeStr.getBytes();
        for (int i = 0; i < 4; i++) {
            int t = bytes[i];
            // byte is signed, so without the mask 0xE9 would widen to 0xFFFFFFE9 and the OR would
            // set the upper bytes.
            t &= 0xff; // make t a positive integer by chopping off higher bits
            t <<= (3 - i) * 8; // move t into the correct byte position
            type |= t;
        }

        return type;
    }

    /**
     * Gets the Program Files Folder Name, defaulting to "C:\Program Files"
     *
     * @return
     */
    public String getProgramFilesFolder() {
        // The environment variable wins; the fixed path is used only when it is unset.
        String programFolder = System.getenv("ProgramFiles");
        if (null == programFolder) {
            programFolder = "C:\\Program Files";
        }
        return programFolder;
    }

    /**
     * main
     */
    public static void main(String[] args) {
        IPlatformManagement ipm =
                PlatformManagementFactory.getInstance("appTest", null);
        System.out.println(ipm.getLegacyNavDBPath());
    }
}
