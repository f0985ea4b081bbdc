/*
 * Reads a tag index stream written by ImageLoad: a HeadTag first, then exactly that many
 * serialized Tag objects, stored by image name so a later duplicate name replaces an earlier one.
 * Both streams are closed after a full read; a ClassNotFoundException is printed and leaves the
 * map partly filled.
 */
package com.solbelor.imageConvert;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;

public class ImageCreate
{
	private InputStream is;
	private HashMap<String, Tag> map=new HashMap<String, Tag>();
	public ImageCreate(InputStream is)
	{
		this.is=is;
	}
	public void convertToImage()throws IOException
	{
		ObjectInputStream obin=new ObjectInputStream(is);
		HeadTag headTag;	
		try {
			headTag =(HeadTag) obin.readObject();
			int length=headTag.length;
			for (int i=0;i<length;i++) {
				 Tag tag =(Tag) obin.readObject();
				 map.put(tag.name, tag);
			}
			obin.close();
			is.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public HashMap<String, Tag> getMap() {return map;}
}
