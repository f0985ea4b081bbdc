/*
 * Holds one image's base name and encoded bytes while packing runs.
 */
package com.solbelor.imageConvert;

import java.io.Serializable;

public class ImageTag implements Serializable
{	
	public String name;
	public byte[] image;
}
