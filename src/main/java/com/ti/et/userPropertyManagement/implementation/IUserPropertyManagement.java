package com.ti.et.userPropertyManagement.implementation;

import java.util.List;
import java.util.Map;

/**
 * Reads and writes the per-application user properties file kept in the TI application
 * preferences folder.
 */
public interface IUserPropertyManagement
{
	/**
	 * Loads the user properties file if it exists.
	 * 
	 * @return true if the properties file was found and loaded
	 */
	public boolean loadUserProperties();

	/**
	 * Loads the locale properties file from the install path.
	 * 
	 * @return true if the file was found and loaded
	 */
	public boolean loadLocaleProperties();

	/**
	 * Saves the user properties file.
	 * 
	 * @return true if the properties were saved
	 */
	public boolean storeUserProperties();

	/**
	 * Set a property value and save it.
	 * 
	 * @param propName
	 * @param value
	 */
	public void setUserProperty(String propName, String value);

	/**
	 * Get a property value.
	 * 
	 * @param propName
	 * @return the value, or null if there is none
	 */
	public String getUserProperty(String propName);

	/**
	 * Get the properties whose keys start with the given string.
	 * 
	 * @param propName
	 * @return list of maps which hold "key" and "value"
	 */
	public List<Map<String, String>> getUserPropertiesStartWith(String propName);

	/**
	 * Get the locale named by the given property of the locale file, such as en_GB or nl_BE.
	 * 
	 * @param propName
	 * @return
	 */
	public String getLocaleProperty(String propName);

	/**
	 * Get a property value, or the default value if there is none.
	 * 
	 * @param propName
	 * @param defaultValue
	 * @return
	 */
	public String getString(String propName, String defaultValue);

	/**
	 * Set an int property value and save it.
	 * 
	 * @param propName
	 * @param value
	 */
	public void setInteger(String propName, int value);

	/**
	 * Get an int property value, or the default value if there is none or it is not a number.
	 * 
	 * @param propName
	 * @param defaultValue
	 * @return
	 */
	public int getInteger(String propName, int defaultValue);

	/**
	 * Gets the path of the user data directory.
	 * 
	 * @return
	 */
	public String getUserDataPath();

	/**
	 * Gets the path of the user data directory.
	 * 
	 * @param appName
	 * @param helpFolderName
	 * @return
	 */
	public String getUserDataPath(String appName, String helpFolderName);

	/**
	 * Gets the default locale.
	 * 
	 * @return the language
	 */
	public String getLocale();

	/**
	 * Sets the default locale.
	 * 
	 * @param locale
	 */
	public void setLocale(String locale);

	/**
	 * Gets the default country.
	 * 
	 * @return
	 */
	public String getLocaleCountry();

	/**
	 * Sets the default country.
	 * 
	 * @param country
	 */
	public void setLocaleCountry(String country);

	/**
	 * Gets the installation path of the application.
	 * 
	 * @return
	 */
	public String getInstallPath();

	/**
	 * Remove a user property and save the rest.
	 * 
	 * @param propName
	 */
	public void removeUserProperty(String propName);
}
