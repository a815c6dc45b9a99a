/*
 * Holds two card counters read by Gson. The keys differ in style, ask_num with an underscore and
 * receiveNum in camel case, so each must match the server's key exactly.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

public class CardStatus {

    @SerializedName("ask_num")
    private int askNum;//待处理名片数量

    @SerializedName("receiveNum")
    private int receiveNum;//收到的所有名片数量

    public int getAskNum() {
        return askNum;
    }

    public void setAskNum(int askNum) {
        this.askNum = askNum;
    }

    public int getReceiveNum() {
        return receiveNum;
    }

    public void setReceiveNum(int receiveNum) {
        this.receiveNum = receiveNum;
    }
}
