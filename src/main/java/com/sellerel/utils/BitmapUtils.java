/*
 * Decodes, scales, crops and rounds Android bitmaps, and cuts single frames out of a seek-preview
 * sprite sheet. Both file decoding paths read the image bounds first. They then derive a
 * power-of-two sample size from the longer side and decode again with subsampling.
 * createCircleThumbnail chains scaleAndCrop, which relies on scaleBitmap returning an image that
 * covers the requested box, with getRoundedBitmap masking the result to a circle. Caught failures
 * are logged and turned into null results, so callers check for null.
 */
package com.sellerel.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public abstract class BitmapUtils {

  private static String logTag = "BitmapUtils";

  /**
   * Kept in its own method so the API 11 field access carries TargetApi; callers invoke it only
   * after checking SDK_INT.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  private static void setMutable(BitmapFactory.Options options) {
    options.inMutable = true;
  }

  /**
   * Calculates inSampleSize required for down sampling an Image.
   *
   * @param options   BitmapFactory options for image
   * @param reqLength the desired length of the loaded image (height or
   *                  width, whichever is larger)
   * @return (int)inSampleSize
   */
  public static int calculateInSampleSize(BitmapFactory.Options options, int reqLength) {
    // Raw height and width of image
    int inSampleSize = 1;
    int imageLength = Math.max(options.outHeight, options.outWidth);
    double reqSampleSize = (double) reqLength / (double) imageLength;
    // Rounding log base 0.5 of the ratio gives the power of two nearest to imageLength /
    // reqLength, not the largest one keeping the image at or above reqLength. Example: a 4000 px
    // longest side with reqLength 1200 gives ratio 0.3 and power round(1.74) = 2, so the sample
    // size is 4 and the decode is 1000 px.
    int power = (int) Math.round(Math.log(reqSampleSize) / Math.log(0.5d));
    // When reqLength is about 1.42 times the image or more, the power is negative and the cast
    // turns 0.5 or less into 0, which BitmapFactory treats like 1.
    inSampleSize = (int) Math.pow(2d, power);
    return inSampleSize;
  }

  public static Bitmap decodeSampledFromDescriptor(FileDescriptor fd, int reqLength) {
    // Decode the bounds first
    // To calculate inSampleSize
    BitmapFactory.Options options = new BitmapFactory.Options();
    // With this set, the first decode returns no bitmap and only fills outWidth and outHeight for
    // calculateInSampleSize.
    options.inJustDecodeBounds = true;
    options.inDither = false;
    options.inPurgeable = true;
    options.inInputShareable = true;
    options.inTempStorage = new byte[32 * 1024];
    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

    BitmapFactory.decodeFileDescriptor(fd, null, options);
    options.inSampleSize = calculateInSampleSize(options, reqLength);

    // Must be cleared before the second decode, otherwise that decode would again return only
    // bounds.
    options.inJustDecodeBounds = false;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) setMutable(options);

    return BitmapFactory.decodeFileDescriptor(fd, null, options);
  }

  public static Bitmap decodeSampledFromStream(InputStream is, int reqLength) {
    // Decode the bounds first
    // To calculate inSampleSize
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    options.inDither = false;
    options.inPurgeable = true;
    options.inInputShareable = true;
    options.inTempStorage = new byte[32 * 1024];

    byte[] data;
    try {
      // The whole stream is buffered because it is decoded twice and a general InputStream cannot
      // be rewound; a read error returns null.
      data = readAll(is);
    } catch (IOException e) {
      Log.e(logTag, "Error in reading stream", e);
      return null;
    }

    // Bounds-only pass over the buffered bytes; unlike the descriptor path, no preferred config is
    // set, so the decoder default applies.
    BitmapFactory.decodeByteArray(data, 0, data.length, options);
    options.inSampleSize = calculateInSampleSize(options, reqLength);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) setMutable(options);

    options.inJustDecodeBounds = false;

    return BitmapFactory.decodeByteArray(data, 0, data.length, options);
  }

  private static byte[] readAll(InputStream is) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    int n;
    // Copies in 8 KB chunks until read returns -1; the stream is left open for the caller to
    // close.
    while ((n = is.read(buffer)) != -1) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }

  public static Bitmap createCircleThumbnail(Bitmap source, int diameter) {
    Bitmap thumbnail =
        BitmapUtils.scaleAndCrop(source, diameter, diameter);
    // Integer division: an odd diameter such as 101 gives radius 50.
    int radius = diameter / 2;
    // A null from scaleAndCrop passes straight through, because getRoundedBitmap returns a null
    // input unchanged.
    thumbnail = BitmapUtils.getRoundedBitmap(thumbnail, radius);
    return thumbnail;
  }

  public static Bitmap getRoundedBitmap(Bitmap bitmap, int radius) {
    if (bitmap == null || radius <= 0) {
      return bitmap;
    }
    Bitmap roundedBitmap = null;
    try {
      roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
          Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(roundedBitmap);
      Paint paint = new Paint();
      Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

      paint.setAntiAlias(true);
      canvas.drawARGB(0, 0, 0, 0);
      paint.setColor(Color.WHITE);
      canvas.drawCircle(rect.centerX(), rect.centerY(), radius, paint);

      // SRC_IN keeps source pixels only where the white circle has alpha, so the image is masked
      // to an anti-aliased circle on a transparent background.
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      canvas.drawBitmap(bitmap, rect, rect, paint);
    } catch (Throwable t) {
      Log.e(logTag, "Error in creating rounded bitmap", t);
    }
    return roundedBitmap;
  }

  public static Bitmap scaleBitmap(Bitmap source, int reqWidth, int reqHeight, boolean respectRatio) {
    if (source == null || reqWidth <= 0 || reqHeight <= 0) {
      return null;
    }
    Bitmap scaledBitmap = null;
    final int sourceWidth = source.getWidth();
    final int sourceHeight = source.getHeight();
    if (sourceWidth == reqWidth && sourceHeight == reqHeight) {
      // An exact size match returns the source object itself, so recycling the result also
      // recycles the source.
      scaledBitmap = source;
    } else {
      int scaledWidth = reqWidth;
      int scaledHeight = reqHeight;
      // The width is matched first; if the height then falls short, the height is matched instead,
      // so the result covers the box. Example: 400x200 into 100x100 gives height 50, so the result
      // becomes 200x100; 200x400 gives 100x200.
      if (respectRatio) {
        scaledHeight = (sourceHeight * scaledWidth) / sourceWidth;
        if (scaledHeight < reqHeight) {
          scaledWidth = (sourceWidth * reqHeight) / sourceHeight;
          scaledHeight = reqHeight;
        }
      }
      try {
        scaledBitmap = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
      } catch (Throwable t) {
        Log.e(logTag, "Error in scaling upto required width and/or height", t);
      }
    }
    return scaledBitmap;
  }

  public static Bitmap decodeSampledFile(File f, int reqLength) {
    Bitmap result = null;
    // Asks for a garbage collection before decoding; the runtime may ignore it.
    System.gc();
    if (f != null) {
      FileInputStream fis = null;
      try {
        fis = new FileInputStream(f);
        FileDescriptor fd = fis.getFD();
        // The descriptor path is used whenever getFD returns a descriptor; the stream path is only
        // a fallback.
        if (fd != null) {
          result = BitmapUtils.decodeSampledFromDescriptor(fd, reqLength);
        } else {
          result = BitmapUtils.decodeSampledFromStream(fis, reqLength);
        }
      } catch (FileNotFoundException fnfe) {
        fnfe.printStackTrace();
      } catch (IOException ioe) {
        ioe.printStackTrace();
      } finally {
        if (fis != null) {
          try {
            fis.close();
          } catch (IOException e) {
            //absorb me
          }
        }
      }
    }
    return result;
  }

  public static Bitmap scaleAndCrop(Bitmap source, int reqWidth, int reqHeight) {
    Bitmap scaledBitmap = null;
    scaledBitmap = BitmapUtils.scaleBitmap(source, reqWidth, reqHeight, true);
    if (scaledBitmap == null) {
      return null;
    }
    final int scaledWidth = scaledBitmap.getWidth();
    final int scaledHeight = scaledBitmap.getHeight();
    Bitmap modifiedBitmap = scaledBitmap;
    // scaleBitmap makes one side equal the request, so at most one side overflows and is
    // centre-cropped. Example: 200x100 for 100x100 gives xOffset 100, and the crop starts at x 50
    // with width 100.
    if (scaledWidth > reqWidth) {
      int xOffset = (scaledWidth - reqWidth);
      // cut it
      try {
        scaledBitmap =
            Bitmap.createBitmap(scaledBitmap, xOffset / 2, 0, scaledWidth - xOffset, scaledHeight);
      } catch (Throwable t) {
        Log.e(logTag, "Error in horizontal_line cropping", t);
        // A failed crop returns null rather than the uncropped scaled bitmap.
        scaledBitmap = null;
      }
    } else if (scaledHeight > reqHeight) {
      int yOffset = (scaledHeight - reqHeight);
      // cut it
      try {
        scaledBitmap =
            Bitmap.createBitmap(scaledBitmap, 0, yOffset / 2, scaledWidth, scaledHeight - yOffset);
      } catch (Throwable t) {
        Log.e(logTag, "Error in horizontal_line cropping", t);
        scaledBitmap = null;
      }
    } else {
      scaledBitmap = modifiedBitmap;
    }
    return scaledBitmap;
  }

  /**
   * Maps a position to one cell of a sprite laid out as 20 rows by 10 columns, 200 frames spread
   * over the duration, and crops w by h pixels from that cell's corner.
   */
  public static Bitmap getSeekThumbnail(long position, long duration, Bitmap loadedImage,
                                 int h, int w) {

    // Milliseconds to whole seconds; durations of 60 s or less leave row and column at 0, the
    // first frame.
    long d = duration / 1000;
    long c = position / 1000;

    int row = 0;
    int col = 0;

    if (d > 60) {
      int frequency = 10;
      float time = (float) (d / 200.0);

      System.out.println("" + time);
      float timeInterval = frequency * time;
      // For duration 400 s, time is 2 s and a row spans 20 s. Position 45 s gives row 2, and (5 /
      // 2) - 1 gives column 1. Because d > 60, the divisor is above 3 and never zero.
      int r = (int) (c / timeInterval);

      col = (int) ((c % timeInterval) / time) - 1;
      // A zero remainder wraps to column 9 of the previous row. Example with 400 s: position 40 s
      // gives r 2 and (0 / 2) - 1 = -1, so row 1, column 9; before the first frame it clamps to 0,
      // 0.
      if (col < 0) {
        col = 9;
        r = r - 1;
        if (r < 0) {
          r = 0;
          col = 0;
        }
      }

      row = r;
    }

    Log.d(logTag, "getSeekThumbnail: " + row + ":" + col);

    int spritHeight = loadedImage.getHeight();
    int spritWidth = loadedImage.getWidth();

    // Cells are a twentieth of the sprite height and a tenth of its width; w and h come from the
    // caller and must fit inside the sprite, or createBitmap throws.
    int hi = spritHeight / 20;
    int y = row * hi;

    int wi = spritWidth / 10;
    int x = col * wi;

    Log.d(logTag, "getSeekThumbnail: width:" + wi + ":height:" + hi);
    Log.d(logTag, "getSeekThumbnail: " + y + ":" + x);
    //create another bitmap for one frame
    return Bitmap.createBitmap(loadedImage, x, y, w, h);
  }
}
