/*
 * Wraps one page of comments as Gson reads it: the list sits here and the paging field is
 * inherited, so callers read both from one object.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

import im.huiyijia.app.model.entry.CommentEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class CommentList extends BaseConfList {

    /**
     * Empty list when comment_list is absent; last_id comes from BaseConfList.
     */
    @SerializedName("comment_list")
    private List<CommentEntry> commentEntryList = new ArrayList<CommentEntry>();

    public List<CommentEntry> getCommentEntryList() {
        return commentEntryList;
    }

    /**
     * Accepts null, which would then replace the empty default list.
     */
    public void setCommentEntryList(List<CommentEntry> commentEntryList) {
        this.commentEntryList = commentEntryList;
    }
}
