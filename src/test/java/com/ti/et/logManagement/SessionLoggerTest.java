/*
 * Tests SessionLogger against a temporary folder. Before each test it makes the SessionLogs folder
 * and starts the logger there, and after each test it stops the logger. Each test then reads back
 * the CSV files it wrote. The cases cover a full class session read with CsvReader, appending
 * after a restart, a missing folder, a log file that cannot open, and what may be logged outside a
 * class session.
 */
package com.ti.et.logManagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ti.et.io.CsvReader;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SessionLoggerTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private final ILogger logger = SessionLogger.getInstance();
  private File logs;

  @Before
  public void startOnATemporaryFolder() {
    logs = new File(tmp.getRoot(), SessionLogger.SESSION_LOGS);
    // start(File) looks for SessionLogs inside the given folder and returns false when it is
    // missing, so the folder must exist first.
    logs.mkdir();
    assertTrue(logger.start(tmp.getRoot()));
  }

  @After
  public void stop() {
    logger.stop();
  }

  private List<List<String>> read(String file) throws Exception {
    FileReader in = new FileReader(new File(logs, file));
    try {
      return new CsvReader(in).getAllRecords();
    } finally {
      in.close();
    }
  }

  private List<String> lines(String file) throws Exception {
    return Files.readAllLines(new File(logs, file).toPath());
  }

  @Test
  public void logsAClassSessionThatCsvReaderReadsBack() throws Exception {
    // The activity start is compared through SessionLogger.dateFmt on the same millisecond value,
    // so the test does not depend on how dates are formatted.
    long start = System.currentTimeMillis() - 60000;
    logger.logBeginClass("Algebra");
    logger.logAttendance("Doe", "Jane", "s1");
    logger.logAttendance("Roe", "Rick", "s2");
    logger.logActivity(SessionLogger.ACTIVITY_TYPE.QP_MC, "Question 1", start, 2);
    logger.logEndClass(2);

    List<List<String>> sessions = read("ClassSession.csv");
    assertEquals(Arrays.asList("ClassSessionID", "ClassName", "Start", "End", "NumStudent"),
        sessions.get(0));
    assertEquals(2, sessions.size());
    // The session id from the ClassSession row is the key that links the rows. Every attendance
    // and activity row of that session must begin with it, followed by the class name.
    String id = sessions.get(1).get(0);
    assertEquals(Arrays.asList("Algebra", "2"),
        Arrays.asList(sessions.get(1).get(1), sessions.get(1).get(4)));

    List<List<String>> attendance = read("Attendance.csv");
    assertEquals(Arrays.asList("Class ID", "Class Name", "Last Name", "First Name", "Date and Time"),
        attendance.get(0));
    assertEquals(Arrays.asList(id, "Algebra", "Doe", "Jane"), attendance.get(1).subList(0, 4));
    assertEquals(Arrays.asList(id, "Algebra", "Roe", "Rick"), attendance.get(2).subList(0, 4));

    List<List<String>> activities = read("Activities.csv");
    assertEquals("ActivityTypeID", activities.get(0).get(2));
    // The QP_MC constant is written in the type column as its id "QP-MC".
    assertEquals(Arrays.asList(id, "Algebra", "QP-MC", "Question 1",
        SessionLogger.dateFmt.format(new Date(start))), activities.get(1).subList(0, 5));
    // Column 6 holds the student count passed to logActivity. Column 5 is not checked.
    assertEquals("2", activities.get(1).get(6));

    List<List<String>> types = read("ActivityTypes.csv");
    assertEquals(Arrays.asList("Activity ID", "Description"), types.get(0));
    assertTrue(types.contains(Arrays.asList("QP-MC", "Quick Poll - Multiple Choice")));
    // ActivityTypes.csv holds a header plus one row for each ACTIVITY_TYPE constant.
    assertEquals(SessionLogger.ACTIVITY_TYPE.values().length + 1, types.size());
  }

  @Test
  public void aSecondStartAppendsWithoutASecondHeader() throws Exception {
    logger.logBeginClass("First");
    logger.logEndClass(1);
    logger.stop();
    // Starting again on the same folder appends to the files. ClassSession.csv keeps one header
    // with two rows. Attendance.csv still has only its header, and ActivityTypes.csv does not list
    // the types twice.
    assertTrue(logger.start(tmp.getRoot()));
    logger.logBeginClass("Second");
    logger.logEndClass(1);

    List<String> sessions = lines("ClassSession.csv");
    assertEquals(3, sessions.size());
    assertTrue(sessions.get(0).startsWith("ClassSessionID,"));
    assertTrue(sessions.get(1).contains(",First,") && sessions.get(2).contains(",Second,"));
    assertEquals(1, lines("Attendance.csv").size());
    assertEquals(SessionLogger.ACTIVITY_TYPE.values().length + 1, lines("ActivityTypes.csv").size());
  }

  @Test
  public void startWithoutASessionLogsFolderReturnsFalse() throws Exception {
    // The new empty folder has no SessionLogs inside, so start must refuse it.
    assertFalse(logger.start(tmp.newFolder()));
  }

  @Test
  public void stopSkipsALogFileThatFailedToOpen() throws Exception {
    logger.stop();
    File data = tmp.newFolder();
    // A directory named ClassSession.csv stands where that log file would go, so the file cannot
    // open. start still returns true, and logBeginClass and stop must run without throwing.
    assertTrue(new File(data, SessionLogger.SESSION_LOGS + "/ClassSession.csv").mkdirs());
    assertTrue(logger.start(data));
    logger.logBeginClass("Algebra");
    logger.stop();
  }

  @Test
  public void onlySaveToPortfolioIsLoggedOutsideAClassSession() throws Exception {
    // Without logBeginClass, attendance throws IllegalStateException, and so does an activity of
    // type SC.
    try {
      logger.logAttendance("Doe", "Jane", "s1");
      fail("attendance without a class session");
    } catch (IllegalStateException expected) {
    }
    try {
      logger.logActivity(SessionLogger.ACTIVITY_TYPE.SC, "capture", 0, 1);
      fail("activity without a class session");
    } catch (IllegalStateException expected) {
    }
    // SP is accepted outside a session. Its row starts with a comma because there is no session id
    // or class name, and it ends with a comma because the count -1 is written as empty.
    logger.logActivity(SessionLogger.ACTIVITY_TYPE.SP, "portfolio", 0, -1);

    // The rejected calls added no rows, so Attendance.csv holds only its header.
    assertEquals(1, lines("Attendance.csv").size());
    List<String> activities = lines("Activities.csv");
    assertEquals(2, activities.size());
    String row = activities.get(1);
    assertTrue(row, row.startsWith(",") && row.contains(",SP,portfolio,") && row.endsWith(","));
  }
}
