/*
 * Packs every file of one directory into a single data file of concatenated encoded images, then
 * writes a serialized index of each image's name, offset and length, and a generated ImageR.java
 * of name constants. convertToBytes fills nameList and tagList while writing the data file, and
 * the index and class writers read those lists afterward, so they must run in that order. Offsets
 * follow the order of the directory listing.
 */
package com.solbelor.imageConvert;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;

public class ImageLoad
{
	private final File _dir;
	private String _classFileName;
	private String _imageFile;
	private String _filePath;
	private ArrayList<String> nameList=new ArrayList<String>();

	private ArrayList<File> _fileList;
	private ArrayList<Tag> tagList=new ArrayList<Tag>();

	/**
	 * dirPath must name an existing directory; otherwise listFiles returns null and the loop
	 * throws. The listing is taken once here, so files added later are not packed.
	 */
	public ImageLoad(String dirPath,String imageDirPath, String classFilePath) 
	{
		_classFileName=classFilePath;
		_imageFile=imageDirPath;
		_dir = new File(dirPath);
		_fileList = new ArrayList<File>();
		for (File file : _dir.listFiles()) 
		{				
			_fileList.add(file);
			System.out.println(file.getAbsolutePath());
		}
	}

	public void convertToBytes(String filePath) throws IOException 
	{
		// Clearing both lists lets one instance run again without carrying names or tags over from
		// an earlier run.
		nameList.clear();
		tagList.clear();
		_filePath=filePath;
		File file=new File(_imageFile);
		ensureDirExists(file);
		OutputStream out = null;
		try {
			if(!file.exists()){
				file.createNewFile();
			}
			out = new FileOutputStream(file);

			// Each image starts where the previous one ended: for encoded sizes 100 and 250 the
			// tags get seek 0 length 100, then seek 100 length 250.
			int seek=0;
			for (Iterator<File> it = _fileList.iterator(); it.hasNext();) 
			{
				File temp = it.next();
				ImageTag imageTag = convertImageToTag(temp);
				Tag tag=new Tag();
				tag.name=imageTag.name;
				tag.seek=seek;
				tag.length=imageTag.image.length;
				seek=tag.seek+tag.length;		
				tagList.add(tag);
				out.write(imageTag.image);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// the index and the class would not match the data
			throw e;
		}finally{
			if(out!=null){out.close();}
		}
		creatTag();
		createJavaClass();
	}
	private void creatTag() throws IOException
	{
		HeadTag head=new HeadTag();
		// This count matches tagList, because each file either adds one tag or aborts the run with
		// an exception.
		head.length=_fileList.size();
		File file=new File(_filePath);
		ensureDirExists(file);
		OutputStream out = null;
		ObjectOutputStream  oos = null; 
		try {
			if(!file.exists()){
				file.createNewFile();
			}
			out = new FileOutputStream(file);
			oos = new ObjectOutputStream(out);  
			oos.writeObject(head);	
			for (Tag tag:tagList) {
				oos.writeObject(tag);
			}
			oos.flush();
			oos.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}finally{
			if(out!=null){out.close();}
		}
	}

	private void createJavaClass() throws IOException
	{
		// The path is plain string concatenation, so classFilePath needs a trailing separator to
		// put ImageR.java inside a directory.
		File file=new File(_classFileName+"ImageR.java");
		ensureDirExists(file);
		FileWriter writer = null;
		try {
			if(!file.exists()){
				file.createNewFile();
			}
			writer = new FileWriter(file);
			String str="public class ImageR{\n";
			for (Iterator<String> iterator = nameList.iterator(); iterator.hasNext();)
			{
				String name = iterator.next();
				// A name such as hero_0 yields the constant HERO_0 with the value "hero_0".
				str+="public static final String "+name.toUpperCase()+"=\""+name+"\";\n";
			}
			writer.write(str+"}");
			writer.flush();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// Errors here are printed but not rethrown, so convertToBytes still returns normally.
			e.printStackTrace();
		}finally{
			if(writer!=null)writer.close();
		}
	}

	private ImageTag convertImageToTag(File file) throws IOException
	{
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		BufferedImage image = null;
		image = ImageIO.read(file);
		BufferedImage bufferedImage=new BufferedImage
		(image.getWidth(null), image.getHeight(null),BufferedImage.TYPE_INT_ARGB);
		Graphics g = bufferedImage.getGraphics();  
		// 在新的图像中绘制转换后的图像  
		g.drawImage(image, 0,0,null); 

		g.dispose();
		String filename= file.getName();
		// For hero_0.png the format name is png and the key is hero_0; a file name without a dot
		// makes substring throw.
		String extName = filename.substring(filename.lastIndexOf(".")+1,filename.length());// 获取文件扩展名
		String name=filename.substring(filename.lastIndexOf("\\")+1, filename.lastIndexOf("."));
		ImageIO.write(image, extName, bOut);
		byte[] target = bOut.toByteArray();		

		ImageTag tag=new ImageTag();
		tag.name=name;
		tag.image=target;
		nameList.add(name);
		bOut.flush();	
		bOut.close();
		return tag;
	}
	private void ensureDirExists(File file) 
	{
		File parentFile = file.getAbsoluteFile().getParentFile();
		if (!parentFile.exists())
			parentFile.mkdirs();
	}
}
