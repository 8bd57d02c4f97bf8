package com.ti.et.logManagement;

import java.io.File;

/**
 * Logs class sessions, attendance and activities, so callers of SessionLogger.getInstance() need
 * not know where or how the rows are written.
 */
public interface ILogger
{
	/**
	 * Open the log files in the session logs directory chosen by an earlier start(File).
	 * 
	 * @return false if that directory does not exist, else true
	 */
	public boolean start();

	/**
	 * Open the log files in the SessionLogs folder inside the given directory.
	 * 
	 * @param tiDataDir
	 * @return false if the SessionLogs folder does not exist, else true
	 */
	public boolean start(File tiDataDir);

	/**
	 * Close the log files opened by start.
	 */
	public void stop();

	/**
	 * Begin a class session with the given class name.
	 * 
	 * @param name
	 */
	public void logBeginClass(String name);

	/**
	 * End the current class session, recording the number of students.
	 * 
	 * @param numStudents
	 */
	public void logEndClass(int numStudents);

	/**
	 * Log one activity of the current class session.
	 * 
	 * @param type
	 * @param detail
	 * @param startTime start of the activity in milliseconds since the epoch
	 * @param numStudents a negative count is logged as empty
	 */
	public void logActivity(SessionLogger.ACTIVITY_TYPE type, String detail, long startTime, int numStudents);

	/**
	 * Log the attendance of one student in the current class session.
	 * 
	 * @param lastName
	 * @param firstName
	 * @param studentId
	 */
	public void logAttendance(String lastName, String firstName, String studentId);
}
