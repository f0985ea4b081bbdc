/*
 * Packs a folder of PNGs with Main into an index file, a data file and a generated ImageR class,
 * then reads the pack back through ImageUtil by name and as a numbered array. png() writes a
 * solid-colour image of a given size. The test checks the sizes and the last pixels of what comes
 * back, first from an in-memory stream and then from a small buffered file stream.
 */
package com.solbelor.imageConvert;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagePackTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static void png(File f, int w, int h, int argb) throws Exception {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
				img.setRGB(x, y, argb);
		ImageIO.write(img, "png", f);
	}

	@Test
	public void packedFolderReadsBackByNameAndAsArray() throws Exception {
		File dir = tmp.newFolder("art");
		png(new File(dir, "icon.png"), 3, 2, 0xffff0000);
		png(new File(dir, "run_0.png"), 4, 5, 0xff00ff00);
		png(new File(dir, "run_1.png"), 6, 7, 0xff0000ff);
		File out = tmp.newFolder("out");
		File idx = new File(out, "images.idx"), dat = new File(out, "images.dat");
		// The arguments, in order: source folder, index path, data path, and the folder for the
		// generated class.
		Main.main(new String[] { dir.getPath(), idx.getPath(), dat.getPath(), out.getPath() + "/gen/" });

		String r = new String(Files.readAllBytes(new File(out, "gen/ImageR.java").toPath()), "UTF-8");
		// Each image gets a constant named after its upper-cased file name, holding that file
		// name.
		assertTrue(r, r.startsWith("public class ImageR{") && r.contains("public static final String RUN_1=\"run_1\";")
				&& r.contains("public static final String ICON=\"icon\";"));

		// Lookups use both the tag map read from the index and the stream over the data.
		ImageUtil.initTagMap(new FileInputStream(idx));
		ImageUtil.setImageStream(new ByteArrayInputStream(Files.readAllBytes(dat.toPath())));
		Bitmap icon = ImageUtil.getBitmap("icon");
		assertEquals(3, icon.getWidth());
		assertEquals(2, icon.getHeight());
		// (2,1) is the last pixel of the 3x2 image.
		assertEquals(0xffff0000, icon.getPixel(2, 1));
		// "run" with a count of 2 gives run_0 and run_1, as their sizes of 4x5 and 6x7 show.
		Bitmap[] run = ImageUtil.getBitmapArray("run", 2);
		assertEquals(4, run[0].getWidth());
		assertEquals(7, run[1].getHeight());
		assertEquals(0xff0000ff, run[1].getPixel(5, 6));
		// every lookup seeks from the same mark, so asking again gives the same image
		assertEquals(2, ImageUtil.getBitmap("icon").getHeight());

		// a buffered stream, as assets give, skips and reads a part of what is asked a call
		ImageUtil.setImageStream(new BufferedInputStream(new FileInputStream(dat), 16));
		run = ImageUtil.getBitmapArray("run", 2);
		assertEquals(0xff00ff00, run[0].getPixel(3, 4));
		assertEquals(0xff0000ff, run[1].getPixel(5, 6));
		assertEquals(0xffff0000, ImageUtil.getBitmap("icon").getPixel(2, 1));
	}
}
