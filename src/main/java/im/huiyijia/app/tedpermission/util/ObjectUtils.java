/*
 * Null-or-empty test for strings, maps, lists and object arrays.
 */
package im.huiyijia.app.tedpermission.util;

import java.util.List;
import java.util.Map;

public class ObjectUtils
{
    @SuppressWarnings("rawtypes")
    public static  boolean isEmpty(Object obj) {
        if (obj == null)
            return true;
        
        // Whitespace-only strings such as "  " count as empty because of trim.
        if ((obj instanceof String) && (((String)obj).trim().length() == 0)) {
            return true;
        }
        
        if (obj instanceof Map) {
            return ((Map)obj).isEmpty();
        }
        
        if (obj instanceof List) {
            return ((List)obj).isEmpty();
        }
        
        if (obj instanceof Object[]) {
            return ((Object[])(Object[])obj).length == 0;
        }
        
        // Any other non-null object, including a Set or an int[] (not an Object[]), is reported as
        // non-empty.
        return false;
    }
    
}
