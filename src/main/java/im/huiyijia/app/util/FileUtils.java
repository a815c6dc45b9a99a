/*
 * Helpers for local files: deleting by path, turning a Uri into a file path, and opening a file in
 * another app. openFile builds a file Uri and pairs it with the MIME type getMimeType picks from
 * the extension. An unknown extension falls back to a wildcard type, so any viewer can be offered.
 */
package im.huiyijia.app.util;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

public class FileUtils {

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /**
     * File path of a file:// or content:// Uri; for a content Uri without a data column the Uri's
     * own path is returned.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        // The Uri's own path is the default, kept for file Uris and whenever the query yields no
        // usable data column.
        String data = uri.getPath();
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex gives -1 when the provider lacks the column, and a null value
                    // is also skipped so the default path survives.
                    if (index > -1 && cursor.getString(index) != null) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 用其他应用打开本地文件，类型由后缀决定
     */
    public static void openFile(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a context that is not an Activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), getMimeType(file.getName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private static String getMimeType(String name) {
        // Everything after the last dot, lowercased; with no dot lastIndexOf gives -1, so the
        // whole name is used, and "README" maps to the wildcard type.
        String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (suffix.equals("pdf")) {
            return "application/pdf";
        } else if (suffix.equals("doc") || suffix.equals("docx") || suffix.equals("word")) {
            return "application/msword";
        } else if (suffix.equals("xls") || suffix.equals("xlsx") || suffix.equals("excel")) {
            return "application/vnd.ms-excel";
        } else if (suffix.equals("ppt") || suffix.equals("pptx")) {
            return "application/vnd.ms-powerpoint";
        } else if (suffix.equals("rar")) {
            return "application/x-rar-compressed";
        }
        return "*/*";
    }
}
