/*
 * Loads an avatar with Glide from IMAGE_HOST plus the URL rewritten by replaceHeadImageUrl,
 * showing default_head while loading and on error.
 */
package im.huiyijia.app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import im.huiyijia.app.R;
import im.huiyijia.app.common.Constant;

public class PicassoUtil {
	
	public static void loadUserAvatar(Context context, String url, ImageView imageView){
		Glide.with(context).load(Constant.IMAGE_HOST+StringUtils.replaceHeadImageUrl(url)).placeholder(R.drawable.default_head).error(R.drawable.default_head).into(imageView);
	}
}
