/*
 * Packs the logger's log file into a zip at the same path plus .tmp and posts that zip to the
 * upload URL from app resources. Only an HTTP 200 reply closes the logger and deletes the log
 * file. The temporary zip is deleted after each post, and any exception is logged rather than
 * thrown.
 */
package lime.taxi.key.lib.updater;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.util.ErrorLogger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class LogUploader {

	ErrorLogger logger = ErrorLogger.getInstance();
	OrderManager services = OrderManager.getInstance();

	public void upload() {
		try {
			logger.log(true, "try startUpload");
			String logFilePath = logger.getLogFilePath();
			String zipFilePath = logger.getLogFilePath() + ".tmp";
			File f = new File(logFilePath);
			File z = new File(zipFilePath);
			// A zip left by an earlier attempt that stopped before its cleanup is removed first.
			if (z.exists())
				z.delete();
			// Joins phone, account name and current time in milliseconds with underscores, so
			// phone P, account A at time T gives the entry P_A_T.log inside the zip and
			// filename=P_A_T.zip in the URL.
			String zipfileName = services.getSettings().getAuthRec()
					.getPhone()
					+ "_"
					+ services.getSettings().getAccountName()
					+ "_"
					+ Calendar.getInstance().getTimeInMillis();
			logger.log(true, "zipName=" + zipfileName);
			ZipOutputStream myZipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(z)));
			myZipOutputStream.putNextEntry(new ZipEntry(zipfileName + ".log"));
			logger.log(true, "start write");
			String serviceAddress = ClientApplication.getInstance().getResources()
					.getString(R.string.config_app_serverurl_uploadlog) + "?filename="
					+ zipfileName + ".zip";

			logger.log(true, "send to url=" + serviceAddress);

			// Copies the log in 1024-byte chunks into the single zip entry; the finally closes
			// both streams, and closing the zip stream writes its trailer, so the zip is complete
			// before it is posted.
			BufferedInputStream reader = new BufferedInputStream(new FileInputStream(f));
			try {
				int read = -1;
				byte[] buff = new byte[1024];
				while ((read = reader.read(buff)) != -1) {
					myZipOutputStream.write(buff, 0, read);
				}
				myZipOutputStream.flush();
			} finally {
				reader.close();
				myZipOutputStream.close();
			}

			if (postFile(serviceAddress, z)) {
				logger.log(true, "sended");
				// The logger is closed before its file is deleted; after a failed post the log
				// file stays in place.
				logger.close();
				f.delete();
			}
			z.delete();
		} catch (Exception ex) {
			logger.logWithStackTrace(false, "Error while sending log", ex);
		}
	};

	/**
	 * Streams the zip as a POST body of unknown length (-1), closing the stream once execute
	 * returns, and returns true only for status 200; any other status or any exception is logged
	 * and gives false.
	 */
	private boolean postFile(String url, File zip) {
		try {

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(url);

			InputStream encoded = new BufferedInputStream(new FileInputStream(zip));

			InputStreamEntity entity = new InputStreamEntity(encoded, -1);
			entity.setContentType("binary/octet-stream");
			entity.setChunked(false);
			httpPost.setEntity(entity);
			HttpResponse response;
			try {
				response = httpClient.execute(httpPost); // Send the request and receive the response
			} finally {
				encoded.close();
			}
			if (response.getStatusLine().getStatusCode() == 200) {
				return true;
			} else {
				logger.info("Error while sending log. ResponseStatus" + response.getStatusLine().toString());
				return false;
			}
		} catch (Exception e) {
			logger.logWithStackTrace(false, "Error while sending log!", e);
			return false;
		}
	}

}
