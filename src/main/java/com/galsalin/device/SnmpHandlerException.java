/*
 * Checked exception pairing an ErrorTypes code with a message for failed SNMP requests.
 */
package com.galsalin.device;

/**
 * SNMP通信异常，错误码见ErrorTypes
 */
public class SnmpHandlerException extends Exception {
    private final int errorStatus;

    public SnmpHandlerException(int errorStatus, String message) {
        super(message);
        this.errorStatus = errorStatus;
    }

    public int getErrorStatus() {
        return errorStatus;
    }
}
