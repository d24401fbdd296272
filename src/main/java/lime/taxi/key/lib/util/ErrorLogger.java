/*
 * Process-wide logger that writes messages to Logcat and, when the R.bool.logging resource is
 * true, appends warnings (and info messages when verbose) to an error.log file. It also acts as an
 * uncaught-exception handler: it logs the throwable and then hands it to whatever default handler
 * existed when the logger was built. getInstance creates the single instance lazily. info,
 * warning, error and logException all end in log, which reaches the file through the synchronized
 * writeToFile. The file stays open between writes until close is called.
 */
package lime.taxi.key.lib.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.ClientApplication;

public class ErrorLogger implements Thread.UncaughtExceptionHandler {

    private boolean verboseLogging = false;

    private boolean logToFile = false;
    private int maxLogSize = 1024 * 1024;
    private String logFilePath = "";

    private Thread.UncaughtExceptionHandler defaultHandler;
    private BufferedWriter fileWriter;

    private static ErrorLogger instance;


    public ErrorLogger() {
        maxLogSize = 1024 * 1024;
        // Captured at construction, so installing this logger as the default handler afterwards
        // still forwards to the earlier one.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        logToFile = ClientApplication.getInstance().getResources().getBoolean(R.bool.logging);

        if (logToFile) {
            String storageState = Environment.getExternalStorageState();

            // Uses the app-specific external files directory when storage is mounted, and
            // otherwise the private directory returned by getDir("log").
            if (Environment.MEDIA_MOUNTED.equals(storageState)) {
                logFilePath = ClientApplication.getInstance().getExternalFilesDir(null) + "/error.log";

                // Creates the external files directory if needed before the file is opened.
                new File(logFilePath).getParentFile().mkdirs();
            } else {
                logFilePath = ClientApplication.getInstance().getDir("log", Context.MODE_PRIVATE).getAbsolutePath() + "/error.log";
            }

            try {
                // Append mode keeps entries from earlier runs. If opening fails, fileWriter stays
                // null and writeToFile tries again on each write.
                fileWriter = new BufferedWriter(new FileWriter(logFilePath, true));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void log(boolean isInfo, String message) {
        // Empty text is replaced so the entry is not blank.
        if ("".equals(message)) {
            message = "<empty>";
        }
        if (isInfo) {
            Log.i(getTag(), message);
        } else {
            Log.w(getTag(), message);
        }

        // With file logging on, warnings always reach the file and info messages only when
        // verbose; getTag() is empty, so the prefix adds nothing.
        if (logToFile && (verboseLogging || !isInfo)) {
            writeToFile(getTag() + message);
        }
    }

    public void init(){
        // does nothing; getting the instance to call it is what creates the logger
    }

    public void info(String message) {
        log(true, message);
    }

    public void warning(String message) {
        log(false, message);
    }

    public void error(String message, Throwable e) {
        logWithStackTrace(false, message, e);
    }

    public void logException(String message, Throwable e) {
        logWithStackTrace(false, message, e);
    }

    public void logWithStackTrace(boolean isInfo, String message, Throwable e) {
        // Info-level traces are not even built unless verbose; logException and error always pass
        // false, so they always log.
        if (verboseLogging || !isInfo) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String stacktrace = sw.toString();
            pw.close();

            // "\n\r" separates the message, the throwable's own message ("null" if it has none)
            // and the full stack trace.
            log(isInfo, message + "\n\r" + e.getMessage() + "\n\r" + stacktrace);
        }
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        logException("UncaughtException: ", ex);

        // Forwarding after logging keeps the platform's normal crash handling.
        defaultHandler.uncaughtException(thread, ex);
    }

    /**
     * The method is synchronized on the instance so concurrent entries don't interleave; the inner
     * synchronized(this) re-enters the same lock.
     */
    private synchronized void writeToFile(String message) {
        try {
            if (fileWriter == null) {
                fileWriter = new BufferedWriter(new FileWriter(logFilePath, true));
            }

            if (fileWriter != null) {
                synchronized (this) {
                    // Each entry starts on a new line with the local time; flushing after every
                    // entry puts it on disk before the next write.
                    fileWriter.write("\n" + Calendar.getInstance().getTime().toLocaleString() + " ");
                    fileWriter.write(message);
                    fileWriter.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public synchronized void close() {
        if (fileWriter != null) {
            try {
                fileWriter.close();
                // Set to null so a later write reopens the file in append mode.
                fileWriter = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static ErrorLogger getInstance() {
        // Created on first call; the constructor reads resources through
        // ClientApplication.getInstance().
        if (instance == null) {
            instance = new ErrorLogger();
        }

        return instance;
    }

    private static String getTag() {
        return "";
    }

    public void setVerbose(boolean verbose){
        this.verboseLogging = verbose;
    }

    public String getLogFilePath() {
        return logFilePath;
    }
}
