package com.galsalin.enadapter.tl1;

import com.galsalin.enadapter.tl1.exception.ZtlConnectionException;

public class HwTl1enAdapter {
//------------------------------------------------------------------------------
// Variables
//------------------------------------------------------------------------------
	private String tip = "";
	private int tport;
	private String tuser = "";
	private String tpassword = "";
//------------------------------------------------------------------------------
// Constructor
//------------------------------------------------------------------------------

	public HwTl1enAdapter(String ip, int port, String user, String password) {
		tip = ip;
		tport = port;
		tuser = user;
		tpassword = password;
	}
	
	public void open() throws ZtlConnectionException{
		// TL1 login command; built but not yet sent
		StringBuffer csb = new StringBuffer();
		csb.append("LOGIN:::123::UN=").append(tuser)
		.append(",PWD=").append(tpassword).append(";");
		
	}
	
	public void close() throws ZtlConnectionException{
		
	}
	
	public static void main(String[] args){
	HwTl1enAdapter adapter = new HwTl1enAdapter("localhost",9909,"","");
	try {
		adapter.open();
	} catch (Exception e) {
		e.printStackTrace();
	}
	}

}
