/*
 * Serves bitmaps out of a packed image data file, using a name-to-Tag index loaded from tag files
 * and one shared data stream, all kept in static state. Call initTagMap, optionally addTagMap, and
 * setImageStream before any lookup. Every decoded bitmap also goes into a shared cache so
 * releaseAll can recycle them together.
 */
package com.solbelor.imageConvert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageUtil {
	private static InputStream _in;
	private static HashMap<String, Tag> _map;
	private static ArrayList<Bitmap> cache = new ArrayList<Bitmap>();

	public static void initTagMap(InputStream is) throws IOException {
		ImageCreate ic = new ImageCreate(is);
		ic.convertToImage();
		_map = ic.getMap();
		is.close();
	}

	/**
	 * Merges another index into the current one; an entry whose name already exists replaces the
	 * old Tag.
	 */
	public static void addTagMap(InputStream is) throws IOException {
		ImageCreate ic = new ImageCreate(is);
		ic.convertToImage();
		_map.putAll(ic.getMap());
		is.close();
	}

	public static void setImageStream(InputStream in) {
		_in = in;
	}

	/**
	 * The name must be in the index; an unknown name gives a null Tag and this lookup throws.
	 */
	public static Bitmap getBitmap(String name) {
		Tag tag = _map.get(name);
		return decodeBitmap(_in, tag.seek, tag.length);
	}

	public static Bitmap getBitmap(Bitmap bg, String name) {
		Tag tag = _map.get(name);
		return decodeBitmap(bg, _in, tag.seek, tag.length);
	}

	public static Bitmap[] getBitmapArray(String name, int num) {
		if (num > 0) {
			Bitmap [] imgs = new Bitmap[num];

			for (int i = 0; i < imgs.length; i++) {
				// Frames are looked up as name_0 up to name_(num-1): walk with num 3 reads walk_0,
				// walk_1 and walk_2.
				String key = name + "_" + String.valueOf(i);
				Tag tag = _map.get(key);
				imgs[i] = decodeBitmap(_in, tag.seek, tag.length);
			}

			return imgs;
		} else {
			return null;
		}
	}

	public static Bitmap[] getBitmapArray(Bitmap[] bs, String name, int num) {
		// Returns null, not the old array, when every existing frame is still usable, so callers
		// keep their current array in that case.
		if (isNeedReloadImages(bs)) {
			if (num > 0) {
				Bitmap[] imgs = new Bitmap[num];

				for (int i = 0; i < imgs.length; i++) {
					String key = name + "_" + String.valueOf(i);
					Tag tag = _map.get(key);
					imgs[i] = decodeBitmap(_in, tag.seek, tag.length);
				}

				return imgs;
			}
		}
		return null;
	}

	public static boolean isNeedReloadImages(Bitmap[] imgs) {
		boolean needReload = false;

		if (imgs == null) {
			needReload = true;
		} else if (imgs != null && imgs.length > 0) {
			for (int i = 0; i < imgs.length; i++) {
				if (imgs[i] == null) {
					needReload = true;
					break;
				} else if (imgs[i].isRecycled()) {
					needReload = true;
					break;
				}
			}
		}

		return needReload;
	}

	public static Bitmap decodeBitmap(Bitmap bitmap, InputStream in, int start, int length) {
		// A live bitmap is not replaced: the method then returns null without touching the stream.
		if (bitmap == null || bitmap.isRecycled()) {
			in.mark(Integer.MAX_VALUE);
			try {
				// A stream may skip or read fewer bytes a call; DataInputStream goes on until all are.
				DataInputStream din = new DataInputStream(in);
				din.skipBytes(start);
				byte[] data = new byte[length];
				din.readFully(data);
				in.reset();
				return decodeBitmap(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	public static Bitmap decodeBitmap(InputStream in, int start, int length) {
		Bitmap bitmap = null;

		// The mark sits at the stream's current position, the base that offsets are counted from,
		// and reset returns there so the next lookup starts from the same base. A stream without
		// mark support fails at reset, and null is returned.
		in.mark(Integer.MAX_VALUE);

		try {
			DataInputStream din = new DataInputStream(in);
			din.skipBytes(start);
			byte[] data = new byte[length];
			din.readFully(data);
			in.reset();
			bitmap = decodeBitmap(data);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	public static Bitmap decodeBitmap(byte[] data) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		synchronized (cache) {
			cache.add(bitmap);
		}
		return bitmap;
	}

	public static void releaseStream() {
		try {
			if (_in != null) {
				_in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void releaseAll() {
		synchronized (cache) {
			for (Bitmap b : cache) {
				recycle(b);
			}

			cache.clear();
		}
		System.gc();
	}

	public static void recycle(Bitmap bitmap) {

		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
