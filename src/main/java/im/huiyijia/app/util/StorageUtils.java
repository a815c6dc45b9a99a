/*
 * Path of a ConferenceFiles folder in the public Downloads directory, ending in a separator so
 * file names append directly.
 */
package im.huiyijia.app.util;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

    /**
     * 资料下载目录，以分隔符结尾
     */
    public static final String FILE_ROOT = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath() + File.separator + "ConferenceFiles" + File.separator;
}
