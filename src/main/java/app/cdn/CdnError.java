/*
 * Value object for one failed request: its IO exception, status code and request URL.
 */
package app.cdn;

import java.io.IOException;

public final class CdnError {

	public final int code;
	/**
	 * Holds the request URL, because recordError passes the URL into this slot.
	 */
	public final String message;
	public final IOException exception;

	public CdnError(IOException ioError, int code, String str) {
		exception = ioError;
		this.code = code;
		message = str;
	}

}
