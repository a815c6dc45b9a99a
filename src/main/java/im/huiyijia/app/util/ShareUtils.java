/*
 * Builds WeChat share content through the Umeng social SDK and posts it to the chosen platform,
 * for either a conference or a shared data file. The conference overload fills both the friend and
 * Moments contents and leaves postShare to pick by MEDIA. The data overload fills only the content
 * that matches MEDIA and can register a post listener. getDaoOfWeek and changeIntToString turn a
 * start time into a Chinese weekday label for the conference text.
 */
package im.huiyijia.app.util;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.DataEntry;

import java.util.Calendar;
import java.util.Date;

public class ShareUtils {
	public static void share(Context context, final SHARE_MEDIA MEDIA, final ConferenceEntry conferenceEntry ) {

		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		UMImage urlImage = new UMImage(context,Constant.IMAGE_HOST+StringUtils.replaceLogoImageUrl(conferenceEntry.getSponsorLogo()));
		final String url = Constant.IMAGE_HOST+StringUtils.replaceLogoImageUrl(conferenceEntry.getShareUrl());

		// Produces "city·MM月dd日(周X)", then a newline and the full address; the start time must be
		// in the "yyyy/MM/dd HH:mm" form that StringToDate parses.
		String shareContent = conferenceEntry.getConductCity() + "·" + DateUtils.stringToStringMMdd(conferenceEntry.getStartTime()) + "(" + getDaoOfWeek(conferenceEntry.getStartTime()) + ")\n" + conferenceEntry.getFullAddress();

		//微信好友
		WeiXinShareContent weixinContent=new WeiXinShareContent();
		weixinContent.setShareContent(shareContent);
		weixinContent.setTitle(conferenceEntry.getConfName());
		weixinContent.setTargetUrl(url);
		weixinContent.setShareMedia(urlImage);
		mController.setShareMedia(weixinContent);

		//微信朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContent);
		circleMedia.setTitle(conferenceEntry.getConfName());
		circleMedia.setShareMedia(urlImage);
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);

		mController.postShare(context, MEDIA, null);
	}

	public static void share(Context context, final SHARE_MEDIA MEDIA, final DataEntry dataEntry ,final SocializeListeners.SnsPostListener snsPostListener) {

		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		UMImage urlImage = null;
		// The preview image is attached only when the file has previews; otherwise setShareMedia
		// receives null.
		if(dataEntry.getFilePreviews().length>0){
			urlImage = new UMImage(context,dataEntry.getQiniuHost()+dataEntry.getFileShareLogoUrl());
		}
		// For media other than WEIXIN and WEIXIN_CIRCLE, no content is set before postShare.
		if(MEDIA.equals(SHARE_MEDIA.WEIXIN)){//微信好友
			WeiXinShareContent weixinContent=new WeiXinShareContent();
			weixinContent.setShareContent("进入会议家app，下载更多资料");
			weixinContent.setTitle(dataEntry.getFileName());
			weixinContent.setTargetUrl(dataEntry.getFileShareUrlNew());
			weixinContent.setShareMedia(urlImage);
			mController.setShareMedia(weixinContent);
		}else if(MEDIA.equals(SHARE_MEDIA.WEIXIN_CIRCLE)){//微信朋友圈
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent("进入会议家app，下载更多资料");
			circleMedia.setTitle(dataEntry.getFileName());
			circleMedia.setShareMedia(urlImage);
			circleMedia.setTargetUrl(dataEntry.getFileShareUrlNew());
			mController.setShareMedia(circleMedia);
		}
		// The listener is registered before posting, so it is in place when the share result
		// arrives.
		if(snsPostListener!=null){
			mController.registerListener(snsPostListener);
		}
		mController.postShare(context, MEDIA, null);
	}

	private static String getDaoOfWeek(String date){
		Date startDate = DateUtils.StringToDate(date);
		final Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTime(startDate);
		int dayOfWeek = startCalendar.get(Calendar.DAY_OF_WEEK);
		return changeIntToString(dayOfWeek);
	}

	/**
	 * Maps Calendar's SUNDAY to SATURDAY constants (1 to 7) to Chinese weekday names; any other
	 * value yields an empty string.
	 */
	private static String changeIntToString(int dayOfWeek) {
		String s = "";
		switch (dayOfWeek) {
			case Calendar.SUNDAY:
				s = "周日";
				break;
			case Calendar.MONDAY:
				s = "周一";
				break;
			case Calendar.TUESDAY:
				s = "周二";
				break;
			case Calendar.WEDNESDAY:
				s = "周三";
				break;
			case Calendar.THURSDAY:
				s = "周四";
				break;
			case Calendar.FRIDAY:
				s = "周五";
				break;
			case Calendar.SATURDAY:
				s = "周六";
				break;
		}
		return s;
	}
}
