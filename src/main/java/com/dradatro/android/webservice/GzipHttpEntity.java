/*
 * Wraps a gzip-compressed HTTP entity so that reads return the inflated stream; the length is
 * reported as -1 (unknown) because the inflated size differs from the wrapped one.
 */
package com.dradatro.android.webservice;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

final class GzipHttpEntity extends HttpEntityWrapper {

    public GzipHttpEntity(HttpEntity entity) {
            super(entity);
    }

    @Override
    public final InputStream getContent() {
            try {
				return new GZIPInputStream(wrappedEntity.getContent());
			} catch (Throwable e) {
				throw rethrow(e);
			}
    }

    @Override
    public final long getContentLength() {
            return -1;
    }

	/**
	 * The unchecked cast to T lets any throwable, checked ones included, leave getContent without
	 * wrapping; the return type only lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
