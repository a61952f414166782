/*
 * A queued POST that uploads one file under a form field name, alongside extra form fields;
 * RequestQueueWorker sends it through postMultipart.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;

import java.io.File;
import java.util.Hashtable;

public final class MultipartRequest extends WebServiceRequest {
	public Hashtable<String, String> formParams;
	public File file;
	public String fieldName;
	public String mimeType;

	public MultipartRequest(
			String url,
			String fieldName,
			String mimeType,
			Hashtable<String, String> headers,
			Hashtable<String, String> formParams,
			HttpResponseListener responseHandler,
			File file) {
		// The string body is null because the file and form parameters make up the payload.
		super(url, "POST", headers, null, responseHandler);
		this.file = file;
		this.formParams = formParams;
		this.fieldName = fieldName;
		this.mimeType = mimeType;
	}

}
