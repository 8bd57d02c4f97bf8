/*
 * Tests UserPropertyManagement with the app-data root pointed at a temporary folder, so property
 * files land under "Texas Instruments/upApp". Each test sets the user.appdata.path system property
 * before and restores the system properties and default locale after. Writes are checked both by
 * reading the files straight from disk and through fresh instances. Further tests cover integer
 * defaults, numeric ordering of prefixed keys, removal, stored locale codes, install-path locale
 * lookup and file descriptors left open.
 */
package com.ti.et.userPropertyManagement.implementation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.sun.management.UnixOperatingSystemMXBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UserPropertyManagementTest {

    /**
     * The rule gives each test a new empty folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Properties saved;
    private Locale savedLocale;
    private File appFolder;

    @Before
    public void pointAppDataAtATemporaryFolder() {
        // System.getProperties returns the live object, so without a clone the setProperty below
        // would also change the saved copy and restore would put the changed one back.
        saved = (Properties) System.getProperties().clone();
        savedLocale = Locale.getDefault();
        System.setProperty("user.appdata.path", tmp.getRoot().getPath());
        appFolder = new File(tmp.getRoot(), "Texas Instruments/upApp");
    }

    @After
    public void restore() {
        // Both must be restored because getLocalePropertyReadsTheInstallPathWithTheCountryRule
        // changes the default locale.
        System.setProperties(saved);
        Locale.setDefault(savedLocale);
    }

    /**
     * Reads a file from the app folder with plain Properties to see what really reached disk; the
     * finally closes the stream even if load throws.
     */
    private Properties file(String name) throws Exception {
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(new File(appFolder, name));
        try {
            p.load(in);
        } finally {
            in.close();
        }
        return p;
    }

    @Test
    public void setsAPropertyThatANewInstanceReadsBack() throws Exception {
        new UserPropertyManagement("upApp", null).setUserProperty("color", "blue");
        assertEquals("blue", file("upApp.properties").getProperty("color"));
        assertEquals("blue", new UserPropertyManagement("upApp", null).getUserProperty("color"));

        // The three-argument constructor writes other.properties in the same upApp folder, and
        // getUserDataPath resolves a sibling folder under the same root.
        new UserPropertyManagement("upApp", "other", null).setInteger("size", 3);
        assertEquals("3", file("other.properties").getProperty("size"));
        assertEquals(3, new UserPropertyManagement("upApp", "other", null).getInteger("size", 0));
        assertEquals(new File(tmp.getRoot(), "Texas Instruments/otherApp").getPath(),
                new UserPropertyManagement("upApp", null).getUserDataPath("otherApp", null));
    }

    @Test
    public void settingPropertiesLeavesNoFileOpen() {
        OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
        // On JVMs without the Unix bean the assumption fails and JUnit skips the test.
        assumeTrue(os instanceof UnixOperatingSystemMXBean);
        UserPropertyManagement properties = new UserPropertyManagement("upApp", null);
        properties.setUserProperty("count", "0");
        long open = ((UnixOperatingSystemMXBean) os).getOpenFileDescriptorCount();
        for (int i = 1; i <= 20; i++) {
            properties.setInteger("count", i);
        }
        // Twenty writes with a tolerance of 10: leaking one descriptor per write would add 20 and
        // fail.
        assertTrue(((UnixOperatingSystemMXBean) os).getOpenFileDescriptorCount() < open + 10);
    }

    @Test
    public void getIntegerFallsBackToTheDefault() {
        UserPropertyManagement props = new UserPropertyManagement("upApp", null);
        props.setUserProperty("word", "many");
        assertEquals(7, props.getInteger("missing", 7));
        // Both a missing key and the non-numeric "many" fall back to the default 7.
        assertEquals(7, props.getInteger("word", 7));
    }

    @Test
    public void propertiesStartingWithAKeyAreOrderedByNumber() {
        UserPropertyManagement props = new UserPropertyManagement("upApp", null);
        props.setUserProperty("shortcut10", "ten");
        props.setUserProperty("shortcut2", "two");
        props.setUserProperty("other", "x");
        // As strings "shortcut10" sorts before "shortcut2", so the expected order 2 then 10 shows
        // numeric ordering; "other" is excluded, and each entry is a map with "key" and "value".
        List<Map<String, String>> found = props.getUserPropertiesStartWith("shortcut");
        assertEquals(2, found.size());
        assertEquals(Arrays.asList("shortcut2", "two"),
                Arrays.asList(found.get(0).get("key"), found.get(0).get("value")));
        assertEquals("shortcut10", found.get(1).get("key"));
    }

    @Test
    public void removeUserPropertyDropsTheKeyFromTheFile() throws Exception {
        UserPropertyManagement props = new UserPropertyManagement("upApp", null);
        props.setUserProperty("a", "1");
        props.setUserProperty("b", "2");
        props.removeUserProperty("a");
        assertFalse(file("upApp.properties").containsKey("a"));
        assertTrue(file("upApp.properties").containsKey("b"));
        // The removal must reach the file, not only the instance in memory.
        assertNull(new UserPropertyManagement("upApp", null).getUserProperty("a"));
    }

    @Test
    public void getLocaleMapsTheStoredCode() {
        UserPropertyManagement props = new UserPropertyManagement("upApp", null);
        // With nothing stored the result is "en"; stored "1" gives "en", "3" gives "de", and "fr"
        // comes back unchanged.
        assertEquals("en", props.getLocale());
        props.setLocale("1");
        assertEquals("en", props.getLocale());
        props.setLocale("3");
        assertEquals("de", props.getLocale());
        props.setLocale("fr");
        assertEquals("fr", props.getLocale());
    }

    @Test
    public void getLocalePropertyReadsTheInstallPathWithTheCountryRule() throws Exception {
        final File install = tmp.newFolder("install");
        // Overriding getInstallPath points the lookup at the temporary folder, including the
        // trailing separator.
        UserPropertyManagement props = new UserPropertyManagement("upApp", null) {
            public String getInstallPath() {
                return install.getPath() + File.separator;
            }
        };
        FileOutputStream out = new FileOutputStream(new File(install, "locale.properties"));
        // ISO-8859-1 is the encoding Properties.load uses for byte streams.
        out.write("language=nl\n".getBytes("ISO-8859-1"));
        out.close();

        Locale.setDefault(new Locale("de", "BE"));
        // With default de_BE the stored "nl" comes back as "nl_BE", but with en_GB as plain "nl";
        // a missing key yields the default locale's text, "en_GB".
        assertEquals("nl_BE", props.getLocaleProperty("language"));
        Locale.setDefault(new Locale("en", "GB"));
        assertEquals("nl", props.getLocaleProperty("language"));
        assertEquals("en_GB", props.getLocaleProperty("missing"));
    }
}
