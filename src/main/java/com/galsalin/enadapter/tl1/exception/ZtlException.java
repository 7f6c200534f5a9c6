/*
 * Base checked exception for this package. It extends Exception, so callers must catch or declare
 * it. The connection and login exceptions extend it, so a single catch clause can handle both.
 */
package com.galsalin.enadapter.tl1.exception;

public class ZtlException extends Exception {
//------------------------------------------------------------------------------
// Constructor
//------------------------------------------------------------------------------

	public ZtlException() {
		super();
	}

	public ZtlException(String message) {
		super(message);
	}

	public ZtlException(Throwable cause) {
		super(cause);
	}

	public ZtlException(String message, Throwable cause) {
		super(message, cause);
	}

}
