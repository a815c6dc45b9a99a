package im.huiyijia.app.model.entry;

/**
 * 标签 of a square record. Only the type is used.
 */
public class TagEntry extends BaseEntry {
}
