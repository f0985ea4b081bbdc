/*
 * Serialized header whose length is the number of Tag records that follow it.
 */
package com.solbelor.imageConvert;

import java.io.Serializable;

public class HeadTag implements Serializable
{	
	public  int length;
}
