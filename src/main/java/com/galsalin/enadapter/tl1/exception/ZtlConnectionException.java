/*
 * Checked subtype of ZtlException that the adapter uses to wrap IOExceptions from host lookup,
 * connecting, sending and closing. Its four constructors pass no detail, a message, a cause, or
 * both unchanged to the parent.
 */
package com.galsalin.enadapter.tl1.exception;

public class ZtlConnectionException extends ZtlException {
//------------------------------------------------------------------------------
// Constructor
//------------------------------------------------------------------------------

	public ZtlConnectionException() {
		super();
	}

	public ZtlConnectionException(String message) {
		super(message);
	}

	public ZtlConnectionException(Throwable cause) {
		super(cause);
	}

	public ZtlConnectionException(String message, Throwable cause) {
		super(message, cause);
	}

}
