package com.galsalin.device;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.UnknownHostException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;

import com.galsalin.stubs.DslamAgent;

/** Each test uses ports of its own on the one stand-in DSLAM. */
public class HuanyuDSLAMTest {
    /**
     * Each provisioning command raises this counter by exactly one, which the tests compare before
     * and after.
     */
    private static final String COUNTER = "1.3.6.1.4.1.4900.1.2.10.6.1.11.0";
    private static DslamAgent agent;

    @BeforeClass
    public static void startAgent() throws Exception {
        agent = new DslamAgent("127.0.0.1");
    }

    @AfterClass
    public static void stopAgent() throws Exception {
        agent.close();
    }

    /**
     * Reads the agent's table in-process rather than over SNMP, so it sees exactly what the
     * program wrote.
     */
    private static int value(String oid) {
        return agent.table.get(new OID(oid)).toInt();
    }

    /** Runs the program and returns what it printed, on stdout and stderr (the log). */
    private static String run(String... args) {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // stderr is pointed at the same capturing stream so log lines land in the returned text
        // too.
        System.setOut(new PrintStream(captured, true));
        System.setErr(System.out);
        try {
            HuanyuDSLAM.main(args);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return captured.toString();
    }

    @Test
    public void openProvisionsAFastLine() {
        // Reset to 1 first so the expected 2 proves this run wrote it, whatever another test left.
        agent.table.put(new OID("1.3.6.1.4.1.4900.1.2.10.6.6.4.0"), new Integer32(1));
        int count = value(COUNTER);
        run("open", "127.0.0.1", "public", "private", "3", "8", "8192", "1024");
        // port 8 is index 12, in the ADSL tables the string "0000000012"
        assertEquals(1, value("1.3.6.1.2.1.2.2.1.7.12"));
        assertEquals(2, value("1.3.6.1.4.1.4900.1.2.10.2.11.1.3.48.48.48.48.48.48.48.48.49.50"));
        // The down and up rates land in columns 13 and 27 of the index-12 row; the interleaved
        // test uses 14 and 28.
        assertEquals(8192, value("1.3.6.1.2.1.10.94.1.1.14.1.13.48.48.48.48.48.48.48.48.49.50"));
        assertEquals(1024, value("1.3.6.1.2.1.10.94.1.1.14.1.27.48.48.48.48.48.48.48.48.49.50"));
        assertEquals(2, value("1.3.6.1.4.1.4900.1.2.10.6.6.4.0"));
        assertEquals(count + 1, value(COUNTER));
    }

    @Test
    public void closeTakesThePortDown() {
        int count = value(COUNTER);
        run("close", "127.0.0.1", "public", "private", "3", "10");
        // In the standard interfaces table column 7 is admin status, where 2 means down; port 10
        // is index 14.
        assertEquals(2, value("1.3.6.1.2.1.2.2.1.7.14"));
        assertEquals(count + 1, value(COUNTER));
    }

    @Test
    public void getSysNamePrintsIt() {
        assertTrue(run("getSysName", "127.0.0.1").contains("SysName:Huanyu-DSLAM-stub"));
    }

    @Test
    public void wrongArgumentsPrintTheUsage() {
        // Too few arguments for open makes the program print the usage, which includes the close
        // form.
        assertTrue(run("open", "127.0.0.1", "public").contains("HuanyuDSLAM close ip"));
    }

    @Test
    public void libraryCalls() throws Exception {
        String lineType = "1.3.6.1.4.1.4900.1.2.10.2.11.1.3.48.48.48.48.48.48.48.48.49.51";
        // Port 9 is index 13 (suffix 49.51); presetting 2 shows the expected 3 came from
        // openupInterleave.
        agent.table.put(new OID(lineType), new Integer32(2));
        HuanyuDSLAM dslam = new HuanyuDSLAM();
        dslam.init("127.0.0.1", 0, 0, 3, 9, "public", "private");
        try {
            assertTrue(dslam.simpleTest());
            assertEquals(ErrorTypes.SUCCESS_NO_ERROR, dslam.openupInterleave(4096, 512));
        } finally {
            dslam.close();
        }
        assertEquals(3, value(lineType));
        assertEquals(4096, value("1.3.6.1.2.1.10.94.1.1.14.1.14.48.48.48.48.48.48.48.48.49.51"));
        assertEquals(512, value("1.3.6.1.2.1.10.94.1.1.14.1.28.48.48.48.48.48.48.48.48.49.51"));
        assertEquals(1, value("1.3.6.1.2.1.2.2.1.7.13"));
        try {
            // The .invalid domain is reserved and never resolves, so init must fail while looking
            // up the name.
            dslam.init("no-such-host.invalid", 0, 0, 3, 9, "public", "private");
            fail("an unknown host was accepted");
        } catch (UnknownHostException expected) {
        }
    }

    @Test
    public void deviceErrorsGiveTheirCodes() throws Exception {
        HuanyuDSLAM dslam = new HuanyuDSLAM();
        dslam.init("127.0.0.1", 0, 0, 3, 99, "public", "private");
        // Port 99 is index 103, beyond the 1 to 24 rows the agent holds.
        assertEquals(ErrorTypes.PORT_NON_EXISTANT, dslam.openupFast(1, 1));
        dslam.close();
        // the device lacks port 11's down rate: the SET is answered notWritable
        agent.table.remove(new OID("1.3.6.1.2.1.10.94.1.1.14.1.13.48.48.48.48.48.48.48.48.49.53"));
        dslam.init("127.0.0.1", 0, 0, 3, 11, "public", "private");
        try {
            // The agent refuses a SET naming any OID it lacks and then writes none of the PDU's
            // bindings; openupFast reports that as plain SNMP_ERROR.
            assertEquals(ErrorTypes.SNMP_ERROR, dslam.openupFast(1, 1));
            // Called directly, the handler throws instead, and its status is the per-error code
            // SNMP_ERROR_NOT_WRITEABLE.
            dslam.getSnmpHandler().set("1.3.6.1.4.1.4900.9.9.0", new Integer32(1));
            fail("a SET of an OID the device lacks succeeded");
        } catch (SnmpHandlerException e) {
            assertEquals(ErrorTypes.SNMP_ERROR_NOT_WRITEABLE, e.getErrorStatus());
        } finally {
            dslam.close();
        }
    }

    @Test
    public void noAgentTimesOut() throws Exception {
        HuanyuDSLAM dslam = new HuanyuDSLAM(200, 0);
        dslam.init("127.0.0.2", 0, 0, 3, 12, "public", "private");
        try {
            assertEquals(ErrorTypes.TIME_OUT, dslam.openupFast(1, 1));
            assertFalse(dslam.simpleTest());
        } finally {
            dslam.close();
        }
    }
}
