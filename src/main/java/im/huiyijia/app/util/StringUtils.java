package im.huiyijia.app.util;

import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.entry.DataEntry;

import java.util.HashMap;
import java.util.Map;

public class StringUtils {

    /**
     * true when the string is neither null nor empty.
     */
    public static boolean isNotNull(String str) {
        return str != null && str.length() != 0;
    }

    /**
     * Display length: a non-ASCII character (for example Chinese) counts 2, any other 1. null gives 0.
     */
    public static int getLength(String str) {
        int length = 0;
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                length += str.charAt(i) > 127 ? 2 : 1;
            }
        }
        return length;
    }

    /**
     * 头像地址，原图
     */
    public static String replaceHeadImageUrl(String path) {
        return imagePath(path);
    }

    /**
     * 头像地址，size x size 像素
     */
    public static String replaceHeadImageUrl(String path, int size) {
        return imagePath(path) + "/" + size + "," + size;
    }

    /**
     * Logo地址，原图；调用方可再加 "/宽,高"
     */
    public static String replaceLogoImageUrl(String path) {
        return imagePath(path);
    }

    /**
     * Logo地址，width x height 像素
     */
    public static String replaceLogoImageUrl(String path, int width, int height) {
        return imagePath(path) + "/" + width + "," + height;
    }

    /**
     * 专题海报地址，width x height 像素
     */
    public static String replaceLogoImageUrl2(String path, int width, int height) {
        return replaceLogoImageUrl(path, width, height);
    }

    /**
     * The relative image path to put after Constant.IMAGE_HOST: always starts with "/", and is
     * empty for a null or empty path.
     */
    private static String imagePath(String path) {
        if (!isNotNull(path)) {
            return "";
        }
        return path.startsWith("/") ? path : "/" + path;
    }

    /**
     * 门票二维码图片地址（完整地址），size x size 像素
     */
    public static String getQRUrl(int ticketId, int size) {
        return Constant.IMAGE_HOST + "/qrcode/" + ticketId + "/" + size + "," + size;
    }

    /**
     * 下载资料的本地路径: FILE_ROOT + 文件名_ID.后缀
     */
    public static String getDatePath(DataEntry entry) {
        return StorageUtils.FILE_ROOT + entry.getFileName() + "_" + entry.getId() + "." + entry.getFileSuffix();
    }

    /**
     * 文件大小: one key, "KB" below 1 MB, otherwise "MB", with two decimals.
     */
    public static Map<String, Float> bytes2kb(long bytes) {
        Map<String, Float> map = new HashMap<String, Float>();
        if (bytes < 1024 * 1024) {
            map.put("KB", Math.round(bytes * 100f / 1024) / 100f);
        } else {
            map.put("MB", Math.round(bytes * 100f / (1024 * 1024)) / 100f);
        }
        return map;
    }

    /**
     * A like, collect or share count as shown: above 1000 in whole thousands, "2K+" for 2500.
     */
    public static String countText(int count) {
        return count > 1000 ? count / 1000 + "K+" : String.valueOf(count);
    }
}
