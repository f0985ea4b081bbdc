/*
 * Command-line entry that packs a directory of images into a data file, a tag index file and an
 * ImageR.java class.
 */
package com.solbelor.imageConvert;

import java.io.IOException;

public class Main
{
	//0.放图片的文件夹 1.生成tag文件的路径 2.生成图片数据文件的路径 3.输出找到图片id的类路径
	public static void main(String[] args) 
	{	
		ImageLoad parser = new ImageLoad(args[0],args[2], args[3]);
		try {
			parser.convertToBytes(args[1]);
			System.out.println("Finish decode");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
