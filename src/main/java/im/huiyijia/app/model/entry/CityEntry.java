/*
 * Plain holder for a city's name, coordinates and region code, filled through setters. No field
 * has a SerializedName, so any Gson mapping uses the Java names as they stand.
 */
package im.huiyijia.app.model.entry;

/**
 * 城市. regionCode 0 stands for the whole country ("全国").
 */
public class CityEntry extends BaseEntry {

    private String cityName;

    /**
     * Latitude and longitude are primitive doubles, so an unset coordinate reads as 0.0, not null.
     */
    private double latitude;

    private double longitude;

    // 城市代码
    private int    regionCode;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(int regionCode) {
        this.regionCode = regionCode;
    }

}
