/*
 * STAND-IN, not the real server: a plain TL1 server that replaces the access network's TL1
 * management server for runs and tests on this machine. It listens on TCP localhost (port 9909
 * unless another is given), reads each command up to its ';', prints it, and answers that it
 * completed: a header line, "M  <ctag> COMPLD" with the command's own ctag, "EN=0" and ';'.
 */
package com.galsalin.stubs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;

public class Tl1Server implements Runnable {
    public final ServerSocket server;
    /** The last command received, for tests to look at. */
    public volatile String lastCommand;

    public Tl1Server(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public void run() {
        try {
            while (true) {
                Socket socket = server.accept();
                new Thread(() -> serve(socket)).start();
            }
        } catch (IOException e) {
            // the server socket was closed
        }
    }

    private void serve(Socket socket) {
        try (socket; InputStream in = socket.getInputStream(); OutputStream out = socket.getOutputStream()) {
            StringBuilder command = new StringBuilder();
            for (int c; (c = in.read()) != -1; ) {
                if (c != ';') {
                    command.append((char) c);
                    continue;
                }
                lastCommand = command.toString().trim() + ";";
                System.out.println("received " + lastCommand);
                String[] fields = command.toString().split(":");
                String ctag = fields.length > 3 ? fields[3] : "";
                out.write(("\r\n\n   TL1-STUB " + LocalDateTime.now().withNano(0) + "\r\nM  " + ctag
                        + " COMPLD\r\n   EN=0\r\n;").getBytes(StandardCharsets.US_ASCII));
                out.flush();
                command.setLength(0);
            }
        } catch (IOException e) {
            System.out.println("connection ended: " + e);
        }
    }

    public static void main(String[] args) throws IOException {
        Tl1Server stub = new Tl1Server(args.length > 0 ? Integer.parseInt(args[0]) : 9909);
        System.out.println("TL1 stand-in listening on localhost:" + stub.server.getLocalPort());
        stub.run();
    }
}
