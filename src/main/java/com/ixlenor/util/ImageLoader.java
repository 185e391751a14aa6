package com.ixlenor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixlenor.levelselect.GameView;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageLoader {

	/**
	 * Reads a 4-byte big-endian length, e.g. bytes 00 00 01 2C give 300; returns 0 on IOException.
	 */
	private static int readLength(InputStream ins)
	{
		int i = 0;
		try {
			int high = ((ins.read() << 24) & 0xff000000)
					+ ((ins.read() << 16) & 0x00ff0000)
					+ ((ins.read() << 8) & 0x0000ff00);
			i = ((ins.read() << 0) & 0x000000ff) + high;
		}
		catch (IOException e) {	e.printStackTrace(); }
		
		return i;
	}
	
	/**
	 * Returns null when the resource cannot be read.
	 */
	public static Bitmap loadImage(int resId)
	{
		try {
			InputStream ins = GameView.resources.openRawResource(resId);
			int length = readLength(ins);
			
			// PNG signature and IHDR chunk header, stripped from the stored resource
			byte[] png = new byte[16+length];
			byte[] offs = {(byte)0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A, 0x00, 0x00, 0x00, 0x0D, 0x49, 0x48, 0x44, 0x52};
			
			for (int i = 0; i < 16; i++)
				png[i] = offs[i];
			
			// A stream may hand over fewer bytes per read than asked, so read until all are in.
			new DataInputStream(ins).readFully(png, 16, length);
			ins.close();
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			// Purgeable pixels may be dropped under memory pressure and decoded again from the
			// byte array.
			options.inPurgeable = true;
			options.inTempStorage = new byte[12*1024];
			return BitmapFactory.decodeByteArray(png, 0, png.length, options);
		}
		catch (IOException e) {	e.printStackTrace(); }
		
		return null;
	}
}
