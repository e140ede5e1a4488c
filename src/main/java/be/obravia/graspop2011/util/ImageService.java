/*
 * Scales images down by nearest-neighbour sampling. Each public method fixes one target dimension
 * and derives the other from the aspect ratio in MathFP fixed point, rounded up. It reads the
 * pixels into an int array, resamples them through resizeArray and builds a new RGB image. A
 * target at or above the current size returns the original image unchanged.
 */
package be.obravia.graspop2011.util;

import javax.microedition.lcdui.Image;

import org.kalmeo.util.MathFP;

/**
 * provides methods to resize an image
 */

public class ImageService {

	public static Image resizeImage(Image image, int width) {
		// current size
		int originalWidth = image.getWidth();
		
		if (width >= originalWidth) {
			return image;
		}

		int originalHeight = image.getHeight();
		
		
		// calculate required ratio
		int originalWidthFP = MathFP.toFP(originalWidth);
		int originalHeightFP = MathFP.toFP(originalHeight);
		int ratioFP = MathFP.div(originalWidthFP, MathFP.toFP(width));
		// Example: a 200x150 image scaled to width 100 gives a ratio of 2.0 and a height of
		// ceil(150 / 2.0) = 75.
		int heightFP = MathFP.ceil(MathFP.div(originalHeightFP, ratioFP));

		int height = MathFP.toInt(heightFP);


		// get original array 
		int[] originalRGB = new int[image.getWidth() * image.getHeight()];
		// getRGB fills the array row by row with a scanlength equal to the width, the same
		// y*width+x layout that resizeArray indexes.
		image.getRGB(originalRGB, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

		// calculate scaled array 
		int[] scaledRGB = resizeArray(originalRGB, image.getWidth(), image.getHeight(), width, height);

		// Passing true keeps the alpha channel read by getRGB in the new image.
		return Image.createRGBImage(scaledRGB, width, height, true);
	}
	

	public static Image resizeImageII(Image image, int height) {
		// current size
		int originalHeight = image.getHeight();
		
		if (height >= originalHeight) {
			return image;
		}

		int originalWidth = image.getWidth();
		
		
		// calculate required ratio
		int originalWidthFP = MathFP.toFP(originalWidth);
		int originalHeightFP = MathFP.toFP(originalHeight);
		// Same steps as resizeImage with width and height swapped: e.g. 300x200 scaled to height
		// 100 gives a ratio of 2.0 and a width of 150.
		int ratioFP = MathFP.div(originalHeightFP, MathFP.toFP(height));
		int widthFP = MathFP.ceil(MathFP.div(originalWidthFP, ratioFP));
		
		int width = MathFP.toInt(widthFP);


		// get original array 
		int[] originalRGB = new int[image.getWidth() * image.getHeight()];
		image.getRGB(originalRGB, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

		// calculate scaled array 
		int[] scaledRGB = resizeArray(originalRGB, image.getWidth(), image.getHeight(), width, height);

		return Image.createRGBImage(scaledRGB, width, height, true);
	}


	public static Image resizeImageHeight(Image image, int height) {
		// current size
		int originalHeight = image.getHeight();
		
		if (height >= originalHeight) {
			return image;
		}

		int originalWidth = image.getWidth();
		
		
		// calculate required ratio
		int originalWidthFP = MathFP.toFP(originalWidth);
		int originalHeightFP = MathFP.toFP(originalHeight);
		int ratioFP = MathFP.div(originalHeightFP, MathFP.toFP(height));
		// The result is the same as resizeImageII.
		int widthFP = MathFP.ceil(MathFP.div(originalWidthFP, ratioFP));
		
		int width = MathFP.toInt(widthFP);


		// get original array 
		int[] originalRGB = new int[image.getWidth() * image.getHeight()];
		image.getRGB(originalRGB, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

		// calculate scaled array 
		int[] scaledRGB = resizeArray(originalRGB, image.getWidth(), image.getHeight(), width, height);

		return Image.createRGBImage(scaledRGB, width, height, true);
	}

	/**
	 * Each destination pixel copies the source pixel at the floored proportional position. For
	 * example, srcWidth 200 and dstWidth 100 map column 3 to column 6, so every other column is
	 * dropped; rows map the same way.
	 */
	private static int[] resizeArray(int[] src, int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
		int[] dst = new int[dstWidth * dstHeight];
		for (int yy = 0; yy < dstHeight; yy++) {
			int dy = yy * srcHeight / dstHeight;
			for (int xx = 0; xx < dstWidth; xx++) {
				int dx = xx * srcWidth / dstWidth;
				dst[(dstWidth * yy) + xx] = src[(srcWidth * dy) + dx];
			}
		}
		return dst;
	}

}
