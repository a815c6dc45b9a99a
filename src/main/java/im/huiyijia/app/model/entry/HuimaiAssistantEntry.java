package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * 助手资料, from /user/helper.
 */
public class HuimaiAssistantEntry extends BaseEntry {

    @SerializedName("name")
    private String                        name;

    @SerializedName("signature")
    private String                        signature;

    @SerializedName("introduce")
    private String                        introduce;

    /**
     * Each map is label -> phone. Declared with HashMap so that Gson builds HashMaps; the caller
     * casts the first element to HashMap.
     */
    @SerializedName("contact")
    private List<HashMap<String, String>> contact;

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }

    public String getIntroduce() {
        return introduce;
    }

    public List<HashMap<String, String>> getContact() {
        return contact;
    }

}
