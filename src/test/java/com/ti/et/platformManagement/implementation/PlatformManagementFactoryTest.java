/*
 * Tests the Windows and Mac managers from PlatformManagementFactory by steering them through
 * system properties. user.appdata.path and ti.app.user.home set the data and documents folders,
 * while os.name and user.home lead to Mac and its fallbacks under the home folder. Other cases
 * check packing a four-character Mac type into an int and the command arrays used to open files
 * and URLs.
 */
package com.ti.et.platformManagement.implementation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ti.et.platformManagement.exports.IPlatformManagement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.filechooser.FileSystemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlatformManagementFactoryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Properties saved;

    @Before
    public void saveProperties() {
        // The clone matters because System.setProperties installs the given object itself. Saving
        // the live object instead would let the tests' setProperty calls change it, and @After
        // would restore nothing.
        saved = (Properties) System.getProperties().clone();
    }

    @After
    public void restoreProperties() {
        System.setProperties(saved);
    }

    private static String legacy(String app, String db) {
        // Builds the tail shared by the legacy database paths: separator, "Texas Instruments", the
        // app folder, then the database folder.
        return File.separator + "Texas Instruments" + File.separator + app + File.separator + db;
    }

    @Test
    public void windowsFoldersAndPathsOffMac() throws Exception {
        // appData is not created here. The test checks at 1055 that getTIAppDataDirectory creates
        // the app folder inside it. docs already exists because newFolder makes it.
        File appData = new File(tmp.getRoot(), "appdata");
        File docs = tmp.newFolder("docs");
        System.setProperty("user.appdata.path", appData.getPath());
        System.setProperty("ti.app.user.home", docs.getPath());

        IPlatformManagement pm = PlatformManagementFactory.getInstance("winApp", "help");
        // A second call with a different help folder returns the same instance, so the first
        // call's app name and help folder stay in effect.
        assertSame(pm, PlatformManagementFactory.getInstance("winApp", "other"));
        assertEquals("Win", pm.getPlatformName());

        File ti = new File(appData, "Texas Instruments");
        File tiApp = new File(ti, "winApp");
        assertEquals(appData, pm.getAppDataDirectory());
        assertEquals(ti, pm.getTIDataDirectory());
        assertEquals(tiApp, pm.getTIAppDataDirectory());
        assertTrue(tiApp.isDirectory());
        assertEquals(docs, pm.getDocumentsDirectory());
        assertEquals(new File(docs, "My winApp"), pm.getTIDocumentsDirectory());
        assertTrue(new File(docs, "My winApp").isDirectory());
        assertEquals(appData.getPath(), pm.getApplicationPreferencesFolder());
        assertEquals(tiApp.getPath(), pm.getTIApplicationPreferencesFolder());

        // The help root is expected next to the folder or jar the class was loaded from: the
        // parent of the code source location plus the help folder name.
        File code = new File(PlatformManagementFactory.class.getProtectionDomain().getCodeSource()
                .getLocation().toURI());
        assertEquals(new File(code.getParentFile(), "help"), pm.getHelpRoot());

        // The expected legacy path is built from the parent of the FileSystemView home directory,
        // then "Local Settings", "Application Data" and "Texas Instruments".
        String home = FileSystemView.getFileSystemView().getHomeDirectory().getParent();
        String localTI = home + File.separator + "Local Settings" + File.separator
                + "Application Data" + File.separator + "Texas Instruments";
        assertEquals(localTI, pm.getLclSetAppDataTIFolder());
        assertEquals(home + File.separator + "Local Settings" + File.separator + "Application Data"
                + legacy("TI-Nspire Navigator", "navNspireDB"), pm.getLegacyNavDBPath());
        assertEquals(home + File.separator + "Local Settings" + File.separator + "Application Data"
                + legacy("Connect-to-Class", "connectToClassDB"), pm.getLegacyC2CDBPath());
    }

    @Test
    public void getIntFromMacOsTypePacksFourChars() {
        // The four characters fill the int with the first one in the highest byte: 'p' 0x70, 'r'
        // 0x72, 'e' 0x65, 'f' 0x66.
        assertEquals(0x70726566, PlatformManagementFactory.getIntFromMacOsType("pref"));
        // A string of any other length, and null, gives 0.
        assertEquals(0, PlatformManagementFactory.getIntFromMacOsType("pre"));
        assertEquals(0, PlatformManagementFactory.getIntFromMacOsType("prefs"));
        assertEquals(0, PlatformManagementFactory.getIntFromMacOsType(null));
    }

    @Test
    public void windowsOpenKeepsAPathWithSpacesWholeAndFallsBack() throws Exception {
        WinPlatformManagement win = (WinPlatformManagement) PlatformManagementFactory.getInstance(
                "openApp", null);
        String path = "C:\\My Files\\a b.tns";
        // On Windows a file opens through rundll32 with url.dll,FileProtocolHandler. The path is
        // one argument, so its spaces need no quoting.
        assertArrayEquals(new String[] { "rundll32.exe", "url.dll,FileProtocolHandler", path },
                win.getExecFileOpenCmdArgs(path));

        final List<String> logged = new ArrayList<String>();
        // Collects the messages sent to the factory's logger so the fallback steps of open can be
        // checked.
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // The handler is removed in finally so it does not stay attached to the static logger for
        // other tests.
        PlatformManagementFactory.logger.addHandler(handler);
        try {
            win.open(tmp.newFile("a b.txt"));
        } finally {
            PlatformManagementFactory.logger.removeHandler(handler);
        }
        // The log must show an exception from calling the open command as the second message and
        // end with the failed-open message.
        assertTrue(logged.toString(), logged.get(1).startsWith("Exception while calling"));
        assertTrue(logged.toString(), logged.get(logged.size() - 1).startsWith("Failed to open file"));
    }

    @Test
    public void macTwinFallsBackToFoldersUnderUserHome() throws Exception {
        File home = tmp.newFolder("home");
        System.setProperty("os.name", "Mac OS X");
        System.setProperty("user.home", home.getPath());
        // Clearing both properties makes each getter fall back to folders under the user.home set
        // above.
        System.clearProperty("user.appdata.path");
        System.clearProperty("ti.app.user.home");

        IPlatformManagement mac = PlatformManagementFactory.getInstance("macApp", "help");
        assertEquals("Mac", mac.getPlatformName());

        File support = new File(home, "Library/Application Support");
        assertEquals(support, mac.getAppDataDirectory());
        assertEquals(new File(support, "Texas Instruments"), mac.getTIDataDirectory());
        assertEquals(new File(support, "Texas Instruments/macApp"), mac.getTIAppDataDirectory());
        // The data folders are only returned, not created, while getTIDocumentsDirectory does
        // create "My macApp" inside Documents.
        assertFalse(support.exists());
        File docs = new File(home, "Documents");
        assertEquals(docs, mac.getDocumentsDirectory());
        assertEquals(new File(docs, "My macApp"), mac.getTIDocumentsDirectory());
        assertTrue(new File(docs, "My macApp").isDirectory());
        // The expected preferences folder is built from the factory's ksHomeFolderPath, not from
        // the user.home set in this test.
        String prefs = PlatformManagementFactory.ksHomeFolderPath + "/Library/Preferences";
        assertEquals(prefs, mac.getApplicationPreferencesFolder());
        assertEquals(prefs + "/Texas Instruments/macApp", mac.getTIApplicationPreferencesFolder());

        // The Mac legacy database paths begin with "/Applications", which getLclSetAppDataTIFolder
        // uses when the factory gives no folder.
        assertEquals("/Applications" + legacy("TI-Nspire Navigator", "navNspireDB"),
                mac.getLegacyNavDBPath());
        assertEquals("/Applications" + legacy("Connect-to-Class", "connectToClassDB"),
                mac.getLegacyC2CDBPath());

        MacPlatformManager manager = (MacPlatformManager) mac;
        // Mac hands both a file path and a URL to open as a single argument each, keeping their
        // spaces.
        assertArrayEquals(new String[] { "open", "/a b/c.tns" },
                manager.getExecFileOpenCmdArgs("/a b/c.tns"));
        assertArrayEquals(new String[] { "open", "http://localhost/a b" },
                manager.getExecURLOpenCmdArgs("http://localhost/a b"));
    }
}
