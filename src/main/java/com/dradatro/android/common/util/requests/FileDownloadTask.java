/*
 * Downloads one URL to a file on a background thread and reports progress, errors and success to a
 * TransferCallback. download works out the target path from one to three string parameters and
 * checks storage and network. It then reads the stream in 1024-byte pieces into a memory buffer
 * until end of stream or cancellation. flushBuffer appends the buffered bytes to filePath and
 * empties the buffer, while cancelDownload sets state 2 to stop the read loop. onPostExecute turns
 * the result into a final error, or into 100% progress followed by onSuccess with the path.
 */
package com.dradatro.android.common.util.requests;

import android.content.Context;
import android.os.AsyncTask;

import com.dradatro.android.common.util.DradatroUtils;
import com.dradatro.android.common.util.StorageUtils;
import com.dradatro.android.webservice.listener.TransferCallback;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class FileDownloadTask extends AsyncTask<String, Integer, Boolean> {
  private Context context = null;
  private TransferCallback listener = null;
  private HttpURLConnection connection = null;
  private BufferedInputStream inputStream = null;
  private ByteArrayOutputStream buffer = null;
  private int bytesRead;
  private String filePath = null;
  private int writeFailures = 0;
  /**
   * Set whenever download has already called onError, so onPostExecute does not send a second,
   * generic error for the same failure.
   */
  private boolean errorReported = false;
  /**
   * Counts the bytes added to the buffer since the last successful flush from the loop, and
   * decides when the loop flushes.
   */
  private int bufferedCount = 0;
  /**
   * Holds the header length. A value of zero or less aborts with error -3, and it is cast to int
   * for progress reports.
   */
  private double contentLength = -1;
  private int state = 0; /* 0: running, 1: finished, 2: canceled */
  private boolean useInternalStorage = false;

  /**
   * The listener may be null, and every callback site below checks for that before calling it.
   */
  public FileDownloadTask(Context context, TransferCallback listener) {
	this.bytesRead = 0;
	this.connection = null;
	this.contentLength = 0;
	this.state = 0;

	this.listener = listener;
	this.context = context;
  }

  @Override
  protected final Boolean doInBackground(String... params) {
	return download(params);
  }

  @Override
  protected final void onPostExecute(final Boolean success) {
	// A false result sends the generic -1 error only when download has not already reported a
	// specific one.
	if (!success) {
	  if (this.listener != null && !this.errorReported) {
		this.listener.onError(-1, null, "not successful, onPostExecute");
	  }
	}
	else if (this.state == 1 && this.listener != null) {
	  this.listener.onProgress(100);
	  this.listener.onSuccess(1, this.filePath);
	}
  }

  @Override
  protected final void onProgressUpdate(Integer... progress) {
	// Progress needs two values, bytes read and total, so single-value calls such as
	// publishProgress(0) are ignored here. Example: 512 of 2048 bytes gives (512/2048)*100 = 25.
	if (progress != null && progress.length >= 2 && progress[0] != null && progress[1] != null
		&& this.listener != null) {
	  this.listener.onProgress((int) (((float) progress[0].intValue() / (float) progress[1].intValue()) * 100.0f));
	}
  }

  /**
   * Returns true only when the loop reached end of stream and the final flush succeeded. Null or
   * empty params fall through to the initial false with no callback from here.
   */
  private Boolean download(String... params) {
	Boolean result = false;

	if (params != null) {
	  if (params.length != 0) {
		// With one parameter the file goes under the external storage path plus /tmp. The URL must
		// contain a slash, and the kept segment starts at the last one with its slash: a URL
		// ending ".../a/b.mp3" gives "<external>/tmp/b.mp3".
		if (params.length == 1) {
		  if (StorageUtils.isExternalStorageAvailable()) {
			this.filePath = StorageUtils.getExternalStoragePath() + "/tmp"
				+ params[0].substring(params[0].lastIndexOf("/"));
		  }
		  else if (!useInternalStorage) {
			this.errorReported = true;
			if (this.listener != null) {
			  this.listener.onError(-4, new FileNotFoundException(
				  "could not find external storage!"), "could not find external storage");
			}
			return false;
		  }

		}
		else if (params.length == 2) {
		  // With two parameters, params[1] is the directory and the file name is the URL's last
		  // segment with its leading slash. Example: directory "/x" and a URL ending "/b.mp3" give
		  // "/x/b.mp3".
		  this.filePath = params[1] + params[0].substring(params[0].lastIndexOf("/"));
		}
		else {
		  // With three or more parameters, params[1] (directory) and params[2] (file name) are
		  // joined by the platform separator, and any further parameters are ignored.
		  this.filePath = params[1] + File.separator + params[2];
		}
		if (useInternalStorage) {
		  this.filePath = StorageUtils.getAppCacheDirectory(context)
			  + this.filePath.substring(this.filePath.lastIndexOf("/"));
		}
		else if (StorageUtils.isExternalStorageAvailable()) {
		  String filename = this.filePath;
		  File file = new File(filename);
		  if (!file.exists()) {
			if (StorageUtils.isExternalStorageAvailable()) {
			  if (!StorageUtils.createDirectory(filename.substring(0, filename.lastIndexOf(File.separator)))) {
				// a failed directory creation is ignored here
			  }
			}

		  }
		  else {
			// Datei schon vorhanden, delete..
			if (file.exists()) {
			  file.delete();
			}
		  }
		}
		else {
		  // Unless internal storage is chosen, missing external storage ends here with error -4.
		  // This holds even for the two- and three-parameter forms that name their own directory.
		  this.errorReported = true;
		  if (this.listener != null) {
			this.listener.onError(-4, new FileNotFoundException(
				"could not find external storage!"), "could not find external storage");
		  }
		  return false;
		}

		try {
		  if (DradatroUtils.isNetworkAvailable(this.context)) {
			this.publishProgress(0);

			this.connection = (HttpURLConnection) (new URL(params[0])).openConnection();

			// getContentLength connects implicitly and returns -1 when the length is unknown.
			// Responses without a known size are therefore rejected with -3 below.
			this.contentLength = this.connection.getContentLength();

			if (this.contentLength <= 0) {
			  this.errorReported = true;
			  if (this.listener != null) {
				this.listener.onError(-3, new Exception("FileNotFound"),
					"the requested file (url) is not valid!");
			  }
			  return false;
			}

			// The initial capacity covers the 131072-byte flush threshold plus one 1024-byte read.
			this.buffer = new ByteArrayOutputStream(131072 + 1024);

			this.connection.connect();

			this.inputStream = new BufferedInputStream(this.connection.getInputStream());

			int currentRead = 0;
			byte[] data;
			// The loop runs while state is 0. cancelDownload stops it before the next read, and
			// flushBuffer calls cancelDownload after more than three failed writes in a row.
			while (this.state == 0) {
			  // While more than 1024 bytes of room remain below the 131072-byte threshold, a plain
			  // 1024-byte read follows. Example: at bufferedCount 130048 the room is exactly 1024,
			  // so with currentRead the same or larger the last branch flushes to the file before
			  // reading.
			  if ((131072 - this.bufferedCount) > 1024) {
				data = new byte[1024];
			  }
			  else if (131072 - currentRead > 1024) {
				data = new byte[131072 - currentRead];
			  }
			  else {
				if (this.flushBuffer()) {
				  // bufferedCount is reset only on a successful flush. After a failure the bytes
				  // stay buffered and the next pass tries again.
				  this.bufferedCount = 0;
				}

				data = new byte[1024];
			  }

			  // read may return fewer bytes than the array holds, so only bytesRead bytes are
			  // copied below.
			  this.bytesRead = this.inputStream.read(data);

			  if (this.bytesRead == -1) {
				/* end reached */
				this.publishProgress(100);
				break;
			  }

			  this.buffer.write(data, 0, this.bytesRead);
			  this.buffer.flush();
			  this.bufferedCount += this.bytesRead;
			  currentRead += this.bytesRead;

			  // Bytes so far are reported against the header length. Example: 65536 of 262144
			  // becomes 25%.
			  this.publishProgress(currentRead, (int) this.contentLength);
			}

			if (this.state == 0) {
			  // State 1 marks normal completion, and onPostExecute requires it before sending
			  // onSuccess.
			  this.state = 1;
			}
			else if (this.state == 2) {
			  /* cancel file... */

			  File file = new File(this.filePath);
			  // The error callback happens only if the file was already written. Either way
			  // false is returned and no final flush is done.
			  if (file.exists()) {
				file.delete();
				if (this.listener != null) {
				  this.listener.onError(0, new Exception("canceled"), "canceled");
				}
			  }
			  return false;
			}

			// Writes whatever is left in the buffer. A failed final write makes the download
			// return false even though earlier chunks are already in the file.
			return this.flushBuffer();
		  }
		  else {
			this.errorReported = true;
			if (this.listener != null) {
			  this.listener.onError(-1, new Exception("no connection"),
				  "no connection");
			}
			return false;
		  }
		}
		catch (Exception e) {
		  // Any exception while connecting or reading, including a malformed URL, is reported as
		  // -2 together with the exception itself.
		  this.errorReported = true;
		  if (this.listener != null) {
			this.listener.onError(-2, e, "Exception");
		  }
		  return false;
		}
		finally {
		  // Runs on every exit from the try, including the early error returns, so the stream and
		  // connection are released each time.
		  if (this.inputStream != null) {
			try {
			  this.inputStream.close();
			}
			catch (IOException e) {
			  // nothing more to do
			}
		  }
		  if (this.connection != null) {
			this.connection.disconnect();
		  }
		}
	  }
	}
	// Reached only when params is null or empty, after which onPostExecute sends the generic -1
	// error.
	return result;
  }

  /**
   * Opens the file in append mode on each call so chunks land in order. The buffer is emptied and
   * the failure count cleared only after write and close succeed. On IOException it returns false,
   * and the fourth failure in a row cancels the download.
   */
  private boolean flushBuffer() {
	try {
	  this.buffer.flush();

	  FileOutputStream fw = new FileOutputStream(this.filePath, true);

	  try {
		// Write the bytes in byte array
		// to a file
		fw.write(this.buffer.toByteArray());
	  }
	  finally {
		// Closing in finally releases the file even when write throws. A failing close also counts
		// as a failed flush.
		fw.close();
	  }

	  // reset buffer
	  this.buffer.reset();

	  this.writeFailures = 0;

	  return true;
	}
	catch (IOException e) {
	  this.writeFailures++;
	  if (this.writeFailures > 3) {
		this.cancelDownload();
	  }
	}

	return false;
  }

  /**
   * Sets state 2 so the read loop stops at its next check, then cancels the AsyncTask without
   * interrupting its thread. Once the task is cancelled, AsyncTask calls onCancelled instead of
   * onPostExecute.
   */
  public final void cancelDownload() {
	this.state = 2;
	super.cancel(false);
  }

}
