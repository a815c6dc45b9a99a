/*
 * Serializable base with no fields, extended by several entry classes.
 */
package im.huiyijia.app.model.entry;

import java.io.Serializable;

public class BaseEntry implements Serializable {

    private static final long serialVersionUID = -1765603263605601821L;
}
