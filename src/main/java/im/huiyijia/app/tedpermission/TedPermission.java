package im.huiyijia.app.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
     * Calls onPermissionGranted when every permission is granted. Otherwise the screen (a
     * FragmentActivity) asks the user for the missing ones, and the listener hears the answer:
     * onPermissionGranted, or onPermissionDenied with the ones still refused.
     */
    public void check() {
        ArrayList<String> denied = denied(mContext, mPermissions);
        if (denied.isEmpty()) {
            mListener.onPermissionGranted();
            return;
        }
        Asker asker = new Asker();
        asker.listener = mListener;
        asker.permissions = mPermissions;
        asker.setRetainInstance(true);
        ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction().add(asker, "TedPermission").commitNow();
        asker.requestPermissions(denied.toArray(new String[denied.size()]), 1);
    }

    private static ArrayList<String> denied(Context context, String[] permissions) {
        ArrayList<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * A fragment without a view that receives the user's answer to the request and hands it to
     * the listener.
     */
    public static class Asker extends Fragment {
        private PermissionListener listener;
        private String[] permissions;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
            ArrayList<String> denied = denied(getActivity(), permissions);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied(denied);
            }
        }
    }
}
