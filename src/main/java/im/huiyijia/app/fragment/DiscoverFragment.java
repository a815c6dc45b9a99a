/*
 * Discover tab: inflates its layout, sets the title, hides the search and location controls, and
 * shows the inherited popup menu from the more button. The data and video entries are wired by the
 * generated binder to toData and toVedio. Each of these starts its activity and then applies the
 * inherited transition animation.
 */
package im.huiyijia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.DataActivity;
import im.huiyijia.app.activity.VedioActivity;

/**
 * 发现界面
 */
public class DiscoverFragment extends BaseFragment {
    @Bind(R.id.iv_btn_search) ImageView mImageView;
    @Bind(R.id.tv_title) TextView tv_title;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_discover, null);
        // Fills tv_title and mImageView, which the following lines use, and attaches the two entry
        // click handlers.
        ButterKnife.bind(this, view);
        tv_title.setText("发现");
        mImageView.setVisibility(View.GONE);
        view.findViewById(R.id.tv_location).setVisibility(View.GONE);
        // The inherited mPopMenu drops down anchored under the tapped button.
        view.findViewById(R.id.iv_btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopMenu.showAsDropDown(v);
            }
        });
        return view;
    }

    @OnClick(R.id.tv_data)
    public void toData() {
        // Opens the data list screen and then runs the shared transition after startActivity.
        Intent intent = new Intent(getActivity(), DataActivity.class);
        startActivity(intent);
        toActivityAnimal();
    }

    @OnClick(R.id.tv_vedio)
    public void toVedio() {
        Intent intent = new Intent(getActivity(), VedioActivity.class);
        startActivity(intent);
        toActivityAnimal();
    }
}
