/*
 * Runs the library's HTTP calls over one Apache HttpClient that is built on first use. The
 * package-private methods post, get, delete, put and postMultipart only build the request and its
 * body, then all go through execute. execute copies the request headers, sends the request, reads
 * status, headers and body text, and picks the listener method. getClient builds the shared client
 * under a lock, with its own connection manager whose https sockets come from TlsSocketFactory.
 * Exceptions thrown by the listener are caught, so they never reach the caller.
 */
package com.dradatro.android.webservice;

import com.dradatro.android.webservice.listener.HttpResponseListener;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Consts;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Sends one request and blocks until its reply is in, then hands status, body and headers to the
 * listener on the calling thread: 2xx to onSuccess, any other status to onError, and a request
 * that gets no reply (no route, refused, timeout) to onError with -500. The queue worker calls
 * these one at a time, so requests stay serial. One client serves all requests, so cookies persist.
 */
final class HttpClientHelper {

	/**
	 * Used both as connect timeout and as socket timeout, which is the longest wait for data
	 * between packets, so a reply that keeps trickling in can take longer than 30 s in total.
	 */
	private static final int TIMEOUT_MS = 30000;
	private static CloseableHttpClient client;

	/**
	 * synchronized so that two threads calling at once before any client exists still build only
	 * one; every later call just returns it.
	 */
	private static synchronized CloseableHttpClient getClient() {
		if (client == null) {
			RequestConfig config = RequestConfig.custom()
					.setConnectTimeout(TIMEOUT_MS)
					.setSocketTimeout(TIMEOUT_MS)
					.build();
			// The platform's own older org.apache.http.conn.ssl classes hide the client's, so https
			// gets the TLS factory below instead of the client's default.
			PoolingHttpClientConnectionManager connectionManager = new PoolingHttpClientConnectionManager(
					RegistryBuilder.<ConnectionSocketFactory>create()
							.register("http", PlainConnectionSocketFactory.getSocketFactory())
							.register("https", new TlsSocketFactory())
							.build());
			// gzip replies are unpacked by GzipHttpEntity below
			client = HttpClientBuilder.create()
					.setConnectionManager(connectionManager)
					.setDefaultRequestConfig(config)
					.disableContentCompression()
					.build();
		}
		return client;
	}

	static void post(String url, Hashtable<String, String> headers, String body, HttpResponseListener listener) {
		HttpPost request = new HttpPost(url);
		// A null body sends the request without an entity; otherwise the text goes out encoded as
		// UTF-8.
		if (body != null) {
			request.setEntity(new StringEntity(body, Consts.UTF_8));
		}
		execute(request, headers, listener);
	}

	static void get(String url, Hashtable<String, String> headers, HttpResponseListener listener) {
		execute(new HttpGet(url), headers, listener);
	}

	static void delete(String url, Hashtable<String, String> headers, HttpResponseListener listener) {
		execute(new HttpDelete(url), headers, listener);
	}

	static void put(String url, Hashtable<String, String> headers, String body, HttpResponseListener listener) {
		HttpPut request = new HttpPut(url);
		if (body != null) {
			request.setEntity(new StringEntity(body, Consts.UTF_8));
		}
		execute(request, headers, listener);
	}

	/**
	 * Posts the file as the part fieldName, typed mimeType and named after the file, plus one text
	 * part per form parameter.
	 */
	static void postMultipart(String url, File file, String fieldName, String mimeType, Hashtable<String, String> headers, Hashtable<String, String> formParams, HttpResponseListener listener) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		// A null file gives a multipart body holding only the text parts.
		if (file != null) {
			builder.addBinaryBody(fieldName, file, ContentType.create(mimeType), file.getName());
		}
		if (formParams != null) {
			for (Map.Entry<String, String> param : formParams.entrySet()) {
				// Each text part is declared text/plain in UTF-8, so non-ASCII values arrive
				// intact.
				builder.addTextBody(param.getKey(), param.getValue(), ContentType.TEXT_PLAIN.withCharset(Consts.UTF_8));
			}
		}
		HttpPost request = new HttpPost(url);
		request.setEntity(builder.build());
		execute(request, headers, listener);
	}

	private static void execute(HttpRequestBase request, Hashtable<String, String> headers, HttpResponseListener listener) {
		// setHeader replaces rather than adds, so each header name is sent once. Null headers send
		// the request as built.
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				request.setHeader(header.getKey(), header.getValue());
			}
		}
		int status;
		// body stays empty when the reply has no entity, e.g. a 204. responseHeaders starts empty,
		// so the error path can pass it even when nothing arrived.
		String body = "";
		Hashtable<String, String> responseHeaders = new Hashtable<String, String>();
		try {
			CloseableHttpResponse response = getClient().execute(request);
			try {
				status = response.getStatusLine().getStatusCode();
				// A header name sent more than once keeps only its last value in the Hashtable.
				for (Header header : response.getAllHeaders()) {
					responseHeaders.put(header.getName(), header.getValue());
				}
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					// Only a Content-Encoding of gzip, in any case (e.g. GZIP), is unpacked before
					// decoding; any other encoding is read as it came.
					if (entity.getContentEncoding() != null && "gzip".equalsIgnoreCase(entity.getContentEncoding().getValue())) {
						entity = new GzipHttpEntity(entity);
					}
					// UTF-8 applies when the reply's Content-Type names no charset; a charset
					// named there takes precedence.
					body = EntityUtils.toString(entity, Consts.UTF_8);
				}
			} finally {
				// Closing in finally releases the pooled connection even when reading the body
				// throws.
				response.close();
			}
		} catch (IOException e) {
			// Any IOException ends here, whether from connecting, the TLS host check or reading
			// the body. Since it may come after the headers were read, -500 can arrive with some
			// headers, but always with an empty body.
			WebServiceLog.error("WebService_lib", "request failed", e);
			deliverError(listener, -500, e, "", responseHeaders);
			return;
		}
		// Only 200 through 299 count as success. E.g. 204 goes to onSuccess with an empty body,
		// while 304 goes to onError with an HttpException naming the status.
		if (status >= 200 && status < 300) {
			try {
				listener.onSuccess(status, body, responseHeaders);
			} catch (RuntimeException e) {
				// a listener's failure must not end the queue worker
				WebServiceLog.error("WebService_lib", "listener failed", e);
			}
		} else {
			deliverError(listener, status, new HttpException("status " + status), body, responseHeaders);
		}
	}

	/**
	 * Shared by the no-reply and non-2xx paths, so a throwing onError is logged and swallowed the
	 * same way in both.
	 */
	private static void deliverError(HttpResponseListener listener, int status, Exception exception, String body, Hashtable<String, String> responseHeaders) {
		try {
			listener.onError(status, exception, body, responseHeaders);
		} catch (RuntimeException e) {
			WebServiceLog.error("WebService_lib", "listener failed", e);
		}
	}

	/**
	 * TLS over the platform's socket factory, checking the host name with the platform's verifier.
	 */
	private static final class TlsSocketFactory implements LayeredConnectionSocketFactory {

		/**
		 * Returns a plain, unconnected socket; TLS is layered on only after connectSocket has
		 * connected it.
		 */
		@Override
		public Socket createSocket(HttpContext context) throws IOException {
			return new Socket();
		}

		@Override
		public Socket connectSocket(int connectTimeout, Socket socket, HttpHost host, InetSocketAddress remoteAddress, InetSocketAddress localAddress, HttpContext context) throws IOException {
			// The pool may hand in a socket or null. Either way the socket is bound if a local
			// address is asked for, connected within connectTimeout, then wrapped using the host's
			// name and the remote port.
			Socket sock = socket != null ? socket : createSocket(context);
			if (localAddress != null) {
				sock.bind(localAddress);
			}
			sock.connect(remoteAddress, connectTimeout);
			return createLayeredSocket(sock, host.getHostName(), remoteAddress.getPort(), context);
		}

		@Override
		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
			// autoClose true makes closing the TLS socket also close the plain one beneath it. The
			// handshake starts here so that the session the verifier reads exists.
			SSLSocket sslSocket = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
			sslSocket.startHandshake();
			// A name mismatch closes the socket and throws SSLPeerUnverifiedException, an
			// IOException, which execute reports as -500.
			if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(target, sslSocket.getSession())) {
				sslSocket.close();
				throw new SSLPeerUnverifiedException("host name does not match: " + target);
			}
			return sslSocket;
		}
	}
}
