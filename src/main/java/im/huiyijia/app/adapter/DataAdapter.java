/*
 * Shows conference files in a RecyclerView from a list of file ids. Each id is resolved through
 * MyApplication.DataMapEntries to get the name, read and comment counts, speaker details, a type
 * icon and a view-or-price label. A row click repeats the free-or-paid test. Free or paid files
 * open ConferenceDataSeeActivity; other files open a pay prompt whose confirm button opens
 * PayCenterActivity. Both activities receive the file id as "dataId".
 */
package im.huiyijia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import im.huiyijia.app.R;
import im.huiyijia.app.activity.ConferenceDataSeeActivity;
import im.huiyijia.app.activity.PayCenterActivity;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.ui.CustomDialog;

import java.io.Serializable;
import java.util.List;

/**
 * 会议资料适配器
 */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

  private Context mContext;
  private List<Long> mDataIds;
  /**
   * Holds the latest pay prompt so its buttons can dismiss it; all rows share this one field.
   */
  private CustomDialog mDialog;

  public DataAdapter(Context context, List<Long> dataIds) {
    this.mContext = context;
    this.mDataIds = dataIds;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gridview_data, viewGroup, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int i) {

    if (viewHolder != null) {
      Long mDataId = mDataIds.get(i);
      // The id must already be in the shared map; the adapter never fetches missing entries
      // itself.
      DataEntry dataEntry = MyApplication.DataMapEntries.get(mDataId);
      assert viewHolder.tv_data_name != null;
      viewHolder.tv_data_name.setText(dataEntry.getFileName());
      int downCount = dataEntry.getStatDownloadCount();
      // The read count shown is the entry's download count.
      viewHolder.tv_read_num.setText(String.valueOf(downCount) + "阅读");
      viewHolder.tv_speaker_name.setText(dataEntry.getSpeakerName());
      viewHolder.tv_speaker_company.setText(dataEntry.getSpeakerCompany());
      viewHolder.tv_speaker_position.setText(dataEntry.getSpeakerOffice());
      viewHolder.tv_comment_num.setText(dataEntry.getStateCommentCount() + "评论");

      //资料列表根据前缀更换资料类型图标
      String fileSuffix = dataEntry.getFileSuffix();
      // The icon comes from the suffix's first three characters, matched case-sensitively. "docx"
      // becomes "doc" and shows the Word icon, while "PDF" or a two-letter "7z" falls to the
      // default icon.
      switch (fileSuffix.length() < 3 ? fileSuffix : fileSuffix.substring(0, 3)) {
        case "pdf":
          viewHolder.iv_file_type.setImageResource(R.drawable.data_file_pdf);
          break;
        case "doc":
          viewHolder.iv_file_type.setImageResource(R.drawable.data_file_word);
          break;
        case "ppt":
          viewHolder.iv_file_type.setImageResource(R.drawable.data_file_ppt);
          break;
        case "xls":
          viewHolder.iv_file_type.setImageResource(R.drawable.data_file_excel);
          break;
        case "rar":
          viewHolder.iv_file_type.setImageResource(R.drawable.data_file_rar);
          break;
        default:
          viewHolder.iv_file_type.setImageResource(R.drawable.data_file_other);
          break;
      }
      //免费或已付款都显示"查看"
      if ("0.00".equals(dataEntry.getFilePrice()) || "1".equals(dataEntry.getOrderStaters()))
        viewHolder.tv_data_to_see.setText("查看");
      else            //未免费或未付款，显示文件价格
        viewHolder.tv_data_to_see.setText("￥" + dataEntry.getFilePrice());
    }
  }

  @Override
  public long getItemId(int i) {
    // The position is returned as the id, so an item's id shifts when ids before it are added or
    // removed.
    return i;
  }

  @Override
  public int getItemCount() {
    // The row count follows the id list, not the size of the shared map.
    return mDataIds.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.tv_data_name)
    TextView tv_data_name;
    @Bind(R.id.tv_read_num)
    TextView tv_read_num;
    @Bind(R.id.tv_comment_num)
    TextView tv_comment_num;
    @Bind(R.id.tv_speaker_name)
    TextView tv_speaker_name;
    @Bind(R.id.tv_speaker_company)
    TextView tv_speaker_company;
    @Bind(R.id.tv_speaker_position)
    TextView tv_speaker_position;
    @Bind(R.id.tv_data_to_see)
    TextView tv_data_to_see;
    @Bind(R.id.iv_file_type)
    ImageView iv_file_type;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // One listener is set per holder. It reads the position at click time, so a recycled holder
      // acts on whichever row it currently shows.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The price test is an exact string match on "0.00", the same as in onBindViewHolder,
          // and the two must stay alike. getAdapterPosition returns -1 while the item is being
          // removed, so such a click is ignored.
          int position = getAdapterPosition();
          if (position == RecyclerView.NO_POSITION) return;
          DataEntry mDataEntry = MyApplication.DataMapEntries.get(mDataIds.get(position));
          //判断是否免费或已付款
          if ("0.00".equals(mDataEntry.getFilePrice()) || "1".equals(mDataEntry.getOrderStaters())) {
            //可查看状态
            Intent dataDetail = new Intent(mContext, ConferenceDataSeeActivity.class);
            dataDetail.putExtra("dataId", (Serializable) mDataIds.get(getAdapterPosition()));
            mContext.startActivity(dataDetail);
            ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
          } else {
            //需付款
            mDialog = new CustomDialog(mContext,
                    "下载资料《" + mDataEntry.getFileName() + "》需支付￥" + mDataEntry.getFilePrice(),
                    "去支付", "取消");
            mDialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
              @Override
              public void doConfirm() {  //点击"去支付"，跳转至付款中心界面
                Intent payIntent = new Intent(mContext, PayCenterActivity.class);
                // The position is read when "去支付" is pressed, not when the row was clicked.
                payIntent.putExtra("dataId", (Serializable) mDataIds.get(getAdapterPosition()));
                mContext.startActivity(payIntent);
                mDialog.dismiss();
              }

              @Override
              public void doCancel() {
                mDialog.dismiss();
              }
            });
            mDialog.show();
          }
        }
      });
    }
  }
}
