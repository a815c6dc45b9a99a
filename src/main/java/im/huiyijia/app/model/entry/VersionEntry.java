package im.huiyijia.app.model.entry;

/**
 * Reply of the fir.im version query. No caller reads a field of it.
 */
public class VersionEntry {
}
