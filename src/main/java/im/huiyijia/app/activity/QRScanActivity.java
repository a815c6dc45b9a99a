/*
 * Runs a scan loop. The camera opens once the preview surface exists and the camera permission is
 * granted. Each preview frame is requested singly, decoded on a background thread, and the result
 * is posted back to the main thread. A failed decode asks for the next frame. Text that is not an
 * http or https address is rejected and scanning resumes; an address goes to
 * UserModel.signConference. The camera is released in onPause and reopened in onResume if the
 * surface still exists.
 */
package im.huiyijia.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import im.huiyijia.app.R;
import im.huiyijia.app.model.UserModel;

import java.io.IOException;

/**
 * 扫一扫: reads QR codes from the camera preview. A code holding a sign-in address signs the user
 * in to its conference; MyTicketActivity hears of it through ACTION_SIGN_SUCCESS.
 */
public class QRScanActivity extends BaseFragmentActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceHolder holder;
    /**
     * True between surfaceCreated and surfaceDestroyed. openCamera is only reached while a surface
     * exists, because setPreviewDisplay needs one.
     */
    private boolean hasSurface;
    private Camera camera;

    /**
     * Frames are decoded one at a time on this thread.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;

    /**
     * Created in a field initializer, so it is bound to the main looper. Decode results come back
     * here, so the camera and toasts are used from the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.decode_succeeded) {
                onDecoded((String) msg.obj);
            } else if (msg.what == R.id.decode_failed) {
                // No code was found in this frame, so ask for another one; this keeps the loop
                // going one frame at a time.
                requestFrame();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        holder = ((SurfaceView) findViewById(R.id.sv_preview)).getHolder();
        holder.addCallback(this);

        decodeThread = new HandlerThread("decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == R.id.decode) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };

        // Without permission the surface may still be created, but openCamera returns early;
        // onRequestPermissionsResult opens the camera once permission is granted.
        if (!hasCameraPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (hasCameraPermission()) {
            if (hasSurface) {
                openCamera();
            }
        } else {
            toastShort("没有相机权限，无法扫描");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasSurface) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before pausing so that other apps can use it; onResume reopens
        // it.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the decode looper. quit drops any frame message still queued there.
        decodeThread.quit();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void openCamera() {
        // Guards against opening twice, since surfaceCreated, onResume and the permission result
        // can all call this. Also guards against opening before permission is granted.
        if (camera != null || !hasCameraPermission()) {
            return;
        }
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            closeCamera();
            toastShort("无法打开相机");
            finish();
            return;
        }
        // Turns only the displayed preview 90 degrees. The frame bytes passed to onPreviewFrame
        // keep the sensor's orientation.
        camera.setDisplayOrientation(90);
        camera.startPreview();
        // Starts the loop: one frame now, then one more after each failed decode or rejected text.
        requestFrame();
    }

    private void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Asks the preview for its next frame (onPreviewFrame).
     */
    private void requestFrame() {
        if (camera != null) {
            // A one-shot callback delivers a single frame, so frames are not queued faster than
            // they are decoded.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // arg1 and arg2 carry the width and height; obj carries the byte array.
        decodeHandler.obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
    }

    /**
     * Runs on the decode thread. The preview frame is NV21: its first width * height bytes are
     * the luminance that ZXing reads.
     */
    private void decode(byte[] data, int width, int height) {
        // The crop is the whole frame (left 0, top 0, full width and height). false means the
        // image is not mirrored horizontally.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            handler.obtainMessage(R.id.decode_succeeded, result.getText()).sendToTarget();
        } catch (ReaderException e) {
            // Only ReaderException counts as a failure, covering no code found, a bad checksum or
            // a bad format; it keeps the loop going.
            handler.sendEmptyMessage(R.id.decode_failed);
        }
    }

    /**
     * A sign-in code holds the address that signs in (a PUT on it). Scanning pauses while the
     * request runs and goes on if it fails.
     */
    private void onDecoded(String text) {
        // Only http and https text is sent to the server; a code holding plain text, for example,
        // shows the toast and scanning continues.
        if (!text.startsWith("http://") && !text.startsWith("https://")) {
            toastShort("不是签到二维码");
            requestFrame();
            return;
        }
        UserModel model = new UserModel(this);
        model.putCallback(UserModel.OnSignConferenceCallBack.class, new UserModel.OnSignConferenceCallBack() {
            @Override
            public void whenSignConferenceSuccess() {
                sendBroadcast(new Intent("im.huiyijia.app.ACTION_SIGN_SUCCESS"));
                toastShort("签到成功");
                finish();
            }

            @Override
            public void whenSignConferenceError(String message) {
                toastShort("签到失败");
                requestFrame();
            }

            @Override
            public void whenSignConferenceFailed() {
                toastShort("网络不给力，签到失败");
                requestFrame();
            }
        });
        model.signConference(text);
    }
}
