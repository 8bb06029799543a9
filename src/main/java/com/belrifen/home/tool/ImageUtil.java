/*
 * Turns bitmaps into circular crops, decodes image files at reduced sample sizes, writes JPEGs
 * under a kilobyte budget, rotates bitmaps, and opens files as streams, drawables, bitmaps or
 * bytes. The circle methods draw an opaque circle on a transparent ARGB_8888 canvas, then draw the
 * source with SRC_IN so only pixels under the circle survive. The sizing decoders make two passes:
 * a bounds-only decode to read dimensions without allocating pixels, then a real decode with an
 * inSampleSize derived from them. The stream helpers share createInputStream, which gives null for
 * a null path.
 */
package com.belrifen.home.tool;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    public static final String TAG = "ImageUtil";

    /**
     * Keeps the source's full size but sizes the circle from the width alone: for a 100x150 bitmap
     * the circle has centre (50,50) and radius 50, so everything below y=100 ends up transparent.
     */
    public static Bitmap getCircle(Bitmap bitmap) {

        //圆图片
        Bitmap circleImg = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleImg);

        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint();

        // Clears the new canvas to fully transparent so pixels outside the circle stay see-through
        // after compositing.
        canvas.drawARGB(0, 0, 0, 0);//与activity的背景颜色一致即可
        //描绘蒙边圆形，颜色为白色
        paint.setColor(0xffffffff);
        int w = bitmap.getWidth();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawCircle(w / 2, w / 2, w / 2, paint);
        //描绘从原图中截取的圆形图片
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return circleImg;
    }

    /**
     * Crops a square whose side is the shorter edge and masks it to a circle. For 300x200, roundPx
     * is 100, clip is 50, src is (50,0,250,200) and the output is 200x200; for 200x300, src is
     * (0,0,200,200), the top square. width/2 and the clip use integer division, so odd sizes lose
     * half a pixel.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        if (width <= height) {
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            // Overwriting height here, and width in the other branch, makes the createBitmap below
            // square.
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top,
                (int) dst_right, (int) dst_bottom);
        paint.setAntiAlias(true);// 设置画笔无锯齿
        paint.setFilterBitmap(true);
        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas
        canvas.drawCircle(roundPx, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置两张图片相交时的模式
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));  //设置canvas
        canvas.drawBitmap(bitmap, src, dst, paint); // 以Mode.SRC_IN模式合并bitmap和已经draw了的Circle

        return output;
    }

    /**
     * Halves the decode size while both halved sides stay at least 80 pixels. For 1000x600: scale
     * 1 halves to 500x300, scale 2 to 250x150, scale 4 to 125x75, which fails, so scale is 4 and
     * the result is about 250x150. A missing file returns null because the exception is caught and
     * b keeps its initial value.
     */
    public static Bitmap decodeFile(String fPath) {

        Bitmap b = null;

        int IMAGE_MAX_Size = 80;
        File f = new File(fPath);

        try {
            //Decode image size   
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Bounds-only pass, so a second stream is opened for the real decode.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(f), null, o);

            int scale = 1;
            while (o.outWidth / scale / 2 >= IMAGE_MAX_Size
                    && o.outHeight / scale / 2 >= IMAGE_MAX_Size)
                scale *= 2;


            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            System.out.println("scale===" + scale);
            b = BitmapFactory.decodeStream(new FileInputStream(f), null, o2);

        } catch (FileNotFoundException e) {
        }

        return b;
    }

    /**
     * Picks the sample size from the longer side's ratio to the request; the initial 2 is always
     * replaced. The rounded ratio maps as: 10 and up used directly, 8–9 gives 7, 5–7 gives 5, 3–4
     * gives 2, below 3 gives 1. For 4000x3000 with 800x600 requested the ratio is 5.0, so
     * inSampleSize is 5. Images within the request on both sides decode at 1; square images take
     * the height branch.
     */
    public static Bitmap calculateInsampleSize(String imgPath, int reqWidth, int reqHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        Log.i(TAG, "//imgWidth:" + imageWidth + "  imgHeight:" + imageHeight);

        int inSampleSize = 2;
        if (imageWidth > reqWidth || imageHeight > reqHeight) {
            if (imageWidth > imageHeight) {
                float loo = (float) ((float) imageWidth / (float) reqWidth);
                if (Math.round(loo) >= 10) {

                    inSampleSize = Math.round(loo);
                } else if (Math.round(loo) < 10 && Math.round(loo) >= 8) {
                    inSampleSize = 7;
                } else if (Math.round(loo) < 8 && Math.round(loo) >= 5) {
                    inSampleSize = 5;
                } else if (Math.round(loo) < 5 && Math.round(loo) >= 3) {
                    inSampleSize = 2;
                } else {
                    inSampleSize = 1;
                }
            } else {
                float loo = (float) ((float) imageHeight / (float) reqHeight);
                if (Math.round(loo) >= 10) {
                    inSampleSize = Math.round(loo);
                } else if (Math.round(loo) < 10 && Math.round(loo) >= 8) {
                    inSampleSize = 7;
                } else if (Math.round(loo) < 8 && Math.round(loo) >= 5) {
                    inSampleSize = 5;
                } else if (Math.round(loo) < 5 && Math.round(loo) >= 3) {
                    inSampleSize = 2;
                } else {
                    inSampleSize = 1;
                }
            }

        } else {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;
        options.inPurgeable = true;//同时设置才会有效
        // RGB_565 stores two bytes per pixel instead of four and has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;//减少50%内存
        // Must be false again, or the second decodeFile would return only bounds.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgPath, options);

    }

    /**
     * Lowers JPEG quality until the size in whole kilobytes (2047 bytes count as 1) is at most
     * needSize. The loop re-encodes at 100, 70, then 40, and stops when options reaches 10 before
     * encoding, so 40 is the lowest quality written. Any exception is printed and swallowed.
     */
    public static void saveImage(Bitmap bitmap, String newFilePath, int needSize) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            FileOutputStream fos = new FileOutputStream(new File(
                    newFilePath));

            int options = 100;
            while (baos.toByteArray().length / 1024 > needSize) {
                if (options == 10) {
                    break;
                }
                // Without reset the new encode would be appended to the old bytes and the size
                // check could never pass.
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 30;
            }

            fos.write(baos.toByteArray());
            fos.close();
            baos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same quality ladder as saveImage, but writes to the app's private internal storage via
     * openFileOutput in MODE_PRIVATE, replacing any file of that name.
     */
    public static void saveImages(Context context, Bitmap bitmap, String fileName, int needSize, boolean isRqCode) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);

            int options = 100;
            while (baos.toByteArray().length / 1024 > needSize) {
                if (options == 10) {
                    break;
                }
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 30;
            }

            if (isRqCode) {
                int rqSize = needSize;
                int rqQuality = 100;
                while (baos.toByteArray().length / 1024 > rqSize && options != 10) {
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, rqQuality, baos);
                    rqQuality -= 30;
                }
            }

            fos.write(baos.toByteArray());
            fos.close();
            baos.close();

            //重新从本地获取图片并赋值
            if (isRqCode) {
                // Runs only after fos is closed, so the read-back sees the whole file; it decodes
                // the private file against a 240x240 bound.
                compressImageFromFile(context, fileName, isRqCode, 240, 240);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decodes a private app file when isUseRecycleFile is true, otherwise a file-system path,
     * shrinking it to fit Hq_width x Hq_height. Each side's ratio is rounded up and the larger
     * wins: 1000x500 against 240x240 gives 5 and 3, so inSampleSize is 5 and the result is about
     * 200x100. A missing private file in the bounds pass is only printed; the second open then
     * throws FileNotFoundException.
     */
    public static Bitmap compressImageFromFile(Context context, String fileName, boolean isUseRecycleFile, int Hq_width, int Hq_height) throws FileNotFoundException {

        int width = Hq_width;
        int height = Hq_height;

        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        String res_path = fileName;

        if (isUseRecycleFile) {
            try {
                FileInputStream fis = context.openFileInput(res_path);
                BitmapFactory.decodeStream(fis, null, options);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            BitmapFactory.decodeStream(createInputStream(res_path), null, options);
        }
        options.inJustDecodeBounds = false;
        float w = options.outWidth;
        float h = options.outHeight;
        float hh = height;
        float ww = width;
        int be_w = (int) Math.ceil(w / ww);
        int be_h = (int) Math.ceil(h / hh);


        int be = 1;
        if (be_w > 1 || be_h > 1) {
            if (be_w > be_h) {
                be = be_w;
            } else {
                be = be_h;
            }
        }
        options.inSampleSize = be;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A fresh stream is opened because the bounds pass consumed the first one.
        return BitmapFactory.decodeStream(isUseRecycleFile ? context.openFileInput(res_path) : createInputStream(res_path), null, options);
    }

    /**
     * Returns null for a null bitmap instead of building an empty drawable.
     */
    public static Drawable bitmapToDrawable(Bitmap drawable, Resources res) {
        if (drawable == null)
            return null;
        BitmapDrawable bd = new BitmapDrawable(res, drawable);
        return bd;
    }

    /**
     * 流转成Stream
     */
    public static FileInputStream createInputStream(String file) throws FileNotFoundException {
        // A null path yields null, while a path that does not exist throws FileNotFoundException;
        // the caller owns the returned stream.
        FileInputStream is = null;
        if (file != null) {
            File f = new File(file);
            is = new FileInputStream(f);
        }
        return is;
    }

    public static FileInputStream createInputStream2(String file) throws FileNotFoundException {
        FileInputStream is = null;
        if (file != null) {
            File f = new File(file);
            is = new FileInputStream(f);
        }
        return is;
    }

    public static Drawable streamToDrawable2(String file, Resources res) throws FileNotFoundException {
        FileInputStream is = createInputStream2(file);
        if (is != null)
            return bitmapToDrawable(BitmapFactory.decodeStream(is), res);
        return null;
    }

    /**
     * 转动图片角度
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bm, int orientationDegree) {
        // Rotates about the origin and createBitmap shifts the result to fit, so 90 degrees turns
        // a 400x300 bitmap into 300x400.
        Matrix matrix = new Matrix();
        matrix.postRotate(orientationDegree);
        Bitmap returnBm = null;
        try {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        // If createBitmap ran out of memory, the original is returned untouched.
        if (returnBm == null) {
            returnBm = bm;
        }
        // createBitmap can return the source itself, so the original is recycled only when a
        // separate bitmap was made; callers must then use only the returned one.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }


    public static Drawable streamToDrawable(String file, Resources res) throws FileNotFoundException {
        FileInputStream is = createInputStream(file);
        if (is != null)
            return bitmapToDrawable(BitmapFactory.decodeStream(is), res);
        return null;
    }

    /**
     * 流转成Bitmap
     */
    public static Bitmap streamToBitmap(String file) throws FileNotFoundException {
        // Decodes at full size with two bytes per pixel; a null path yields null.
        FileInputStream is = createInputStream(file);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        if (is != null)
            return BitmapFactory.decodeStream(is, null, options);
        return null;
    }

    /**
     * 流转成Bytes
     */
    public static byte[] streamToBytes(String file) throws FileNotFoundException {
        // Reads the file in 1 KB chunks into memory until read reports end of stream.
        FileInputStream is = createInputStream(file);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024]; //缓冲数组
        int len;
        try {
            while ((len = is.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // The finally block still runs before this null is returned, so the stream is closed
            // on this path too.
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return outputStream.toByteArray();

    }

}
