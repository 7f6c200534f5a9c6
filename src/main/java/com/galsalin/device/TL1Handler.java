/*
 * Sends TL1 command text over a TCP socket and reads the reply up to the terminating semicolon.
 * The constructor connects immediately, so send can be called right away. Callers must close the
 * socket with close.
 */
package com.galsalin.device;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * TL1命令处理
 * 
 */
public class TL1Handler {
    private Socket socket = null;

    public TL1Handler(InetAddress inetAddress, int port) throws IOException {
        socket = new Socket();
        socket.connect(new InetSocketAddress(inetAddress, port));
        // A read that gets no byte for 10000 ms throws SocketTimeoutException out of send.
        socket.setSoTimeout(10000); // 应答超时(毫秒)
    }

    /**
     * 发送命令，返回应答(读到结束符';'为止)
     */
    public String send(String cmd) throws IOException {
        socket.getOutputStream().write(cmd.getBytes(StandardCharsets.US_ASCII));
        socket.getOutputStream().flush();
        StringBuilder response = new StringBuilder();
        InputStream in = socket.getInputStream();
        // Each byte becomes one char. The returned text includes the ';', or ends early at end of
        // stream. Bytes after ';' stay unread and are seen by the next send.
        for (int c; (c = in.read()) != -1; ) {
            response.append((char) c);
            if (c == ';')
                break;
        }
        return response.toString();
    }

    public void close() throws IOException {
        socket.close();
    }
}
