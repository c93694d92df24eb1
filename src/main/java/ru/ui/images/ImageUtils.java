/*
 * scaleImage resamples an image to any target size, and fetchImage downloads and decodes an image
 * over HTTP, returning null on any failure. scaleImage steps through source pixels by whole-pixel
 * strides plus error terms, and blends each output pixel from a 2×2 neighbourhood. The result is
 * built with alpha processing off.
 */
package ru.ui.images;

import javax.microedition.lcdui.Image;

import ru.net.oblenex.HttpUtils;

public final class ImageUtils {

	/**
	 * Bilinear scaling with fixed-point weights that sum to 65536.
	 */
	public static final Image scaleImage(Image src, int w2, int h2) {
		int w1 = src.getWidth();
		int h1 = src.getHeight();
		
		int[] pixels1 = new int[w1 * h1];
		src.getRGB(pixels1, 0, w1, 0, 0, w1, h1);
		
		int[] pixels2 = new int[w2 * h2];
		
		int l = pixels1.length;
		int index2 = 0;
					
		// A full row of x steps already advances exactly w1 pixels, so ystep adds only the
		// remaining whole source rows. With h1 100 and h2 50 it adds one more row, two in all.
		int ystep = (h1 / h2 - 1) * w1;
		int yfract = h1 % h2;
		int xstep = w1 / w2;
		// The horizontal step is split into whole pixels and a remainder. With w1 100 and w2 30,
		// xstep is 3 and xfract is 10, so every third output pixel advances one extra source
		// pixel.
		int xfract = w1 % w2;
		
		int y2 = 0, x2 = 0, index1 = 0, yerr = 0, xerr = 0;
		
		for(y2 = h2; y2 > 0; y2--) {
		    x2 = w2;
		    xerr = 0;
		
		    while (x2 > 0) {
		        int c;
		        int c0 = pixels1[index1];
		        // Neighbours past the end of the array fall back to c0 or c1, so the last row
		        // never reads out of bounds. At a row's right edge, c1 is the first pixel of the
		        // next row.
		        int c1 = index1 + 1 < l ? pixels1[index1 + 1] : c0;
		        int c2 = index1 + w1 < l ? pixels1[index1 + w1] : c0;
		        int c3 = index1 + w1 + 1 < l ? pixels1[index1 + 1 + w1] : c1;
		
		        // Fractions are in units of 1/256; xerr 15 with w2 30 gives xx 128, half way.
		        int xx = (xerr << 8) / w2;
		        int yy = (yerr << 8) / h2;
		        
		        int e3 = xx * yy;
		        int e2 = (yy << 8) - e3;
		        int e1 = (xx << 8) - e3;
		        
		        // e0 equals (256 - xx) × (256 - yy), so the four weights always total 65536 and
		        // each channel sum is the colour shifted left by 16.
		        int e0 = 65536 - e1 - e2 - e3;
		        
		        int r = (c0 >> 16) * e0 + (c1 >> 16) * e1 + (c2 >> 16) * e2 + (c3 >> 16) * e3;
		        // Masking keeps bits 16 to 23, where the weighted red lands.
		        c = 0x00ff0000 & r;
		        
		        int g = (c0 & 0xff00) * e0 + (c1 & 0xff00) * e1 + (c2 & 0xff00) * e2 + (c3 & 0xff00) * e3;
		        
		        int b = (c0 & 0xff) * e0 + (c1 & 0xff) * e1 + (c2 & 0xff) * e2 + (c3 & 0xff) * e3;
		        // Green lands in bits 24 to 31 and blue in bits 16 to 23. The unsigned shift by 16
		        // moves them into the green and blue byte positions.
		        c += (0xff000000 & g | 0x00ff0000 & b) >>> 16;
		        
		        pixels2[index2] = c;
					        index2 += 1;
		        index1 += xstep;
		        xerr += xfract;
		        if(xerr >= w2) {
		            xerr -= w2;
		            index1 += 1;
		        }
		        
		        x2--;
		    }
		    
		    index1 += ystep;
		    yerr += yfract;
		    if(yerr >= h2) {
		        yerr -= h2;
		        index1 += w1;
		    }
		}
		
		
		return Image.createRGBImage(pixels2, w2, h2, false);
	}
	
	/**
	 * length is passed to downloadBytes as its byte limit; 0 or less reads the whole response.
	 */
	public static Image fetchImage(String url, int length) {
		Image image = null;
		try {
			byte[] data = HttpUtils.downloadBytes(url, length);
			image = Image.createImage(data, 0, data.length);
		} catch (Exception e) { }
		
		return image;
	}
}
