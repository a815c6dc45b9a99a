/*
 * Holds one banner record that Gson fills from JSON keys spelled like the field names, and extends
 * BaseEntry so it can also travel in Java serialized form. One constructor sets only the image,
 * the other sets every stored field, and the rest is plain getters and setters with no null
 * substitution.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

public class BannerEntry extends BaseEntry {

    /**
     * Pinning the id stops Java serialization from computing one from the class shape, so adding
     * or removing a field does not by itself break reading older serialized banners.
     */
    private static final long serialVersionUID = -2810111809915692744L;

    @SerializedName("bannerName")
    private String            bannerName;

    @SerializedName("bannerType")
    private String            bannerType;

    @SerializedName("bannerValue")
    private String            bannerValue;

    @SerializedName("createTime")
    private String            createTime;

    /**
     * Kept as text, so comparing two orders as strings puts "10" before "9"; parse it first if
     * numeric order is needed.
     */
    @SerializedName("order")
    private String            order;

    /**
     * A primitive long, so a JSON payload without "hit" leaves it at 0 rather than null.
     */
    @SerializedName("hit")
    private long              hit;

    @SerializedName("version")
    private String            version;

    @SerializedName("bannerImg")
    private String            bannerImg;

    /**
     * Only the image is set; every String field stays null and hit stays 0.
     */
    public BannerEntry(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public BannerEntry(String bannerName, String bannerType, String bannerValue, String createTime, String order, long hit,
            String mongo_Object_id, String version, String bannerImg) {
        super();

        this.bannerName = bannerName;
        this.bannerType = bannerType;
        this.bannerValue = bannerValue;
        this.createTime = createTime;
        this.order = order;
        this.hit = hit;
        this.version = version;
        this.bannerImg = bannerImg;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerType() {
        return bannerType;
    }

    public void setBannerType(String bannerType) {
        this.bannerType = bannerType;
    }

    public String getBannerValue() {
        return bannerValue;
    }

    public void setBannerValue(String bannerValue) {
        this.bannerValue = bannerValue;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public long getHit() {
        return hit;
    }

    public void setHit(long hit) {
        this.hit = hit;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

}
