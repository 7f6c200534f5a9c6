/*
 * Checked subtype of ZtlException that the adapter throws when a login reply lacks COMPLD, with
 * the trimmed reply in the message. Its constructors forward an optional message and cause to the
 * parent.
 */
package com.galsalin.enadapter.tl1.exception;

public class ZtlLoginException extends ZtlException {
//------------------------------------------------------------------------------
// Constructor
//------------------------------------------------------------------------------

	public ZtlLoginException() {
		super();
	}

	public ZtlLoginException(String message) {
		super(message);
	}

	public ZtlLoginException(Throwable cause) {
		super(cause);
	}

	public ZtlLoginException(String message, Throwable cause) {
		super(message, cause);
	}

}
