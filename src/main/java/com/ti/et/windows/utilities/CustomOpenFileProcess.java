package com.ti.et.windows.utilities;

import java.io.File;
import java.io.IOException;

/**
 * Opens a file with the application that Windows links to its extension, through the shell's
 * start command.
 */
public class CustomOpenFileProcess {

    public CustomOpenFileProcess() {
    }

    /**
     * Starts "cmd.exe /c start" on the file. The empty title keeps start from reading a quoted path
     * as the window title, and the path is its own argument so that spaces survive.
     *
     * @param file the file to open
     * @return the started process
     * @throws IOException if the shell cannot be started
     */
    public Process createOpenFileProcess(File file) throws IOException {
        String[] cmd = new String[] {
                "cmd.exe", "/c", "start", "", file.getAbsolutePath()
        };
        return Runtime.getRuntime().exec(cmd);
    }
}
