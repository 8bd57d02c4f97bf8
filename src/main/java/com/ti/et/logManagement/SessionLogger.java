/*
 * Records classroom session activity as CSV rows in a SessionLogs directory. start(File) sets that
 * directory under the given folder, and sstart opens append-mode writers for class sessions,
 * attendance and activities and rewrites the activity-type list; stop closes them. The writers,
 * the current session id and the class name are all static, so every instance shares them.
 * logBeginClass opens a session row and logEndClass finishes it. Attendance and most activity rows
 * may only be written between those two calls, and each log method does nothing while its writer
 * is null.
 */
package com.ti.et.logManagement;

import com.ti.et.io.CsvPrintWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.rmi.dgc.VMID;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SessionLogger implements ILogger {
  /**
   * Each constant pairs a short code with a readable description; ActivityTypes.csv lists both,
   * and Activities.csv uses the same printCell(type) value in its type column.
   */
  public static enum ACTIVITY_TYPE {
    SC("Screen Capture"),
    CF("Collect File"),
    DF("Delete File"),
    SF("Send File"),
    RD("Redistribute"),
    SP("Save to Portfolio"),
    CM("Collect Missing"),
    SM("Send Missing"),
    US("Unprompted Send"),
    LP("Live Presenter"),
    QP_MC("Quick Poll - Multiple Choice"),
    QP_OR("Quick Poll - Open Response"),
    QP_EQ("Quick Poll - Equations"),
    QP_CP("Quick Poll - Coordinate Points"),
    QP_LS("Quick Poll - Lists"),
    QP_CE("Quick Poll - Chemical Expression"),
    QP_EX("Quick Poll - Expressions"),
    QP_IL("Quick Poll - Image with labels"),
    QP_IP("Quick Poll - Image with point(s)"),;

    private String name;

    private ACTIVITY_TYPE(String name) {
      this.name = name;
    }

    public String getName() {
      return name;
    }

    @Override
    public String toString() {
      // The code form swaps underscores for hyphens, so QP_MC is written as QP-MC, while codes
      // such as SC stay unchanged.
      return super.toString().replace('_', '-');
    }
  }

  /**
   * Uses a twelve-hour clock with an AM/PM marker, so 14:05 is written as 02:05:00 followed by the
   * locale's PM text.
   */
  protected static final SimpleDateFormat dateFmt = new SimpleDateFormat(
      "yyyy-MM-dd hh:mm:ss a");

  private static final Logger LOGGER = Logger.getLogger("SessionLogger");

  public static final String SESSION_LOGS = "SessionLogs";

  private static final String CLASS_SESSION_FILE = "ClassSession.csv";
  private static final String ATTENDANCE_FILE = "Attendance.csv";
  private static final String ACTIVITY_TYPES_FILE = "ActivityTypes.csv";
  private static final String ACTIVITIES_FILE = "Activities.csv";

  private static String classSessionId;
  private static String className;

  private static CsvPrintWriter classSessionOut;
  private static CsvPrintWriter attendanceOut;
  private static CsvPrintWriter activitiesOut;

  private static File sessionLogsDir;

  private static ILogger instance = null;

  public static ILogger getInstance() {
    if (null == instance) {
      instance = new SessionLogger();
    }
    return instance;
  }

  public boolean start() {
    return sstart();
  }

  /**
   * Returns false only when the SessionLogs directory is missing. Any other failure is caught and
   * logged, and true is still returned with whichever writers did open; this includes a null
   * directory when start() runs before start(File).
   */
  public static final boolean sstart() {
    try {
      if (!sessionLogsDir.exists()) {
        LOGGER.warning(sessionLogsDir
            + " does not exist. Session logging will be disabled.");
        return false;
      }

      // ClassSession.csv
      File classSessionFile = new File(sessionLogsDir, CLASS_SESSION_FILE);
      classSessionOut = openCsvFile(classSessionFile, new String[] {
          "ClassSessionID", "ClassName", "Start", "End", "NumStudent" });

      // Attendance.csv
      File attendanceFile = new File(sessionLogsDir, ATTENDANCE_FILE);
      attendanceOut = openCsvFile(attendanceFile, new String[] { "Class ID",
          "Class Name", "Last Name", "First Name", "Date and Time" });

      // Activities.csv
      File activitiesFile = new File(sessionLogsDir, ACTIVITIES_FILE);
      activitiesOut = openCsvFile(activitiesFile, new String[] {
          "ClassSessionID", "ClassName", "ActivityTypeID", "ActivityDetail",
          "Activity Start", "Activity End", "NumStudent" });

      // ActivityTypes.csv
      // Static list written out every run
      File activityTypesFile = new File(sessionLogsDir, ACTIVITY_TYPES_FILE);
      // The list is regenerated on every run so it always matches the current enum: one header row
      // plus one row per constant.
      if (activityTypesFile.exists()) {
        activityTypesFile.delete();
      }

      CsvPrintWriter activityTypesOut = null;
      try {
        activityTypesOut = new CsvPrintWriter(new FileOutputStream(
            activityTypesFile));
        activityTypesOut.printRow(new String[] { "Activity ID", "Description" });
        for (ACTIVITY_TYPE type : ACTIVITY_TYPE.values()) {
          activityTypesOut.printCell(type);
          activityTypesOut.printCell(type.getName());
          activityTypesOut.printRow();
        }
        activityTypesOut.close();
      } catch (FileNotFoundException e) {
        LOGGER.log(Level.WARNING, "Error while generating ActivityTypes.csv", e);
      }
    } catch (Throwable t) {
      LOGGER.log(Level.SEVERE, "Error during init", t);
    }
    return true;
  }

  /**
   * Must run before the no-argument start, which reads the directory this sets.
   */
  public boolean start(File tiDataDir) {
    sessionLogsDir = new File(tiDataDir, SESSION_LOGS);
    return sstart();
  }

  /**
   * Closes the writers that start opened; one that failed to open is null and skipped.
   * ActivityTypes.csv needs no closing here because sstart already closed it.
   */
  public final void stop() {
    if (classSessionOut != null) {
      classSessionOut.close();
    }
    if (attendanceOut != null) {
      attendanceOut.close();
    }
    if (activitiesOut != null) {
      activitiesOut.close();
    }
  }

  /**
   * A new file gets the header row, flushed at once. An existing file is opened for append with no
   * header, so the header appears once however many runs add rows. Any exception leaves the result
   * null, which disables that log.
   */
  private static final CsvPrintWriter openCsvFile(File file,
      String[] fields2printOnTop) {
    CsvPrintWriter csv = null;
    try {
      if (!file.exists()) {
        csv = new CsvPrintWriter(new FileOutputStream(file));
        csv.printRow(fields2printOnTop);
        csv.flush();
      } else {
        csv = new CsvPrintWriter(new FileOutputStream(file, true));
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, "Error while opening " + file, e);
    }
    return csv;
  }

  protected static final String createGUID() {
    return new VMID().toString();
  }

  /**
   * Writes only the first three cells and leaves the row open for logEndClass to finish, so begin
   * and end calls must alternate. The id from createGUID ties this row to the attendance and
   * activity rows logged before the end call.
   */
  public final void logBeginClass(String name) {
    if (classSessionOut != null) {
      classSessionId = createGUID();
      className = name;
      classSessionOut.printCell(classSessionId);
      classSessionOut.printCell(className);
      classSessionOut.printCell(dateFmt.format(new Date()));
      classSessionOut.flush();
    }
  }

  public final void logEndClass(int numStudents) {
    if (classSessionOut != null) {
      classSessionOut.printCell(dateFmt.format(new Date()));
      classSessionOut.printCell(numStudents);
      classSessionOut.printRow();
      classSessionOut.flush();
      // Clearing the id makes later attendance calls, and activity calls other than Save to
      // Portfolio, throw until the next logBeginClass; className is kept.
      classSessionId = null;
    }
  }

  public final void logActivity(ACTIVITY_TYPE type, String detail,
      long startTime, int numStudents) {
    if (activitiesOut != null) {
      // Save to Portfolio is the only type accepted outside a session. Its row then carries a null
      // session id and the last class name set, if any.
      if (classSessionId == null && type != ACTIVITY_TYPE.SP) {
        String err = "Attempted to log activity with no active class session";
        LOGGER.severe(err);
        throw new IllegalStateException(err);
      }

      activitiesOut.printCell(classSessionId);
      activitiesOut.printCell(className);
      activitiesOut.printCell(type);
      activitiesOut.printCell(detail);
      // startTime is epoch milliseconds supplied by the caller; the end time is taken when this
      // row is written.
      activitiesOut.printCell(dateFmt.format(new Date(startTime)));
      activitiesOut.printCell(dateFmt.format(new Date()));
      // A negative count leaves the NumStudent cell empty, so a caller can pass -1 to mean no
      // count.
      if (numStudents >= 0) {
        activitiesOut.printCell(numStudents);
      } else {
        activitiesOut.printCell("");
      }
      activitiesOut.printRow();
      activitiesOut.flush();
    }
  }

  public final void logAttendance(String lastName, String firstName,
      String studentId) {
    // With attendance logging disabled, the call returns quietly even outside a session; the
    // session check applies only while the writer is open.
    if (attendanceOut != null) {
      if (classSessionId == null) {
        String err = "Attempted to log attendance with no active class session";
        LOGGER.severe(err);
        throw new IllegalStateException(err);
      }

      attendanceOut.printCell(classSessionId);
      attendanceOut.printCell(className);
      attendanceOut.printCell(lastName);
      attendanceOut.printCell(firstName);
      attendanceOut.printCell(dateFmt.format(new Date()));
      attendanceOut.printRow();
      attendanceOut.flush();
    }
  }

}
