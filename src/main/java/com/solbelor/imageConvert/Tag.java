/*
 * One index entry: image name, byte offset into the data file, and length.
 */
package com.solbelor.imageConvert;

import java.io.Serializable;

public class Tag implements Serializable
{
	public String name;
	public int seek;
	public int length;
}
