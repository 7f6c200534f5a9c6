/*
 * Runs the TL1 adapter and handler against a local TL1 server thread started once on a free port,
 * plus ad hoc sockets for a refused connection, a denied login and a silent peer. The shared
 * server records the last command and answers each one with COMPLD under the command's ctag.
 */
package com.galsalin.enadapter.tl1;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.galsalin.device.TL1Handler;
import com.galsalin.enadapter.tl1.exception.ZtlConnectionException;
import com.galsalin.enadapter.tl1.exception.ZtlLoginException;
import com.galsalin.stubs.Tl1Server;

public class HwTl1enAdapterTest {
    private static Tl1Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new Tl1Server(0);
        Thread thread = new Thread(server);
        // A daemon thread lets the JVM exit while the server still waits in accept().
        thread.setDaemon(true);
        thread.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Closing the socket makes accept() throw, which ends the server's loop.
        server.server.close();
    }

    @Test
    public void openLogsIn() throws Exception {
        HwTl1enAdapter adapter = new HwTl1enAdapter("localhost", server.server.getLocalPort(), "admin", "secret");
        adapter.open();
        adapter.close();
        // The login goes out with ctag 123 and the credentials as UN and PWD fields.
        assertEquals("LOGIN:::123::UN=admin,PWD=secret;", server.lastCommand);
    }

    @Test
    public void sendReturnsTheWholeResponse() throws Exception {
        TL1Handler handler = new TL1Handler(InetAddress.getLoopbackAddress(), server.server.getLocalPort());
        String response = handler.send("RTRV-HDR:::7;");
        handler.close();
        assertTrue(response, response.contains("M  7 COMPLD"));
        // The reply ends with ';', so the handler must read through the terminator.
        assertTrue(response, response.endsWith("EN=0\r\n;"));
    }

    @Test(expected = ZtlConnectionException.class)
    public void openWithoutServerFails() throws Exception {
        int port;
        // Binding and then closing gives a port with no listener, so the connect is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        new HwTl1enAdapter("localhost", port, "", "").open();
    }

    @Test(expected = ZtlLoginException.class)
    public void openFailsWhenTheLoginIsDenied() throws Exception {
        try (ServerSocket denying = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                // The thread reads the login, answers DENY under ctag 123, then blocks on read to
                // hold the connection open until the adapter closes it.
                try (Socket socket = denying.accept(); InputStream in = socket.getInputStream()) {
                    in.read(new byte[64]);
                    socket.getOutputStream().write("\r\nM  123 DENY\r\n   EN=1018\r\n;".getBytes());
                    in.read();
                } catch (Exception e) { }
            }).start();
            new HwTl1enAdapter("localhost", denying.getLocalPort(), "admin", "wrong").open();
        }
    }

    /**
     * The listener queues the connection but never accepts or replies, so the handler's read times
     * out; the 30-second limit stops the test hanging.
     */
    @Test(timeout = 30000, expected = SocketTimeoutException.class)
    public void sendGivesUpWhenTheServerIsSilent() throws Exception {
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new TL1Handler(InetAddress.getLoopbackAddress(), silent.getLocalPort()).send("RTRV-HDR:::7;");
        }
    }
}
