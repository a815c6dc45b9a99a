package im.huiyijia.app.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * 权限检查: new TedPermission(context).setPermissionListener(l).setPermissions(...).check()
 */
public class TedPermission {

    private Context mContext;
    private PermissionListener mListener;
    private String[] mPermissions;

    public TedPermission(Context context) {
        mContext = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        mListener = listener;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /**
     * Calls onPermissionGranted when every permission is granted. Otherwise it calls
     * onPermissionDenied with the missing ones and, from an Activity, asks the user for them, so a
     * later check can pass.
     */
    public void check() {
        ArrayList<String> denied = new ArrayList<String>();
        for (String permission : mPermissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            mListener.onPermissionGranted();
            return;
        }
        if (mContext instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) mContext, denied.toArray(new String[denied.size()]), 0);
        }
        mListener.onPermissionDenied(denied);
    }
}
