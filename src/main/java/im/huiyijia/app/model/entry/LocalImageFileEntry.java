/*
 * Describes one album image by its id, its full-size and thumbnail URIs and its rotation, all set
 * through setters. The fields have no SerializedName, so Gson text uses the Java names as keys.
 */
package im.huiyijia.app.model.entry;

/**
 * 本地相册中的一张图片. Passed between the album screens as an extra and as Gson text.
 */
public class LocalImageFileEntry extends BaseEntry {

    // MediaStore 图片id
    private int    id;

    private String originalUri;

    /**
     * Separate from originalUri, so a list can show the smaller image while keeping the full one.
     */
    private String thumbnailUri;

    // 旋转角度
    private int    orientation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOriginalUri() {
        return originalUri;
    }

    public void setOriginalUri(String originalUri) {
        this.originalUri = originalUri;
    }

    public String getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(String thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

}
