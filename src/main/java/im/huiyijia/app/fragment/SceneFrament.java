/*
 * Runs the live interaction chat for one conference passed in as a serialized argument. onCreate
 * fills the message list from SceneModel's stored messages for the conference id, and configView
 * binds it to an InteractiveSiteAdapter. Questions typed in a dialog go out through the adapter.
 * Two broadcast actions, registered on the host activity while the view exists, make the fragment
 * pull the newest stored message, append it, scroll to the bottom and clear the unread state.
 * Tapping a vote row opens its link in WebViewActivity.
 */
package im.huiyijia.app.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.WebViewActivity;
import im.huiyijia.app.adapter.InteractiveSiteAdapter;
import im.huiyijia.app.model.SceneModel;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.SceneMessageEntry;
import im.huiyijia.app.util.DipPxTransformUtil;
import im.huiyijia.app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SceneFrament extends BaseFragment {
    private ListView lv_chat;
    private List<SceneMessageEntry> mSceneMessageEntries = new ArrayList<>();
    private InteractiveSiteAdapter mAdapter;
    private TextView tv_ask;
    private static final String NAME_UMENG = "现场互动";

    public static SceneFrament getInstance(ConferenceEntry conferenceEntry) {
        SceneFrament sceneFrament = new SceneFrament();
        Bundle arg = new Bundle();
        arg.putSerializable("conference", conferenceEntry);
        sceneFrament.setArguments(arg);
        return sceneFrament;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SceneModel sceneModel = new SceneModel(getActivity());
        // The query result is copied into a new list, which the adapter is later built on. Later
        // scrolls use this list's size to find the last row.
        mSceneMessageEntries = new ArrayList<>(sceneModel.queryAll(((ConferenceEntry) getArguments().getSerializable("conference")).getConfId()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scene, null);
        tv_ask = (TextView) view.findViewById(R.id.tv_ask);
        lv_chat = (ListView) view.findViewById(R.id.lv_chat);
        View footView = new View(getActivity());
        // The footer is an empty 8dp spacer with width -1, which is MATCH_PARENT. It is added
        // before configView sets the adapter.
        footView.setLayoutParams(new AbsListView.LayoutParams(-1, DipPxTransformUtil.dip2px(getActivity(), 8.0F)));
        lv_chat.addFooterView(footView);
        configView();
        registerBroadcast();
        return view;
    }

    public void configView() {
        tv_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuestionDialog();
            }
        });
        mAdapter = new InteractiveSiteAdapter(getActivity(), mSceneMessageEntries);
        lv_chat.setAdapter(mAdapter);
        // Opens the chat scrolled to its most recent message.
        lv_chat.setSelection(mSceneMessageEntries.size() - 1);
        lv_chat.setOnItemClickListener(new MyOnItemClickListener());
    }

    private void showQuestionDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_question, null);
        final Dialog dialog = new AlertDialog.Builder(getActivity()).create();
        // The dialog is shown before its window content is replaced, because an AlertDialog builds
        // its window content when shown. Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText bring up
        // the soft keyboard inside the AlertDialog.
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        final EditText edt_question = (EditText) view.findViewById(R.id.edt_question);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input keeps the dialog open and shows a toast. Valid input is sent for the
                // current conference id, and the list jumps to its last row before the dialog
                // closes.
                if (StringUtils.isNotNull(edt_question.getText().toString())) {
                    mAdapter.sendQuestion(((ConferenceEntry) getArguments().getSerializable("conference")).getConfId(), edt_question.getText().toString());
                    lv_chat.setSelection(mSceneMessageEntries.size() - 1);
                    dialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "输入内容不能为空", Toast.LENGTH_SHORT).show();
                }

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Both registered actions are handled the same way, by reading only the latest stored message
     * for this conference instead of any data in the intent.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SceneModel sceneModel = new SceneModel(getActivity());
            SceneMessageEntry lastMessage = sceneModel.getLastMessage(((ConferenceEntry) getArguments().getSerializable("conference")).getConfId());
            // Without a stored message nothing is added, and the unread state is left as it is.
            if (lastMessage == null) {
                return;
            }
            mAdapter.addMessage(lastMessage);
            lv_chat.setSelection(mSceneMessageEntries.size() - 1);
            // Unread is cleared only after the message has been shown in the list.
            sceneModel.clearUnRead(((ConferenceEntry) getArguments().getSerializable("conference")).getConfId());
        }

    };

    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("im.huiyijia.app.SHOW_LOTTERY_WIN");
        intentFilter.addAction("im.huiyijia.app.SEND_INTER_MSG");
        // The receiver is registered on the host activity, so it must be unregistered from that
        // same activity, as onDestroyView does.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(NAME_UMENG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(NAME_UMENG);
    }

    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only rows whose view type is VOTE react to taps. Their link opens in WebViewActivity
            // with the vote title and the VOTE type value.
            if (mAdapter.getItemViewType(position) == SceneMessageEntry.Type.VOTE.value()) {
                SceneMessageEntry mSceneMessageEntry = mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", "投票");
                bundle.putString("url", mSceneMessageEntry.getLinkUri());
                bundle.putInt("type", WebViewActivity.Type.VOTE.value());
                toActivity(WebViewActivity.class, bundle);
            }
        }
    }
}
