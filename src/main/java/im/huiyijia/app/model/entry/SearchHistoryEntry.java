/*
 * Holds one saved search word and its id with no Gson annotations; the two-argument constructor
 * copies both values unchanged.
 */
package im.huiyijia.app.model.entry;

public class SearchHistoryEntry extends BaseEntry {
    /**
     * Boxed, so an entry from the no-arg constructor has a null id until setWordId is called.
     */
    private Long wordId;
    private String searchWord;
    
    public SearchHistoryEntry() {
    }

    public SearchHistoryEntry(Long wordId, String searchWord) {
        this.wordId = wordId;
        this.searchWord = searchWord;
    }
    
    public Long getWordId() {
        return wordId;
    }

    public void setWordId(Long wordId) {
        this.wordId = wordId;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

}
