/*
 * Wraps an SNMP4J session for one device address: open() starts a UDP transport and listener, get
 * and both set forms build bindings and pass them to send, and close() ends the session. Timeout,
 * retries, version and both communities are plain fields read on every send, so a setter takes
 * effect on the next request. Each failed request becomes an SnmpHandlerException carrying an
 * ErrorTypes code.
 */
package com.galsalin.device;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Map;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * SNMP操作封装：通过UDP向设备的161端口发送GET/SET请求
 */
public class SnmpHandler {
    private InetAddress ipAddress;
    private long timeout;
    private int retries;
    private int snmpVersion;
    private String readCommunity;
    private String writeCommunity;
    /**
     * Null until open() runs; send uses it, so open must come before any get or set.
     */
    private Snmp snmp;

    public SnmpHandler(InetAddress ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void open() throws SnmpHandlerException {
        try {
            snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
        } catch (IOException e) {
            throw new SnmpHandlerException(ErrorTypes.UNKNOWN_ERROR, e.toString());
        }
    }

    /**
     * Does nothing if open was never called, and an IOException while closing is dropped.
     */
    public void close() {
        try {
            if (snmp != null)
                snmp.close();
        } catch (IOException e) {
            //关闭时的错误可以忽略
        }
    }

    public Variable get(String oid) throws SnmpHandlerException {
        // Uses the read community and returns the variable of the first binding in the reply.
        return send(PDU.GET, readCommunity, new VariableBinding(new OID(oid)))[0].getVariable();
    }

    public Variable set(String oid, Variable value) throws SnmpHandlerException {
        return send(PDU.SET, writeCommunity, new VariableBinding(new OID(oid), value))[0].getVariable();
    }

    /**
     * 在一个SET请求中设置多个OID
     */
    public VariableBinding[] set(Map<OID, Variable> data) throws SnmpHandlerException {
        // All entries go into one SET PDU in the map's iteration order, so the device takes or
        // refuses them together; the reply's bindings come back as an array.
        return send(PDU.SET, writeCommunity, data.entrySet().stream()
                .map(e -> new VariableBinding(e.getKey(), e.getValue())).toArray(VariableBinding[]::new));
    }

    private VariableBinding[] send(int type, String community, VariableBinding... bindings) throws SnmpHandlerException {
        // The target is rebuilt per request from the current fields, always on UDP port 161;
        // SNMP4J takes the timeout in milliseconds and retries as resends after the first try.
        CommunityTarget<UdpAddress> target = new CommunityTarget<>(new UdpAddress(ipAddress, 161), new OctetString(community));
        target.setVersion(snmpVersion);
        target.setTimeout(timeout);
        target.setRetries(retries);
        PDU response;
        try {
            response = snmp.send(new PDU(type, Arrays.asList(bindings)), target).getResponse();
        } catch (IOException e) {
            throw new SnmpHandlerException(ErrorTypes.UNKNOWN_ERROR, e.toString());
        }
        // A null response means the first try and every retry went unanswered.
        if (response == null)
            throw new SnmpHandlerException(ErrorTypes.TIME_OUT, "No answer from " + ipAddress + " after " + retries + " retries");
        // The code is SNMP_ERROR plus the device's status, e.g. notWritable (17) gives SNMP_ERROR
        // + 17; the error index counts bindings from 1.
        if (response.getErrorStatus() != PDU.noError)
            throw new SnmpHandlerException(ErrorTypes.SNMP_ERROR + response.getErrorStatus(),
                    "SNMP error " + response.getErrorStatusText() + " at binding " + response.getErrorIndex());
        return response.toArray();
    }

    public InetAddress getIpAddress() {
        return ipAddress;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setSnmpVersion(int snmpVersion) {
        this.snmpVersion = snmpVersion;
    }

    public void setReadCommunity(String readCommunity) {
        this.readCommunity = readCommunity;
    }

    public void setWriteCommunity(String writeCommunity) {
        this.writeCommunity = writeCommunity;
    }
}
