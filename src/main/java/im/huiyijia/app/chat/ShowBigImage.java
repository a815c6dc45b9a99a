/*
 * Activity that uses Glide to load the image named by the intent's "remotepath" string extra into
 * a PhotoView, with a progress bar showing meanwhile. One listener hides the bar whether the
 * request succeeds or fails. On failure, Glide shows the load_failed drawable in its place.
 */
package im.huiyijia.app.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.BaseFragmentActivity;
import im.huiyijia.app.ui.chat.PhotoView;

/**
 * 查看大图: the image at "remotepath", zoomable.
 */
public class ShowBigImage extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_big_image);
        PhotoView image = (PhotoView) findViewById(R.id.image);
        // Declared final because the anonymous listener below reads it after onCreate has
        // returned.
        final ProgressBar pb_load_local = (ProgressBar) findViewById(R.id.pb_load_local);

        // The spinner shows until the image is loaded or has failed.
        pb_load_local.setVisibility(View.VISIBLE);
        // Glide.with(this) ties the request to this activity's lifecycle, so the load is paused or
        // cleared as the activity stops or is destroyed.
        Glide.with(this)
                .load(getIntent().getStringExtra("remotepath"))
                .error(R.drawable.load_failed)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        pb_load_local.setVisibility(View.GONE);
                        // Returning false in both callbacks lets Glide do its default handling: it
                        // shows the error drawable here and the loaded image in onResourceReady.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        pb_load_local.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(image);
    }
}
