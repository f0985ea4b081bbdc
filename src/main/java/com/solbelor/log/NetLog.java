package com.solbelor.log;

/**
 * Holds the logger that the network code writes to.
 */
public class NetLog {

	public static Logger logger = new Logger();
}
