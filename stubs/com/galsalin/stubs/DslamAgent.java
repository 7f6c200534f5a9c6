/*
 * STAND-IN, not the device: a plain SNMP agent that replaces the Huanyu DSLAM's agent for
 * runs and tests on this machine. It listens on UDP 127.0.0.1:161 (run as root), accepts any
 * community, and answers GET and SET from an in-memory table of OID -> value holding sysName,
 * the provisioning counter, 6.6.4.0 and, for ports 1 to 24 of a line card, the OIDs that
 * HuanyuDSLAM reads and writes. An OID it does not hold: noSuchInstance on GET, notWritable on SET.
 */
package com.galsalin.stubs;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.UnsignedInteger32;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.smi.Variable;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class DslamAgent implements CommandResponder {
    /** The device's state: OID -> value. */
    public final Map<OID, Variable> table = new ConcurrentHashMap<>();
    private final Snmp snmp;

    public DslamAgent(String ip) throws IOException {
        table.put(new OID("1.3.6.1.2.1.1.5.0"), new OctetString("Huanyu-DSLAM-stub"));
        table.put(new OID("1.3.6.1.4.1.4900.1.2.10.6.1.11.0"), new Counter32(0));
        table.put(new OID("1.3.6.1.4.1.4900.1.2.10.6.6.4.0"), new Integer32(1));
        for (int port = 1; port <= 24; port++) {
            // the device indexes a port as port+4; its ADSL tables by that index as the string "%010d"
            table.put(new OID("1.3.6.1.2.1.2.2.1.7." + (port + 4)), new Integer32(1));
            OID index = new OctetString(String.format("%010d", port + 4)).toSubIndex(true);
            table.put(new OID("1.3.6.1.4.1.4900.1.2.10.2.11.1.3").append(index), new Integer32(3));
            for (int column : new int[] {13, 14, 27, 28})
                table.put(new OID("1.3.6.1.2.1.10.94.1.1.14.1." + column).append(index), new UnsignedInteger32(0));
        }
        snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(ip + "/161")));
        snmp.addCommandResponder(this);
        snmp.listen();
    }

    public synchronized <A extends Address> void processPdu(CommandResponderEvent<A> event) {
        PDU request = event.getPDU();
        System.out.println(new String(event.getSecurityName()) + " " + PDU.getTypeString(request.getType())
                + " " + request.getVariableBindings());
        PDU response = new PDU(request);
        response.setType(PDU.RESPONSE);
        for (int i = 0; i < response.size(); i++) {
            VariableBinding binding = response.get(i);
            // Every type other than GET, GETNEXT and GETBULK included, is handled as a SET here.
            // An SNMP agent answers GETNEXT with the following OID instead.
            if (request.getType() == PDU.GET)
                binding.setVariable(table.getOrDefault(binding.getOid(), Null.noSuchInstance));
            else if (!table.containsKey(binding.getOid()) && response.getErrorStatus() == PDU.noError) {
                response.setErrorStatus(PDU.notWritable);
                response.setErrorIndex(i + 1);
            }
        }
        if (request.getType() == PDU.SET && response.getErrorStatus() == PDU.noError)
            for (VariableBinding binding : request.getVariableBindings())
                table.put(binding.getOid(), binding.getVariable());
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
                    event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
                    event.getStateReference(), new StatusInformation());
        } catch (Exception e) {
            e.printStackTrace();
        }
        event.setProcessed(true);
    }

    public void close() throws IOException {
        snmp.close();
    }

    public static void main(String[] args) throws Exception {
        new DslamAgent("127.0.0.1");
        System.out.println("DSLAM stand-in listening on UDP 127.0.0.1:161");
        Thread.currentThread().join();
    }
}
