/*
 * Pairs a search word with a conference id in a plain holder with no Gson annotations, built
 * either empty or from both values.
 */
package im.huiyijia.app.model.entry;

public class SearchConfEntry extends BaseEntry {
    private String searchWord;
    /**
     * Primitive long, so the no-arg constructor leaves it 0 while searchWord stays null.
     */
    private long searchConfID;

    public SearchConfEntry() {
    }

    public SearchConfEntry(String searchWord, long searchConfID) {
        this.searchWord = searchWord;
        this.searchConfID = searchConfID;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public long getSearchConfID() {
        return searchConfID;
    }

    public void setSearchConfID(long searchConfID) {
        this.searchConfID = searchConfID;
    }
}
