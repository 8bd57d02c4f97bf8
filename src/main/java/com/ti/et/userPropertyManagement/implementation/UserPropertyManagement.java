package com.ti.et.userPropertyManagement.implementation;

import com.ti.et.platformManagement.implementation.PlatformManagementFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation class to get access to the user property store.
 */
public class UserPropertyManagement implements IUserPropertyManagement {

    public String LOCALE_FILE_NAME = "locale.properties";

    private Properties properties = null;
    private String prefFileName = "preferences.properties";

    private String appName;
    private String helpFolderName;

    private static final Logger logger = Logger.getLogger(UserPropertyManagement.class.getName());


    /**
    * Sets user property file path according to application name.
    * <p>
    * @param  appName  name of the application
    * @param  helpFolderName   name of the help folder
    */  
    //appName is used as name of the preferences file
    public UserPropertyManagement(String appName, String helpFolderName) {
        // The file name follows the application name, so "Foo" gives "Foo.properties".
        prefFileName = appName+".properties";
        this.appName = appName;
        this.helpFolderName = helpFolderName;
    }

    /**
    * Sets user property file path according to the preferences file name.
    * <p>
    * @param  appName   name of the application
    * @param  preferencesFileName   name of the preferences file for the application
    * @param  helpFolderName    name of the help folder
    */  
    public UserPropertyManagement(String appName, String preferencesFileName, String helpFolderName) {
        // The file name is chosen separately, while appName still selects the folder it lives in.
        prefFileName = preferencesFileName+".properties";
        this.appName = appName;
        this.helpFolderName = helpFolderName;
    }


    /**
    * Loads a java properties file if it exists.
    * <p>
    * @return true if the properties file was found and loaded.
    */    
    public boolean loadUserProperties() {

        // A store that already exists is reused, so loading merges: keys from the file overwrite
        // existing ones, and other keys are kept.
        if ((null == properties) ) {
            properties = new Properties();
        }

        try (FileInputStream fis = new FileInputStream(getUserDataPath() + File.separator + prefFileName)) {

            // Load properties from the case-specific properties file.
            properties.load(fis);
        } catch (Exception e) {
            // Any failure, including a missing file on first run, returns false and leaves the
            // store non-null, possibly empty.
            logger.log(Level.FINEST,"Properties file is not created yet...");
            return false;
        }

        return true;
    }

    public boolean loadLocaleProperties(){
        if ((null == properties) ) {
            properties = new Properties();
        }
        try (FileInputStream fis = new FileInputStream(getInstallPath() + LOCALE_FILE_NAME )) {
            // The locale entries go into the same store as the user properties, so the next
            // storeUserProperties writes them into the preferences file as well. The install path
            // already ends with a separator, so none is added.
            properties.load(fis);
        } catch (Exception e) {
            return false;
        }

        return true;
    }


    /**
    * Saves a java properties file.
    * <p>
    * @return true if the properties were saved.
    */  
    public boolean storeUserProperties()
    {

        if(null == properties) {
            return false;
        }

        try
        {
            File prefFile = new File(getUserDataPath() + File.separator + prefFileName);

            // Folders and the file are created only when neither exists. FileOutputStream creates
            // the file itself when the folder is present.
            if(false == prefFile.exists() && false == prefFile.getParentFile().exists()){
                if(false == prefFile.getParentFile().mkdirs()){
                    return false;
                }
                if ( false == prefFile.exists() && false == prefFile.createNewFile() ){
                    return false;
                }
            }
            // With a null comment, only the timestamp header line precedes the entries.
            try (FileOutputStream fos = new FileOutputStream(prefFile)) {
                properties.store(fos, null);
            }

        }
        catch (IOException e) {
            return false;
        }

        return true;

    }

    /**
    * Set a property value.
    * <p>
    * @param  propName  name of the property
    * @param  value     value of the property
    */     
    public void setUserProperty(String propName, String value){

        // loadUserProperties always leaves the store non-null, even when the file is absent, so
        // put cannot see null here.
        if(properties == null){
            loadUserProperties();
        }

        properties.put(propName, value);
        // Every change rewrites the whole file at once, and the result of the write is not
        // checked.
        storeUserProperties();

    }

    /**
    * Get a property value.
    * <p>
    * @param  propName  name of the property
    * @return    value of the property
    */     
    public String getUserProperty(String propName){

        if(properties == null){
            loadUserProperties();
        }

        // This returns null for a missing key. The cast assumes every value in the store is a
        // String.
        return (String) properties.get(propName);


    }

    /**
     * Get a properties and its values with a given string Key in the preference file
     * 
     * @param propName
     *            name of the property
     * @return list of map which includes key and value
     */
    public List<Map<String, String>> getUserPropertiesStartWith(String propName) {
        if (properties == null) {
            loadUserProperties();
        }
        List<String> keys = new ArrayList<String>();
        Enumeration<?> eProps = properties.propertyNames();
        while (eProps.hasMoreElements()) {
            String key = (String) eProps.nextElement();
            if (key != null && key.startsWith(propName)) {
                keys.add(key);
            }
        }

        // Keys are ordered by the number left after removing "shortcut", so "shortcut2" sorts
        // before "shortcut10", which string order would reverse. If either remainder is not an
        // integer, the error is logged and the two keys are compared as strings.
        Collections.sort(keys, new Comparator<String>() {
            public int compare(String value1, String value2) {
                int result;
                try {
                    String toCompare1 = value1.replace("shortcut", "");
                    String toCompare2 = value2.replace("shortcut", "");
                    result = Integer.valueOf(toCompare1).compareTo(Integer.valueOf(toCompare2));
                } catch (NumberFormatException e) {
                    logger.log(Level.SEVERE, e.getMessage(), e);
                    result = value1.compareTo(value2);
                }
                return result;
            }
        });

        List<Map<String, String>> values = new ArrayList<Map<String, String>>();
        for (String s : keys) {
            Map<String, String> keyValue = new HashMap<String, String>();
            keyValue.put("key", s);
            keyValue.put("value", properties.getProperty(s));
            values.add(keyValue);
        }
        return values;
    }

    /**
     * Get the default locale.
     * Note: Based on the properties file, a corresponding locale such as en_GB, nl_BE will be returned for a particular country
     * @return default locale 
     */
    public String getLocaleProperty(String propName){
        String language = null;
        String locale = null;
        // The country always comes from the JVM default locale, even when the language comes from
        // the locale file.
        String country = Locale.getDefault().getCountry();
        // On Mac the locale file is not read, and only the JVM default language is used.
        if( PlatformManagementFactory.isMac()){
            language = Locale.getDefault().getLanguage();
        }else{
            loadLocaleProperties();
            language =(String) properties.get(propName);
            if(language == null){
                language = Locale.getDefault().getLanguage();
            }
        }

        //enable correct language setting with en_GB and nl_BE : parse it to <languageType>_<country> if language is en and the country is GB or language is nl and the country is BE
        if(language.toLowerCase().startsWith("en") && country.equals("GB")){
            locale =language.toLowerCase().substring(0, 2)+"_"+country;
        }else if(language.toLowerCase().startsWith("nl") && country.equals("BE")){
            locale =language.toLowerCase().substring(0, 2)+"_"+country;
        }else{
            locale = language;
        }
        return locale;
    }

    public String getString( String propName, String defaultValue ) {
        String value = getUserProperty( propName );
        if( value == null ) {
            value = defaultValue;
        }

        return value;
    }

    public void setInteger( String propName, int value ) {
        if(properties == null){
            loadUserProperties();
        }

        properties.put( propName, Integer.toString( value ) );
        storeUserProperties();
    }

    public int getInteger( String propName, int defaultValue ) {
        if(properties == null){
            loadUserProperties();
        }

        int value = defaultValue;
        try {
            // Integer.parseInt(null) throws NumberFormatException, so a missing key also yields
            // the default.
            value = Integer.parseInt( ( String ) properties.get( propName ) );
        }
        catch( java.lang.NumberFormatException nfe ) {
            // default value already set, no assignment needed here
        }

        return value;
    }


    /**
    * Gets the name of user data directory.
    * <p>
    * @return path of the user data location
    */  
    public String  getUserDataPath()
    {

        // The preferences folder is created when missing, and the mkdirs result is not checked.
        File file = new File(PlatformManagementFactory.getInstance(appName, helpFolderName).getTIApplicationPreferencesFolder());

        if (false == file.exists())
        {
            file.mkdirs();
        }

        return file.toString();
    }

    /**
    * Gets the name of user data directory.
    * <p>
    * @param  appName  name of the application
    * @param  helpFolderName    name of the helpfolder
    * @return path of the user data location
    */  
    public String  getUserDataPath(String appName, String helpFolderName)
    {

        File file = new File(PlatformManagementFactory.getInstance(appName, helpFolderName).getTIApplicationPreferencesFolder());

        if (false == file.exists())
        {
            file.mkdirs();
        }

        return file.toString();
    }


    /**
     * Gets the default locale.
     * <p>
     * @return language
     */  
    public String getLocale() {
        String locale = getUserProperty("locale");

        // A missing or empty value, or "1", gives "en", and codes 2 to 6 map to language codes.
        // Any other value is returned unchanged, so "fr" stays "fr" and "7" stays "7".
        if (locale != null && !locale.equals("") && !locale.equalsIgnoreCase("1")) {
            if (locale.equalsIgnoreCase("2")) {
                locale = "da"; // Danish
            } else if (locale.equalsIgnoreCase("3")) {
                locale = "de"; // German
            } else if (locale.equalsIgnoreCase("4")) {
                locale = "fr"; // French
            } else if (locale.equalsIgnoreCase("5")) {
                locale = "it"; // Italian
            } else if (locale.equalsIgnoreCase("6")) {
                locale = "no"; // Norwegian
            }
        } else {
            locale = "en"; // English
        }

        return locale;
    }

    /**
    * Sets the default locale.
    * <p>
    * @param  locale    the language
    */  
    public void setLocale(String locale) {
        setUserProperty("locale", locale);
    }

    /**
     * Gets the default country.
     * <p>
     * @return country
     */  
    public String getLocaleCountry() {
        return getUserProperty("country");

    }

    /**
     * Sets the default country.
     * <p>
     * @param  country    the country
     */  
    public void setLocaleCountry(String country) {
        setUserProperty("country", country);

    }

    /**
    * Gets the installation path of the application.
    * <p>
    * @return path of installation location
    */  
    public String  getInstallPath() {


        String path;

        try {

            //	Get the location of the location of the Java class.
            Class<UserPropertyManagement> appClass = UserPropertyManagement.class;
            ProtectionDomain pDomain = appClass.getProtectionDomain();
            CodeSource codeSource = pDomain.getCodeSource();
            URL libURL = codeSource.getLocation();
            URI uri = libURL.toURI();

            File f = new File(uri.getPath());
            // The code source is the jar or class folder; the install path is two levels up from
            // it with a trailing separator. For example, /opt/app/lib/x.jar gives /opt/app/.
            path = f.getParentFile().getParent()+File.separatorChar;
            path = path.replaceAll("%20"," ");

        }
        catch (URISyntaxException e) {
            // An empty path makes callers that append a file name, such as loadLocaleProperties,
            // resolve it against the working directory.
            path = "";
        }

        return path;
    }

    /**
     * Remove a user property.
     * @param propName
     */
    public void removeUserProperty(String propName) {
        if (properties == null) {
            loadUserProperties();
        }
        // Removing a key and then storing rewrites the file without that key.
        properties.remove(propName);
        storeUserProperties();
    }
}
