/*
 * Shows up to three speakers in three fixed LinearLayout slots. The list must be given through
 * setmList before onActivityCreated, where initVal fills one slot per entry. Each slot gets a
 * round avatar a quarter of the screen wide, then name, title and company texts. Tapping a slot
 * opens HonoredGuestInfoActivity with that speaker's id. Entries after the third are not shown.
 */
package im.huiyijia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.HonoredGuestInfoActivity;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.entry.SpeakerEntry;
import im.huiyijia.app.ui.GlideCircleTransform;
import im.huiyijia.app.ui.SelectableRoundedImageView;
import im.huiyijia.app.util.DipPxTransformUtil;
import im.huiyijia.app.util.ScreenUtils;
import im.huiyijia.app.util.StringUtils;

import java.util.List;

/**
 * <b>功能描述：</b>  嘉宾信息
 */
public class ConferenceHonoredGuestFragment extends Fragment {
	
	private View mView;
	private LinearLayout honored_guest1,honored_guest2,honored_guest3;
	private List<SpeakerEntry> mList;
	/**
	 * Screen width in pixels, set in initVal before any addView call; addView sizes the avatar and
	 * the image URL from it.
	 */
	private int with;
	
	
	/**
	 * Must be called before onActivityCreated, because initVal reads mList.size() and a null list
	 * throws there.
	 */
	public void setmList(List<SpeakerEntry> mList) {
		this.mList = mList;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_conference_honored_guest, null);
		initView();
		return mView;
	}
	
	/**
	 * initVal runs here because it needs the slots found in onCreateView and the activity for the
	 * screen width.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initVal();
	}
	
	private void initVal() {
		with = ScreenUtils.getScreenWidth(getActivity());
		// Each check fills one slot; with two speakers the third slot stays empty.
		if(mList.size() >= 1){
			addView(honored_guest1,mList.get(0));
		}
		if(mList.size() >= 2){
			addView(honored_guest2,mList.get(1));
		}
		if(mList.size() >= 3){
			addView(honored_guest3,mList.get(2));
		}
	}


	private void initView() {
		honored_guest1 = (LinearLayout)mView.findViewById(R.id.honored_guest1);
		honored_guest2 = (LinearLayout)mView.findViewById(R.id.honored_guest2);
		honored_guest3 = (LinearLayout)mView.findViewById(R.id.honored_guest3);
	}
	
	
	/**
	 * Appends children to the slot, so calling this twice on the same slot would stack a second
	 * set of views.
	 */
	private void addView(LinearLayout view,SpeakerEntry entry){
		SelectableRoundedImageView logo = new SelectableRoundedImageView(getActivity());
		// A quarter of the width on each side; a 1080-pixel screen gives a 270x270 avatar.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with/4,with/4);
		params.setMargins(0, this.getResources().getDimensionPixelSize(R.dimen.margin_dpi_8dp), 0, 0);
		logo.setLayoutParams(params);
		logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		logo.setOval(true);
		view.addView(logo);
		// The URL is the host, the rewritten avatar path, then "/w,h" with the avatar size, for
		// example ".../270,270" on a 1080-pixel screen.
		String filePath = Constant.IMAGE_HOST + StringUtils.replaceLogoImageUrl(entry.getAvatarPath()) + "/"+ (with/4) + "," + (with/4);
		Log.d("头像路径", filePath);
		Glide.with(getActivity()).load(filePath).placeholder(R.drawable.default_head).transform(new GlideCircleTransform(getActivity())).error(R.drawable.default_head).into(logo);
		
		TextView name = new TextView(getActivity());
		name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		
		name.setTextColor(this.getResources().getColor(R.color.text_color_22));
		// getDimension returns pixels while setTextSize takes sp by default, so px2sp converts the
		// size back.
		name.setTextSize(DipPxTransformUtil.px2sp(getActivity(), this.getResources()
				.getDimension(R.dimen.text_size_34)));
		name.setText(entry.getSpeakername());
		name.setSingleLine(true);
		name.setEllipsize(TextUtils.TruncateAt.END);
		
		
		TextView speakertitle = new TextView(getActivity());
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.layout_dpi_120dp),LinearLayout.LayoutParams.WRAP_CONTENT);
		// A -2 pixel top margin pulls the title up against the name.
		p.setMargins(0, -2, 0, 0);
		speakertitle.setLayoutParams(p);
		
		speakertitle.setTextColor(this.getResources().getColor(R.color.text_color_66));
		speakertitle.setTextSize(DipPxTransformUtil.px2sp(getActivity(), this.getResources()
				.getDimension(R.dimen.text_size_13)));
		speakertitle.setGravity(Gravity.CENTER_HORIZONTAL);
		speakertitle.setText(entry.getSpeakertitle());
		speakertitle.setSingleLine(true);
		// Middle ellipsizing keeps both ends of a long title visible.
		speakertitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		
		TextView speakerCompany = new TextView(getActivity());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen.layout_dpi_120dp),LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, -2, 0, 0);
		speakerCompany.setLayoutParams(lp);
		speakerCompany.setTextColor(this.getResources().getColor(R.color.text_color_66));
		speakerCompany.setTextSize(DipPxTransformUtil.px2sp(getActivity(), this.getResources()
				.getDimension(R.dimen.text_size_13)));
		speakerCompany.setGravity(Gravity.CENTER_HORIZONTAL);
		speakerCompany.setText(entry.getCompanyName());
		speakerCompany.setSingleLine(true);
		speakerCompany.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		
		view.addView(name);
		view.addView(speakertitle);
		view.addView(speakerCompany);
		// The listener is on the whole slot, so a tap anywhere on it opens the details.
		view.setOnClickListener(new OnSpeakerClickListener(entry.getSpeakerid()));
	}
	
    @Override
    public void onResume() {
        super.onResume();
        // The class name is used as the analytics page name, matching onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getName());
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }
    
    
    /**
     * Keeps the speaker id taken when the slot was built, so each slot opens its own speaker.
     */
    private class OnSpeakerClickListener implements View.OnClickListener{
    	private String mId;
    	public OnSpeakerClickListener(String id){
    		this.mId = id;
    	}
		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent(getActivity(),HonoredGuestInfoActivity.class);
	  		  Bundle b=new Bundle();
			  b.putString("speakerid", mId);
			  mIntent.putExtras(b);
			  startActivity(mIntent);
			  // Slide-left transition on opening the detail screen.
			  getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			
		}
    }
}
