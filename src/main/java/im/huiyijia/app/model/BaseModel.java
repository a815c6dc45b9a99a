/*
 * Gives every model a registry of callbacks, keyed by interface class.
 */
package im.huiyijia.app.model;

import java.util.HashMap;
import java.util.Map;

public class BaseModel {
    // 存放回调接口的集合
    private static Map<Class<?>, Object> mCallbackMap = new HashMap<Class<?>, Object>();

    public static final int VALIDATION_OK = 0;

    /**
     * Stores into a static map that all models share, so there is one callback per interface class
     * app-wide; registering again for the same class replaces the earlier one.
     */
    public <T> void putCallback(Class<T> clazz, T targetCallBack) {
        mCallbackMap.put(clazz, targetCallBack);
    }

    protected <T> T getCallback(Class<T> clazz) {
        // Returns null when nothing is registered; Class.cast throws if the stored object is not
        // of type clazz.
        return clazz.cast(mCallbackMap.get(clazz));
    }

    protected <T> boolean hasCallback(Class<T> clazz) {
        return mCallbackMap.containsKey(clazz);
    }

}
