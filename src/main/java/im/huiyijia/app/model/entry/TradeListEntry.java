/*
 * Holds one trade item from a list response, with Gson mapping the camel-case keys tradeId,
 * tradeName, defaultLogoPath and tradeHeat onto string fields. Unlike TradeEntry, this class keeps
 * the identifier as a String and does not extend BaseEntry.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

public class TradeListEntry {


    @SerializedName("tradeId")
    private String tradeId;

    @SerializedName("tradeName")
    private String tradeName;

    @SerializedName("defaultLogoPath")
    private String defaultLogoPath;

    @SerializedName("tradeHeat")
    private String tradeHeat;

    /**
     * Starts false and has no annotation, so Gson also reads and writes it under the key isChoice.
     */
    private boolean isChoice = false;

    public boolean getIsChoice() {
        return isChoice;
    }

    public void setIsChoice(boolean isChoice) {
        this.isChoice = isChoice;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getDefaultLogoPath() {
        return defaultLogoPath;
    }

    public void setDefaultLogoPath(String defaultLogoPath) {
        this.defaultLogoPath = defaultLogoPath;
    }

    public String getTradeHeat() {
        return tradeHeat;
    }

    public void setTradeHeat(String tradeHeat) {
        this.tradeHeat = tradeHeat;
    }
}
