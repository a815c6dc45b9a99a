/*
 * Photo source picker offering take a picture, pick from the album, show, or cancel. Camera and
 * album first request runtime permissions through TedPermission and act only in its callback, then
 * close the dialog. The camera choice only builds a target .jpg path under external storage and
 * hands it to the listener, which does the capturing. Show and cancel act at once.
 */
package im.huiyijia.app.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import im.huiyijia.app.R;
import im.huiyijia.app.tedpermission.PermissionListener;
import im.huiyijia.app.tedpermission.TedPermission;
import im.huiyijia.app.util.DateUtils;
import im.huiyijia.app.util.ScreenUtils;

import java.io.File;
import java.util.ArrayList;

public class PhotoSelectDialog extends Dialog implements View.OnClickListener {

    public static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    public static final int PHOTO_REQUEST_CUT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";

    private Context mContext;
    private TextView camera;
    private TextView album;
    private TextView show;
    private TextView cancel;

    /**
     * Optional; every choice checks it for null, so without it a choice only closes the dialog.
     */
    private OnPhotoSelectedListener mOnPhotoSelectedListener;

    public void setOnPhotoSelectedListener(OnPhotoSelectedListener onPhotoSelectedListener) {
        this.mOnPhotoSelectedListener = onPhotoSelectedListener;
    }

    public PhotoSelectDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_select);
        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // The window spans the full screen width and takes its enter and exit animations from the
        // DialogAnimation style.
        lp.width = ScreenUtils.getScreenWidth(mContext);
        w.setWindowAnimations(R.style.DialogAnimation);
        w.setAttributes(lp);
        initViwe();
    }

    private void initViwe() {
        camera = (TextView) findViewById(R.id.camera);
        album = (TextView) findViewById(R.id.album);
        cancel = (TextView) findViewById(R.id.cancel);
        show = (TextView) findViewById(R.id.show);

        camera.setOnClickListener(this);
        album.setOnClickListener(this);
        cancel.setOnClickListener(this);
        show.setOnClickListener(this);
    }

    /**
     * Camera asks for CAMERA and storage, album only for storage; both take their action once the
     * permissions are granted, and a denial only shows a toast.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camera) {
            //权限请求回调
            PermissionListener permissionlistener = new PermissionListener() {

                @Override
                public void onPermissionGranted() {
                    // Creates the folder if missing so the path handed on points into an existing
                    // directory. getPath drops the trailing slash of <root>/huiyijia/image/, so
                    // appending File.separator gives exactly one.
                    File mFile = new File(getDriverIamgePath());
                    if (!mFile.exists()) {
                        mFile.mkdirs();
                    }
                    // The file name is the current time to the second (14 digits plus .jpg), so
                    // two captures within the same second get the same path.
                    String path = mFile.getPath() + File.separator + DateUtils.getTime("yyyyMMddHHmmss") + ".jpg";
                    if (mOnPhotoSelectedListener != null) {
                        mOnPhotoSelectedListener.whenOnCameraSelected(path);
                    }
                    // Closing inside the callback rather than after check() keeps the dialog open
                    // while the permission prompt is pending.
                    PhotoSelectDialog.this.cancel();
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    Toast.makeText(mContext, "权限已禁止,请在应用设置开启权限", Toast.LENGTH_SHORT).show();
                    PhotoSelectDialog.this.cancel();
                }
            };

            //权限申请
            new TedPermission(mContext)
                    .setPermissionListener(permissionlistener)
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();
        } else if (v.getId() == R.id.album) {
            //权限请求回调
            PermissionListener permissionlistener = new PermissionListener() {

                @Override
                public void onPermissionGranted() {
                    if (mOnPhotoSelectedListener != null) {
                        mOnPhotoSelectedListener.whenOnAlbumSelected();
                    }
                    PhotoSelectDialog.this.cancel();
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    Toast.makeText(mContext, "权限已禁止,请在应用设置开启权限", Toast.LENGTH_SHORT).show();
                    PhotoSelectDialog.this.cancel();
                }
            };

            //权限申请
            new TedPermission(mContext)
                    .setPermissionListener(permissionlistener)
                    .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();

        } else if (v.getId() == R.id.cancel) {
            cancel();
        } else if (v.getId() == R.id.show) {
            // Showing needs no permission, so the listener is called immediately.
            if (mOnPhotoSelectedListener != null) {
                mOnPhotoSelectedListener.whenOnShowSelected();
            }

            cancel();
        }
    }

    /**
     * External storage root; the camera folder and every path built for it live under it.
     */
    public static String getSystemPath() {
        return Environment.getExternalStorageDirectory().toString();
    }

    public static String getDriverIamgePath() {
        return getSystemPath() + "/huiyijia/image/";
    }

    /**
     * One method per choice; only the camera choice carries a value, the full path of the .jpg to
     * write.
     */
    public interface OnPhotoSelectedListener {

        void whenOnAlbumSelected();

        void whenOnCameraSelected(String mPath);

        void whenOnShowSelected();

    }

}
