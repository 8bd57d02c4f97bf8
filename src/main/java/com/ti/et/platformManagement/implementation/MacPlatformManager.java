package com.ti.et.platformManagement.implementation;

import java.io.File;
import java.util.logging.Level;

/**
 * When user.appdata.path is not set, the data directories fall back to "/Library/Application
 * Support" under user.home.
 */
public class MacPlatformManager extends PlatformManagementFactory {
    private static String APPLICATION_SUPPORT = "/Library/Application Support";

    private static String PREFERENCES = "/Library/Preferences";

    MacPlatformManager() {
        super();
    }

    /**
     * Constructor for specific files Application support and Help root support
     * 
     * @param appName Name of the application
     * @param helpFolderName HelpFolder name
     */
    MacPlatformManager(String appName, String helpFolderName) {
        super(appName, helpFolderName);
    }

    @Override
    public int getMaxPathLength() {
        return 1024;
    }

    public File getAppDataDirectory() {
        File appData = super.getAppDataDirectory();
        if (null == appData) {
            // Fallback path only, not created here, as on Windows.
            appData = new File(System.getProperty("user.home") + APPLICATION_SUPPORT);
        }
        return appData;
    }

    public File getTIDataDirectory() {
        File appData = super.getTIDataDirectory();
        if (null == appData) {
            appData = new File(System.getProperty("user.home") + APPLICATION_SUPPORT + TI_SUBFOLDER);
        }
        return appData;
    }

    public File getTIAppDataDirectory() {
        File appData = super.getTIAppDataDirectory();
        if (null == appData) {
            appData = new File(System.getProperty("user.home") + APPLICATION_SUPPORT + APP_SUBFOLDER);
        }
        return appData;
    }

    /**
     * Gets User Documents Folder
     */
    public File getDocumentsDirectory() {
        File myDocs = super.getDocumentsDirectory();
        if (null == myDocs) {
            myDocs = new File(System.getProperty("user.home"), "Documents");
        }
        return myDocs;
    }

    /**
     * Gets the application folder inside the user documents folder
     */
    public File getTIDocumentsDirectory() {
        File myDocs = super.getTIDocumentsDirectory();
        if (null == myDocs) {
            myDocs = new File(getDocumentsDirectory(), getMyAppName());
            if (!myDocs.exists()) {
                if (!myDocs.mkdirs()) {
                    logger.severe("Directory not found: " + myDocs.getAbsolutePath());
                }
            }
        }
        return myDocs;
    }

    /**
     * The open command hands the URL to the default browser.
     */
    protected String[] getExecURLOpenCmdArgs(String url) {
        return new String[] { "open", url };
    }

    /**
     * The open command opens the file with the application linked to it; the path stays one
     * argument, so it may contain spaces.
     */
    protected String[] getExecFileOpenCmdArgs(String filePath) {
        return new String[] { "open", filePath };
    }

    public String getPlatformName() {
        return "Mac";
    }

    public String toString() {
        return "Mac " + super.toString();
    }

    public String getCommandKeyName() {
        return "meta";
    }

    /**
     * Opens the given url with the open command
     */
    public Process launchDefaultBrowser(String url) {
        // A null url launches nothing. null is also returned when exec fails.
        if (url == null) {
            return null;
        }
        try {
            return Runtime.getRuntime().exec(getExecURLOpenCmdArgs(url));
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Could not launch web browser", ex);
        }
        return null;
    }

    /**
     * Get the Application Preferences Folder for Mac
     */
    public String getApplicationPreferencesFolder() {
        String prefsFolder = System.getProperty("user.appdata.path");
        if (null == prefsFolder) {
            prefsFolder = ksHomeFolderPath + PREFERENCES;
        }
        return prefsFolder;
    }

    /**
     * Get the Application Preferences Folder for the TI App in Mac
     */
    public String getTIApplicationPreferencesFolder() {
        return getApplicationPreferencesFolder() + APP_SUBFOLDER;
    }

    /**
     * Return the folder inside the applications folder where the databases were before
     * integration
     */
    public String getLclSetAppDataTIFolder() {
        String lclSetAppData = super.getLclSetAppDataTIFolder();
        if (lclSetAppData != null) {
            return lclSetAppData;
        }
        return "/Applications" + TI_SUBFOLDER;
    }

    /**
     * Creates navNSPireDB dir path for Mac
     */
    public String getLegacyNavDBPath() {
        return getLclSetAppDataTIFolder() + File.separator + sNavApp_label
                + File.separator + "navNspireDB";
    }

    /**
     * Creates connectToClassDB dir path for Mac
     */
    public String getLegacyC2CDBPath() {
        return getLclSetAppDataTIFolder() + File.separator + sC2CApp_label
                + File.separator + "connectToClassDB";
    }
}
