/*
 * Provides static helpers that map sticker file names to drawable ids and copy a raw resource into
 * a file to share through a chooser Intent. They also store a rating flag in the default
 * SharedPreferences and show a two-choice dialog. shareImageWithFallback first copies into the app
 * cache as birthday.gif or birthday.jpg and shares a FileProvider content URI. If that copy
 * returns null or throws, shareImage copies into the GifLove folder on external storage and shares
 * a file Uri instead. Every copy reads through MainActivity.appContext, so that must be set before
 * any save or share call.
 */
package com.renrevan.happybirthdaystickers.stickers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.renrevan.happybirthdaystickers.MainActivity;
import com.renrevan.happybirthdaystickers.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StickerUtils {
    /**
     * Cuts the name at its first dot, so birth2_5.jpg becomes birth2_5, then looks it up as a
     * drawable in this app's package. getIdentifier returns 0 when no such drawable exists.
     */
    public static int getResourceId(Context context, String fileName) {
        Resources r = context.getResources();

        int pos = fileName.indexOf(".");
        String name = "";

        if (pos > -1) {
            name = fileName.substring(0, pos);
        } else {
            name = fileName;
        }
        return r.getIdentifier(name, "drawable", context.getPackageName());
    }

    public static Uri getFileUri(Context context, File file) {
        // The authority must match a FileProvider the app registers, and the file must lie under a
        // path that provider exposes; otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, "com.renrevan.happybirthdaystickers.fileprovider", file);
    }

    /**
     * Copies a raw resource into the external GifLove folder. A file already present there is
     * returned without copying again. Returns null, and deletes the partial file, when the copy
     * throws.
     */
    public static File saveResourceToFile(int resourceId, String fileName) {
        File file = null;
        InputStream in = null;
        OutputStream out = null;

        File dir = new File(getSaveDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // getSaveDir ends with a slash, so plain concatenation forms a valid path. A name without
        // a dot gets .jpg appended; for example, birth3_2 becomes .../GifLove/birth3_2.jpg.
        String saveFilePath = getSaveDir() + fileName;
        if (!saveFilePath.contains(".")) {
            saveFilePath += ".jpg";
        }

        file = new File(saveFilePath);
        if(!file.exists()) {
            try {
                in = MainActivity.appContext.getResources().openRawResource(resourceId);
                file.createNewFile();
                out = new FileOutputStream(saveFilePath);
                copyStream(in, out);
                in.close();
                in = null;

                out.flush();
                out.close();
                out = null;
            } catch (Exception e) {
                file.delete();
                file = null;
            } finally{
                if (in != null)
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                if (out != null)
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
        }

        return file;
    }

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1. Neither stream is closed here;
     * callers close them.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);

        }
    }

    /**
     * Shares a plain file Uri from the external save folder, with no read grant. It does nothing
     * when saveResourceToFile returns null. The analytics event is logged only after the chooser
     * starts; when no activity can handle it, a toast is shown instead.
     */
    public static void shareImage(Context context, int resourceId, String fileName) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        File imageFile = saveResourceToFile(resourceId, fileName);
        if (imageFile != null) {
            Uri uri = Uri.fromFile(imageFile);

            shareIntent.setType("image/*");

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            try {
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.send_dialog_title)));
                Bundle bundle = new Bundle();
                MainActivity.analytics.logEvent("clickToSendV5Before", bundle);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, "There are no social apps installed.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Chooses the output name by extension: any name containing .jpg becomes birthday.jpg, and
     * every other name becomes birthday.gif. For example, birth1_4.gif goes to cache/birthday.gif.
     * Only one cached file exists per type, and each call replaces it. A failed copy returns null;
     * only getCacheDirPath makes the method throw.
     */
    public static File saveTempImage(int resourceId, String fileName) throws Exception {
        File file = null;
        InputStream in = null;
        OutputStream out = null;

        File dir = new File(getCacheDirPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String resultFileName = "birthday.gif";
        if(fileName.contains(".jpg")) {
            resultFileName = "birthday.jpg";
        }

        String resultFilePath = getCacheDirPath() + resultFileName;

        file = new File(resultFilePath);
        // The old copy is removed first so each share sends the sticker that was just chosen.
        if(file.exists()) {
            file.delete();
        }

        try {
            in = MainActivity.appContext.getResources().openRawResource(resourceId);
            file.createNewFile();
            out = new FileOutputStream(resultFilePath);

            copyStream(in, out);
            in.close();
            in = null;

            out.flush();
            out.close();
            out = null;
        } catch (Exception e) {
            file = null;

        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return file;
    }

    public static String getSaveDir() {
        // The trailing slash lets callers append a file name directly.
        return Environment.getExternalStorageDirectory() + "/GifLove/";
    }

    /**
     * Throws a plain Exception when the cache directory is null or missing. shareImageWithFallback
     * catches it and falls back to shareImage.
     */
    public static String getCacheDirPath() throws Exception {
        File file = MainActivity.appContext.getCacheDir();

        if (file == null || !file.exists()) {
            throw new Exception();
        }

        return file.getAbsolutePath() + "/";
    }

    /**
     * Shares the cached copy through a content URI. It falls back to shareImage when the cache
     * copy returns null, when the copy throws, or when any later step throws.
     */
    public static void shareImageWithFallback(Context context, int resourceId, String fileName) {

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            File imageFile;

            try {
                imageFile = saveTempImage(resourceId, fileName);
                if (imageFile == null) {
                    shareImage(context, resourceId, fileName);
                    return;
                }
            } catch (Exception e) {
                shareImage(context, resourceId, fileName);
                return;
            }

            shareIntent.setType("image/*");
            Uri uri = getFileUri(context, imageFile);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app open the content URI that the FileProvider serves.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.send_dialog_title)));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, "There are no social apps installed.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // Reached on failures after the copy, such as an exception from getFileUri. The
            // exception message is logged under the event name Exception.
            shareImage(context, resourceId, fileName);
            Bundle bundle = new Bundle();
            bundle.putString("message", ex.getMessage());
            MainActivity.analytics.logEvent("Exception", bundle);
        }
    }

    public static void setRated(Context context, boolean rated) {
        // commit writes synchronously under the key RATE.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("RATE", rated).commit();
    }

    public static boolean isRated(Context context) {
        // Returns false when the flag was never stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("RATE", false);
    }

    /**
     * Returns false without showing anything when the context is null or is an Activity that is
     * finishing; otherwise it shows the list dialog and returns true. Tapping choice 0 runs
     * firstAction and choice 1 runs secondAction, while any further choices do nothing. Each
     * listener must be non-null if its choice can be tapped.
     */
    public static boolean showChoiceDialog(
            Context context,
            String title,
            String[] choices,
            final DialogInterface.OnClickListener firstAction,
            final DialogInterface.OnClickListener secondAction
    ) {

        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return false;
            }
        }

        // custom title
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        builder.setItems(choices, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {
                    case 0:
                        firstAction.onClick(dialog, 0);
                        break;
                    case 1:
                        secondAction.onClick(dialog, 1);
                        break;
                    default:
                        break;
                }
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

        return true;
    }
}
