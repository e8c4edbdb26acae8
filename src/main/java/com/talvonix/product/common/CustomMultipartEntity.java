/*
 * A MultipartEntity that reports upload progress. writeTo hands the parent a CountingOutputStream
 * wrapped around the real stream. Every write passes straight through and then tells the listener
 * the running total of bytes written.
 */
package com.talvonix.product.common;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 带上传进度的MultipartEntity: while the request body is written, the listener hears the number
 * of bytes written so far after every write.
 */
public class CustomMultipartEntity extends MultipartEntity {

	private final ProgressListener listener;

	public CustomMultipartEntity(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// A new counter is made for each call, so the count restarts at 0 each time the body is
		// written.
		super.writeTo(new CountingOutputStream(outstream, listener));
	}

	public interface ProgressListener {
		void transferred(long num);
	}

	private static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long transferred;

		CountingOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// Writing the whole range at once avoids FilterOutputStream's default of one
			// write(int) call per byte, which would also mean one callback per byte.
			out.write(b, off, len);
			transferred += len;
			// Example: writes of 8192 and then 100 bytes report 8192 and then 8292.
			listener.transferred(transferred);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			transferred++;
			listener.transferred(transferred);
		}
	}
}
