/*
 * Static helpers used across the app, covering screen metrics, the app's version, text formatting,
 * camera, gallery and crop intents, resolving picked image Uris to paths, and Glide's cache. The
 * class keeps no state. The intent helpers only start activities: results come back to the
 * caller's onActivityResult under the given request code. timeLong uses checkBlankSpace, the
 * version getters share getPackageInfo, getPath sends its queries to getDataColumn, and
 * getCacheSize passes a recursive folder walk to a size formatter.
 */
package com.jalmerio.app.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具方法
 */
public class AppUtils {

    /** null、空串或只有空白时为 true **/
    public static boolean checkBlankSpace(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds to the
     * nearest pixel. At density 2.75, 10dp gives 27.5 + 0.5 = 28.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The dimension is looked up by name in the platform resources. getIdentifier returns 0 when
     * no such resource exists, so the method then returns 0 instead of throwing.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * If the package lookup fails, the version code falls back to 0 and the version name falls
     * back to an empty string.
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * Looks up this app's own package with no flags. NameNotFoundException becomes null so that
     * each caller can apply its own default.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 是否有SD卡 **/
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 手机号中间四位显示为 * **/
    public static String phoneNoHide(String tel) {
        // Masking reads up to index 7, so shorter strings are returned unchanged and null becomes
        // an empty string. For 12345678901 the result is 123****8901.
        if (tel == null || tel.length() < 7) {
            return tel == null ? "" : tel;
        }
        return tel.substring(0, 3) + "****" + tel.substring(7);
    }

    /** 秒数转成 mm:ss，超过一小时为 HH:mm:ss **/
    public static String secToTime(int time) {
        // 3725 seconds gives 1 hour, 2 minutes and 5 seconds, shown as 01:02:05. 125 seconds has
        // no hour part, so it is shown as 02:05.
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    /** 评论时间（秒级时间戳）显示为“刚刚”“N分钟前”“N小时前”“N天前”或日期 **/
    public static String timeLong(String timestamp) {
        if (checkBlankSpace(timestamp)) {
            return "";
        }
        // The input is in seconds, so it is scaled to milliseconds for Date, and the age is then
        // taken back in whole seconds. Text that is not numeric makes parseLong throw
        // NumberFormatException.
        long time = Long.parseLong(timestamp.trim()) * 1000;
        long diff = (System.currentTimeMillis() - time) / 1000;
        // Each bucket truncates, so an age of 7199 seconds reads as 1 hour. A timestamp in the
        // future gives a negative age and falls into the first bucket.
        if (diff < 60) {
            return "刚刚";
        } else if (diff < 3600) {
            return diff / 60 + "分钟前";
        } else if (diff < 24 * 3600) {
            return diff / 3600 + "小时前";
        } else if (diff < 30 * 24 * 3600) {
            return diff / (24 * 3600) + "天前";
        }
        // An age of 30 days or more shows the absolute date in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** 拍照，结果写到 uri **/
    public static void takePicture(Activity activity, Uri imageUri, int requestCode) {
        // EXTRA_OUTPUT makes the camera app write the full photo to imageUri instead of returning
        // a thumbnail. The grant flags pass this app's access to that Uri on to the camera app.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 打开相册选图 **/
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /** 裁剪图片，结果写到 outputUri **/
    public static void cropImageUri(Activity activity, Uri orgUri, Uri outputUri, int aspectX, int aspectY, int width, int height, int requestCode) {
        // The extras ask for a crop at the given aspect ratio, scaled to width by height pixels
        // and saved as JPEG at outputUri. With return-data false, only the file carries the image,
        // not the result Intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(orgUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 相册返回的 Uri 对应的文件路径 **/
    public static String getPath(Context context, Uri uri) {
        // Document ids are split on the colon. External-storage ids look like volume:path and are
        // resolved under the primary external storage directory, without using the volume part.
        // Download ids are numeric row ids. Media ids look like type:id and choose the image,
        // video or audio table, so image:42 queries the images table with _id=42.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(split[0]));
                return getDataColumn(context, contentUri, null, null);
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Other content Uris are queried directly, and file Uris already hold the path. Any
            // other Uri, including a document Uri from an unlisted provider, returns null.
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the DATA column of the first matching row, or null when there is no cursor or no
     * row. The finally block closes the cursor on every path, including when getColumnIndexOrThrow
     * throws.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) : null;
        } finally {
            cursor.close();
        }
    }

    /** 清除图片缓存：内存缓存在主线程清，磁盘缓存在子线程清并等它完成 **/
    public static boolean clearGlideCache(final Context context) {
        try {
            // Glide clears memory only on the main thread, so that step is skipped on other
            // threads. Disk clearing must run off the main thread, which is why a worker thread
            // does it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            });
            thread.start();
            // join blocks until the disk cache is cleared. Only exceptions on the calling thread,
            // such as an interrupt while waiting, lead to false; exceptions inside the worker
            // thread do not reach this catch.
            thread.join();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 图片缓存大小 **/
    public static String getCacheSize(Context context) {
        // Measures only the folder Glide uses by default inside the app's cache directory.
        return getFormatSize(getFolderSize(new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR)));
    }

    /**
     * Sums file lengths recursively. listFiles returns null for a missing or unreadable directory,
     * which then counts as 0.
     */
    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFolderSize(f) : f.length();
            }
        }
        return size;
    }

    /**
     * Uses the largest unit the size reaches. 1536 bytes gives 1.50KB, 3145728 bytes gives 3.00MB,
     * and anything under 1024 prints as whole bytes.
     */
    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.CHINA, "%.2fGB", size / 1024f / 1024f / 1024f);
    }
}
