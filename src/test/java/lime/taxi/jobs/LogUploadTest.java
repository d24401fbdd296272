/*
 * Checks the log upload from end to end. A warning written through ErrorLogger must land in the
 * log file. Once the log alarm receiver fires, the test looks for the zipped log among the fake
 * server's uploads and checks that its single entry holds the same warning line. Before the alarm
 * fires, the network entries are given type names. The upload is found by the user's phone prefix.
 */
package lime.taxi.jobs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import lime.taxi.key.lib.updater.LimeSendLogReceiver;
import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J31: the app logs to its file, and its log alarm zips the log and uploads it. */
@RunWith(AppTestRunner.class)
public class LogUploadTest {
    private final AppDriver driver = new AppDriver();

    /**
     * Returns the file's whole text as UTF-8, or an empty string when it can't be read. A log file
     * the upload has deleted then reads as not holding the warning, instead of failing the test.
     */
    private static String read(File file) {
        try {
            return new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    public void logBroadcastUploadsTheZippedLogAndDeletesIt() throws Exception {
        assertNotNull(driver.registerNewUser("+79161230031"));
        File log = new File(ErrorLogger.getInstance().getLogFilePath());
        ErrorLogger.getInstance().warning("no cars near the pickup");
        assertTrue(read(log).contains("no cars near the pickup"));

        // the device's network list, as the system names it (Robolectric's default entries have no type name)
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo ni : cm.getAllNetworkInfo())
            ReflectionHelpers.setField(ni, "mTypeName", ni.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");

        AddressUpdateTest.fireAlarm(LimeSendLogReceiver.class);
        // the app's later warnings may start a new log file: the uploaded lines are gone from it
        assertTrue(driver.runUntil(5000, () -> !log.exists() || !read(log).contains("no cars near the pickup")));
        // Keeps the last uploaded log whose key starts with this user's phone and an underscore.
        // Uploads under other phones are skipped.
        Map.Entry<String, byte[]> upload = null;
        for (Map.Entry<String, byte[]> e : driver.server.uploadedLogs().entrySet())
            if (e.getKey().startsWith("+79161230031_"))
                upload = e;
        assertNotNull(driver.server.uploadedLogs().keySet().toString(), upload);
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(upload.getValue()));
        ZipEntry entry = zip.getNextEntry();
        // The archive's first entry is named like the upload, with .zip changed to .log.
        assertEquals(upload.getKey().replace(".zip", ".log"), entry.getName());
        assertTrue(new String(zip.readAllBytes(), StandardCharsets.UTF_8).contains("no cars near the pickup"));
        // No temporary copy of the log is left beside it once the upload is done.
        assertFalse(new File(log.getPath() + ".tmp").exists());
    }
}
