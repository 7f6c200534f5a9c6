/*
 * Opens a TL1 session. The constructor stores the host, port and credentials, open() connects
 * through a TL1Handler and sends a LOGIN command, and close() releases that handler. The handler
 * field is set by open() and read by close(), so close() does nothing until open() has run. Socket
 * failures are raised as ZtlConnectionException, and a reply without COMPLD is raised as
 * ZtlLoginException.
 */
package com.galsalin.enadapter.tl1;

import com.galsalin.device.TL1Handler;
import com.galsalin.enadapter.tl1.exception.ZtlConnectionException;
import com.galsalin.enadapter.tl1.exception.ZtlLoginException;

import java.io.IOException;
import java.net.InetAddress;

public class HwTl1enAdapter {
//------------------------------------------------------------------------------
// Variables
//------------------------------------------------------------------------------
	private String tip = "";
	private int tport;
	private String tuser = "";
	private String tpassword = "";
	private TL1Handler handler;
//------------------------------------------------------------------------------
// Constructor
//------------------------------------------------------------------------------

	public HwTl1enAdapter(String ip, int port, String user, String password) {
		tip = ip;
		tport = port;
		tuser = user;
		tpassword = password;
	}
	
	public void open() throws ZtlConnectionException, ZtlLoginException{
		// TL1 login command, sent through a TL1Handler
		StringBuffer csb = new StringBuffer();
		// With user "a" and password "b", this builds "LOGIN:::123::UN=a,PWD=b;".
		csb.append("LOGIN:::123::UN=").append(tuser)
		.append(",PWD=").append(tpassword).append(";");
		try {
			handler = new TL1Handler(InetAddress.getByName(tip), tport);
			String response = handler.send(csb.toString());
			if (!response.contains("COMPLD")) {
				// The connection is closed before throwing, so a rejected login does not leave it
				// open.
				handler.close();
				throw new ZtlLoginException("Login failed: " + response.trim());
			}
		} catch (IOException e) {
			throw new ZtlConnectionException(e);
		}
	}
	
	public void close() throws ZtlConnectionException{
		try {
			if (handler != null)
				handler.close();
		} catch (IOException e) {
			throw new ZtlConnectionException(e);
		}
	}
	
	/**
	 * Tries a login to localhost port 9909 with empty credentials and prints any failure.
	 */
	public static void main(String[] args){
	HwTl1enAdapter adapter = new HwTl1enAdapter("localhost",9909,"","");
	try {
		adapter.open();
	} catch (Exception e) {
		e.printStackTrace();
	}
	}

}
