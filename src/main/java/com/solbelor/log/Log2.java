package com.solbelor.log;

/**
 * Holds the logger that the network code writes to.
 */
public class Log2 {

	public static Logger logger = new Logger();
}
