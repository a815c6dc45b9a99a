/*
 * Carries one tip text, which Gson fills from the tipWord JSON key; the setter stores its argument
 * unchanged.
 */
package im.huiyijia.app.model.entry;

import com.google.gson.annotations.SerializedName;

/**
 * 贴士
 */
public class TipEntry extends BaseEntry {
    private static final long serialVersionUID = 3490329145890585203L;

    @SerializedName("tipWord")
    private String tipWord;

    public String getTipWord() {
        return tipWord;
    }

    public void setTipWord(String setTips) {
        this.tipWord = setTips;
    }
}
