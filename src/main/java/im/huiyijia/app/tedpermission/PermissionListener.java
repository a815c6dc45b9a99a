/*
 * Receives a permission request's outcome: a grant, or the list of denied permission names.
 */
package im.huiyijia.app.tedpermission;

import java.util.ArrayList;

public abstract interface PermissionListener
{
    public abstract void onPermissionDenied(ArrayList<String> deniedPermissions);
    
    public abstract void onPermissionGranted();
}
