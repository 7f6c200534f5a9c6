package com.galsalin.device;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TL1命令处理
 * 
 */
public class TL1Handler {
    private Socket socket = null;

    public TL1Handler(InetAddress inetAddress, int port) {
        socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(inetAddress, port));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String send(String cmd) {

        return "";
    }
}
