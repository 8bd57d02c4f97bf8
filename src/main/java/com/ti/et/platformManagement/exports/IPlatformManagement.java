package com.ti.et.platformManagement.exports;

import java.io.File;

/**
 * Platform specific folders and operations behind one interface, so callers need not know whether
 * they run on Windows or Mac.
 */
public interface IPlatformManagement
{
	/**
	 * @return true when running on Mac OS
	 */
	public boolean isMacOSX();

	/**
	 * @return true when running on Windows Vista
	 */
	public boolean isWinVista();

	/**
	 * Gets the application data directory.
	 * 
	 * @return
	 */
	public File getAppDataDirectory();

	/**
	 * Gets the TI folder inside the application data directory.
	 * 
	 * @return
	 */
	public File getTIDataDirectory();

	/**
	 * Gets this application's folder inside the TI data directory.
	 * 
	 * @return
	 */
	public File getTIAppDataDirectory();

	/**
	 * Gets the user's documents folder as known by the platform.
	 * 
	 * @return
	 */
	public File getDocumentsDirectory();

	/**
	 * Gets this application's folder inside the documents folder, for user generated files.
	 * 
	 * @return
	 */
	public File getTIDocumentsDirectory();

	/**
	 * Return the path where the TI databases were kept before, for back compatibility.
	 * 
	 * @return
	 */
	public String getLclSetAppDataTIFolder();

	/**
	 * Opens the given file with the application linked to its extension.
	 * 
	 * @param file
	 */
	public void open(File file);

	/**
	 * Opens the given url in the default browser.
	 * 
	 * @param url
	 */
	public void openURL(String url);

	/**
	 * Get the maximum allowed number of characters in a file path.
	 * 
	 * @return
	 */
	public int getMaxPathLength();

	/**
	 * Opens the given url in the default browser.
	 * 
	 * @param url
	 * @return the started process, or null if nothing was started
	 */
	public Process launchDefaultBrowser(String url);

	/**
	 * @return the short name of the platform
	 */
	public String getPlatformName();

	/**
	 * Gets the help folder of this application.
	 * 
	 * @return
	 */
	public File getHelpRoot();

	/**
	 * Gets the Program Files folder name.
	 * 
	 * @return
	 */
	public String getProgramFilesFolder();

	/**
	 * @return the name of the platform's command key
	 */
	public String getCommandKeyName();

	/**
	 * Gets the application preferences folder.
	 * 
	 * @return
	 */
	public String getApplicationPreferencesFolder();

	/**
	 * Gets this application's folder inside the TI preferences folder.
	 * 
	 * @return
	 */
	public String getTIApplicationPreferencesFolder();

	/**
	 * Gets the legacy path of the Navigator database.
	 * 
	 * @return
	 */
	public String getLegacyNavDBPath();

	/**
	 * Gets the legacy path of the Connect-to-Class database.
	 * 
	 * @return
	 */
	public String getLegacyC2CDBPath();
}
