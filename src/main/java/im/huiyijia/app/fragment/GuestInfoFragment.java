/*
 * Shows one speaker's avatar and name as a single page, built from a SpeakerEntry that getInstance
 * stores in the arguments bundle. Once the activity exists, onActivityCreated looks up the two
 * views and init reads the entry back. init loads the avatar with Glide, sets the border colour
 * from the sex value and colours the name by comparing the entry with the activity intent's
 * "speakerid". It then replays the current visibility hint, so setUserVisibleHint has the final
 * say on avatar size and name colour. onResume and onPause report page start and end to
 * MobclickAgent under the class name.
 */
package im.huiyijia.app.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.entry.SpeakerEntry;
import im.huiyijia.app.ui.GlideCircleTransform;
import im.huiyijia.app.ui.SelectableRoundedImageView;
import im.huiyijia.app.util.StringUtils;

public class GuestInfoFragment extends Fragment {

    /**
     * These view fields stay null until onActivityCreated runs, and setUserVisibleHint can be
     * called before that, so it checks them before use.
     */
    private SelectableRoundedImageView itme_head;
    private TextView itme_name;
    private SpeakerEntry mEntry;
    private static final String TAG = GuestInfoFragment.class.getName();

    /**
     * The entry goes into the arguments under the key "entry", and init reads it back with the
     * same key, so both places must use the same string. Arguments are kept when Android
     * re-creates the fragment.
     */
    public static GuestInfoFragment getInstance(SpeakerEntry entry) {
        GuestInfoFragment fragment = new GuestInfoFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("entry", entry);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.item_honored_guest_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up here rather than in onCreateView, because getView() is only
        // non-null once onCreateView has returned.
        itme_head = (SelectableRoundedImageView) getView().findViewById(R.id.itme_head);
        itme_name = (TextView) getView().findViewById(R.id.itme_name);
        init();
    }

    public void init() {
        mEntry = (SpeakerEntry) getArguments().getSerializable("entry");
        // The full avatar URL is Constant.IMAGE_HOST followed by whatever replaceHeadImageUrl
        // returns for the entry's avatar path.
        String filePath = Constant.IMAGE_HOST + StringUtils.replaceHeadImageUrl(mEntry.getAvatarPath());

        itme_name.setTextColor(getActivity().getResources().getColor(R.color.gray_color));

        /**
         * The speaker passed in the intent gets a black name, the others stay gray
         */
        String mSpeakerid = getActivity().getIntent().getExtras().getString("speakerid");
        // Both branches set the same 45dp size, so the only thing the match changes is the name
        // colour: black for the speaker named in the intent, gray for all others.
        if (mSpeakerid.equals(mEntry.getSpeakerid())) {

            itme_head.setLayoutParams(new LinearLayout.LayoutParams(
                    getActivity().getResources().getDimensionPixelSize(R.dimen.layout_dpi_45dp),
                    getActivity().getResources().getDimensionPixelSize(R.dimen.layout_dpi_45dp)));

            itme_name.setTextColor(getActivity().getResources().getColor(android.R.color.black));
        } else {
            itme_head.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            getActivity().getResources().getDimensionPixelSize(R.dimen.layout_dpi_45dp),
                            getActivity().getResources().getDimensionPixelSize(R.dimen.layout_dpi_45dp)));

            itme_name.setTextColor(getActivity().getResources().getColor(R.color.gray_color));
        }

        // The constant goes first in the equals call, so a null sex does not throw. Only "1" and
        // "2" get their own border colour; null, empty or any other value gets the third.
        if ("1".equals(mEntry.getSex())) {
            itme_head.setBorderColor(Color.parseColor("#6195f8"));
        } else if ("2".equals(mEntry.getSex())) {
            itme_head.setBorderColor(Color.parseColor("#f86161"));
        } else {
            itme_head.setBorderColor(Color.parseColor("#c8c8c8"));
        }

        // Border width is given in dp, so the ring keeps the same physical thickness on every
        // screen density.
        itme_head.setBorderWidthDP(2.0f);

        /**
         * use Glide to load file
         */
        Glide.with(getActivity())

                .load(filePath)
                .placeholder(R.drawable.default_head)
                .transform(new GlideCircleTransform(getContext()))
                .error(R.drawable.default_head)
                .into(itme_head);

        // The name is set after the colour choices above, so its colour already reflects the
        // speakerid match.
        itme_name.setText(mEntry.getSpeakername());

        // Replays the hint now that the views exist, since an earlier call skipped its work while
        // they were null. For the page in view, this also overrides the speakerid colouring with a
        // black name and a 55dp avatar.
        setUserVisibleHint(getUserVisibleHint());
    }

    /**
     * The visible page gets a larger avatar and a black name,
     * hidden pages get the small avatar and a gray name.
     *
     * @param isVisibleToUser whether the page is shown
     */

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {

            // Without this guard, a hint that arrives before onActivityCreated would dereference
            // null views.
            if (itme_name != null && itme_head != null) {
                itme_name.setTextColor(getActivity().getResources().getColor(android.R.color.black));
                // The avatar grows from 45dp to 55dp while the page is visible. A fresh
                // LinearLayout.LayoutParams replaces any earlier params on the view.
                itme_head.setLayoutParams(
                        new LinearLayout.LayoutParams(
                                getActivity().getResources().getDimensionPixelSize(R.dimen.layout_dpi_55dp),
                                getActivity().getResources().getDimensionPixelSize(R.dimen.layout_dpi_55dp)));
            }

        } else {
            if (itme_name != null && itme_head != null) {
                itme_name.setTextColor(getActivity().getResources().getColor(R.color.gray_color));
                itme_head.setLayoutParams(
                        new LinearLayout.LayoutParams(
                                getActivity().getResources().getDimensionPixelSize(R.dimen.layout_dpi_45dp),
                                getActivity().getResources().getDimensionPixelSize(R.dimen.layout_dpi_45dp)));
            }
        }
    }

    @Override

    public void onResume() {
        super.onResume();
        // Uses the class name as the page name, paired with the same name in onPause, so each
        // visit is counted once.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
