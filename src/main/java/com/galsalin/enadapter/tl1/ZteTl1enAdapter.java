/*
 * Declares a class whose main method takes arguments and does nothing.
 */
package com.galsalin.enadapter.tl1;

public class ZteTl1enAdapter {
	public static void main(String args[]){
		
	}
}
