/*
 * Supplies Windows-specific folder paths and shell commands for the platform factory. Each
 * directory getter first asks the base class, which honours the user.appdata.path and
 * ti.app.user.home system properties. Only when that yields null does it fall back to Application
 * Data under the home folder or to the FileSystemView default directory. Files are opened through
 * CustomOpenFileProcess, with a fallback to the base open, which runs rundll32 with the arguments
 * built here. The legacy database paths are plain strings under the parent of the FileSystemView
 * home directory and are never created.
 */
package com.ti.et.platformManagement.implementation;

import com.ti.et.windows.utilities.CustomOpenFileProcess;

import java.io.File;
import java.util.logging.Level;

import javax.swing.filechooser.FileSystemView;

public class WinPlatformManagement extends PlatformManagementFactory {
    private static String LEGACY_NAV_PATH = File.separator + "Local Settings"
            + File.separator + "Application Data" + File.separator
            + sTI_label + File.separator + sNavApp_label
            + File.separator + "navNspireDB";

    private static String LEGACY_C2C_PATH = File.separator + "Local Settings"
            + File.separator + "Application Data" + File.separator
            + sTI_label + File.separator + sC2CApp_label
            + File.separator + "connectToClassDB";

    private static String locSettings_AppData_TI_FOLDER = File.separator
            + "Local Settings" + File.separator + "Application Data"
            + File.separator + sTI_label;
    
    /**
     * Package-private, so instances come from code in this package, such as the factory's
     * getInstance methods; this constructor keeps the default application name.
     */
    WinPlatformManagement() {
        super();
    }

    /**
     * Constructor for specific files Application support and Help root support
     * 
     * @param appName Name of the application
     * @param helpFolderName HelpFolder name
     */
    WinPlatformManagement(String appName, String helpFolderName){
        super(appName, helpFolderName);
    }
    
    @Override
    public int getMaxPathLength() {
        return 255;
    }

    /**
     * The fallback directory is returned without being created, unlike the base path, which mkdirs
     * creates when it is missing.
     */
    public File getAppDataDirectory() {
        File appData = super.getAppDataDirectory();
        if (null == appData) {
            appData = new File(System.getProperty("user.home") + "\\Application Data");
        }
        return appData;
    }

    public File getTIDataDirectory() {
        File appData = super.getTIDataDirectory();
        if (null == appData) {
            appData = new File(System.getProperty("user.home") + "\\Application Data" + TI_SUBFOLDER);
        }
        return appData;
    }

    /**
     * Example: with user.appdata.path unset and the application name appTest, the fallback is the
     * user.home value followed by \Application Data\Texas Instruments\appTest.
     */
    public File getTIAppDataDirectory() {
        File appData = super.getTIAppDataDirectory();
        if (null == appData) {
            appData = new File(System.getProperty("user.home") + "\\Application Data" + APP_SUBFOLDER);
        }
        return appData;
    }

    /**
     * Gets User Documents Folder
     */
    public File getDocumentsDirectory(){
        // When the base class finds no ti.app.user.home property, the FileSystemView default
        // directory is used and created if it is missing.
        File myDocs = super.getDocumentsDirectory();
        if (null == myDocs){
            myDocs = FileSystemView.getFileSystemView().getDefaultDirectory();
            if (!myDocs.exists()) {
                if (!myDocs.mkdirs()) {
                    logger.severe("Directory not found: " + myDocs.getAbsolutePath());
                }
            }
        }
        return myDocs;
    }

    /**
     * Gets the application folder inside the user documents folder
     */
    public File getTIDocumentsDirectory(){
        // The fallback folder is the default directory plus My and the application name, e.g. My
        // TI App for the single-application instance, and mkdirs creates it if it is missing.
        File myDocs = super.getTIDocumentsDirectory();
        if (null == myDocs) {
            myDocs = FileSystemView.getFileSystemView().getDefaultDirectory();
            myDocs = new File(myDocs, getMyAppName());
            if (!myDocs.exists()) {
                if (!myDocs.mkdirs()) {
                    logger.severe("Directory not foud: " + myDocs.getAbsolutePath());
                }
            }
        }
        return myDocs;
    }

    /**
     * Gets the system command to open the default browser
     */
    protected String[] getExecURLOpenCmdArgs(String url) {
        return new String[] {
                "rundll32.exe", "url.dll,FileProtocolHandler", url
        };
    }

    /**
     * Any Exception or Error from the custom opener triggers the fallback; when the custom opener
     * returns normally, the generic path is not run.
     */
    @Override
    public void open(File file) {
        boolean shouldAttemptDesktopOpen = false;
        try {
            // try the custom opener first
            logger.log(Level.INFO, "About to call CustomOpenFileProcess().CustomOpenFileProcess()");
            new CustomOpenFileProcess().createOpenFileProcess(file);
        } catch (Exception ex) {
            shouldAttemptDesktopOpen = true;
            logger.log(Level.INFO,
                    "Exception while calling CustomOpenFileProcess().CustomOpenFileProcess(), "
                            + ex.getMessage());
        } catch (Error er) {
            logger.log(Level.INFO,
                    "Error while calling CustomOpenFileProcess().CustomOpenFileProcess(), "
                            + er.getMessage());
            shouldAttemptDesktopOpen = true;
        }

        if (shouldAttemptDesktopOpen) {
            // fall back to the generic opener
            super.open(file);
        }
    }

    /**
     * The three-element array makes the base open take its exec(String[]) branch, so rundll32
     * receives the path as one argument.
     */
    protected String[] getExecFileOpenCmdArgs(String filePath) {
        // pass the file path as a separate argument to the shell's
        // file handler so that the path may contain spaces
        return new String[] {
                "rundll32.exe", "url.dll,FileProtocolHandler", filePath
        };
    }

    public String getPlatformName() {
        return "Win";
    }

    public String toString() {
        return "Win " + super.toString();
    }

    public String getCommandKeyName() {
        return "ctrl";
    }

    /**
     * Opens the given url with explorer.exe
     */
    public Process launchDefaultBrowser(String url) {
        // A null url returns null and starts no process. A failed launch is logged and also
        // returns null, and the process named in that log message is always null at that point.
        if (url == null) {
            return null;
        }
        String[] cmdArray = new String[2];

        cmdArray[0] = "explorer.exe";
        cmdArray[1] = url;

        Process p = null;
        try {
            p = Runtime.getRuntime().exec(cmdArray);
            return p;
        } catch (Exception ex) {
            logger.log(Level.WARNING, "Could not launch web browser " + p);
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Gets the Program Files Folder Name, defaulting to "C:\Program Files"
     * 
     * @return
     */
    public String getProgramFilesFolder() {
        String programFolder = System.getenv("ProgramFiles");
        if (null == programFolder) {
            programFolder = "C:\\Program Files";
        }
        return programFolder;
    }

    /**
     * Get the Application Preferences Folder for Windows
     */
    public String getApplicationPreferencesFolder() {
        // Unlike the directory getters, the fallback uses ksHomeFolderPath, which is read from
        // user.home once when the base class loads.
        String prefsFolder = System.getProperty("user.appdata.path");
        if (null == prefsFolder) {
            prefsFolder = ksHomeFolderPath + "\\Application Data";
        }
        return prefsFolder;
    }

    /**
     * Get the Application Preferences Folder for the TI App in Windows
     * 
     */
    public String getTIApplicationPreferencesFolder() {
        // Appends APP_SUBFOLDER, e.g. \Texas Instruments\TI App, to the same base folder that
        // getApplicationPreferencesFolder returns.
        String prefsFolder = System.getProperty("user.appdata.path");

        if (null == prefsFolder) {
            prefsFolder = ksHomeFolderPath + "\\Application Data";
        }

        return prefsFolder + APP_SUBFOLDER;
    }

    /**
     * Return the Navigator's DB location per os
     */
    public String getLclSetAppDataTIFolder() {
        // The base version returns null, so the else branch supplies the path: the parent of the
        // FileSystemView home directory followed by \Local Settings\Application Data\Texas
        // Instruments.
        String lclSetAppData = super.getLclSetAppDataTIFolder();
        if (lclSetAppData != null){
            return lclSetAppData;
        } else {
            return FileSystemView.getFileSystemView().getHomeDirectory()
                    .getParent().toString() + locSettings_AppData_TI_FOLDER;
        }
    }

    /**
     * Creates navNSPireDB dir path for Windows XP
     */
    public String getLegacyNavDBPath() {
        // Builds a path ending in \Texas Instruments\TI-Nspire Navigator\navNspireDB under the
        // same parent folder as getLclSetAppDataTIFolder; nothing is checked or created.
        return FileSystemView.getFileSystemView().getHomeDirectory()
                .getParent().toString()
                + LEGACY_NAV_PATH;

    }

    /**
     * Creates connectToClassDB dir path for Windows XP
     */
    public String getLegacyC2CDBPath() {
        // Built the same way as getLegacyNavDBPath, but the path ends in
        // \Connect-to-Class\connectToClassDB.
        return FileSystemView.getFileSystemView().getHomeDirectory()
                .getParent().toString()
                + LEGACY_C2C_PATH;

    }
}
