/*
 * Common base for SNMP device operations. Subclasses assign snmpHandler, and getSysName and close
 * both delegate to it, so it must be set before getSysName is called.
 */
package com.galsalin.device;

import org.snmp4j.smi.OctetString;

/**
 * 所有SNMP操作对象的抽象基类，主要提供通用的SNMP属性、操作和封装
 * 
 */
public abstract class AbstractSnmpOperations {
    protected SnmpHandler snmpHandler;
    
    public String getSysName() throws SnmpHandlerException{
        OctetString sysName = (OctetString) this.snmpHandler.get("1.3.6.1.2.1.1.5.0");
        return sysName.toString();
    }

    /**
     * close is a no-op when no handler was ever assigned, so it is safe to call after a failed
     * initialisation.
     */
    public void close() {
        if(snmpHandler != null)
            this.snmpHandler.close();
    }

    public SnmpHandler getSnmpHandler() {
        return snmpHandler;
    }

    public void setSnmpHandler(SnmpHandler snmpHandler) {
        this.snmpHandler = snmpHandler;
    }
}
