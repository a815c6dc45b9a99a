/*
 * Holds two new-item counts, card_new_num and friend_new_num, which Gson parses into ints; a
 * missing key leaves its count at 0 instead of failing.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

public class AllStatus {
    @SerializedName("card_new_num")
    private int cardNewNum;

    @SerializedName("friend_new_num")
    private int friendNewNum;

    public int getCardNewNum() {
        return cardNewNum;
    }

    public void setCardNewNum(int cardNewNum) {
        this.cardNewNum = cardNewNum;
    }

    public int getFriendNewNum() {
        return friendNewNum;
    }

    public void setFriendNewNum(int friendNewNum) {
        this.friendNewNum = friendNewNum;
    }
}
