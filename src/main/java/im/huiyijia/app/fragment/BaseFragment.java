package im.huiyijia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.QRScanActivity;
import im.huiyijia.app.ui.PopMenu;

/**
 * 基本功能的fragment类，其他fragment需要继承
 * The fragment counterpart of BaseFragmentActivity: the transitions are set on the host activity.
 */
public class BaseFragment extends Fragment {
    /**
     * The "more" menu of the title bar. It is built in onCreate, so it exists before any view of
     * the subclass can be clicked.
     */
    protected PopMenu mPopMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPopMenu = new PopMenu(getActivity());
        mPopMenu.addItemMenu(R.drawable.btn_scan_qr, "扫一扫", new PopMenu.ItemOnClickListener() {
            @Override
            public void onClick() {
                toActivity(QRScanActivity.class);
                mPopMenu.cancel();
            }
        });
    }

    /**
     * 短暂显示Toast提示
     */
    public void toastShort(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void toActivityAnimal() {
        getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }

    public void baceActivityAnimal() {
        getActivity().overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
    }

    protected void toActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        toActivityAnimal();
    }

    protected void toActivity(Class<?> cls) {
        toActivity(cls, null);
    }
}
