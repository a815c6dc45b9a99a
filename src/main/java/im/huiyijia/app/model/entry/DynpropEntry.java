/*
 * Holds one dynamic property as Gson reads it from JSON: a name, an index string and two int
 * codes, each bound to a key by @SerializedName and reached through plain getters and setters.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

public class DynpropEntry {

    /**
     * Starts as an empty string, so getDynpropName() returns "" rather than null until a value is
     * set or parsed.
     */
    @SerializedName("dynprop_name")
    private String dynpropName = "";

    @SerializedName("dynprop_req")
    private int dynPropReq;

    @SerializedName("dynprop_index")
    private String dynpropIndex;

    @SerializedName("dynprop_type")
    private int dynpropType;

    public String getDynpropName() {
        return dynpropName;
    }

    public void setDynpropName(String dynpropName) {
        this.dynpropName = dynpropName;
    }

    public int getDynPropReq() {
        return dynPropReq;
    }

    public void setDynPropReq(int dynPropReq) {
        this.dynPropReq = dynPropReq;
    }

    public String getDynpropIndex() {
        return dynpropIndex;
    }

    public void setDynpropIndex(String dynpropIndex) {
        this.dynpropIndex = dynpropIndex;
    }

    public int getDynpropType() {
        return dynpropType;
    }

    public void setDynpropType(int dynpropType) {
        this.dynpropType = dynpropType;
    }
}
