/*
 * Fills one row of an order list from an OrderList item, which bundles a file record, its order
 * and its statistics. File details and counts are written only when both the file record and the
 * statistics are present. The payment status label depends on the order record alone, so either
 * part can be shown without the other.
 */
package im.huiyijia.app.newadapter;

import android.content.Context;

import im.huiyijia.app.R;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.model.entry.OrderEntry;
import im.huiyijia.app.model.entry.OrderStatisticEntry;
import im.huiyijia.app.model.entry.gson.OrderList;

import java.util.List;

public class OrderMangerListAdapter extends CommonAdapter<OrderList> {

    public OrderMangerListAdapter(Context context, List<OrderList> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void dataToView(CommonViewHolder holder, OrderList mOrderList) {
        // A null item leaves every view of the holder untouched.
        if (mOrderList != null) {
            DataEntry dataEntry = mOrderList.getDataEntry();
            OrderEntry orderEntry = mOrderList.getOrderEntry();
            OrderStatisticEntry orderStatisticEntry = mOrderList.getOrderStatisticEntry();

            // The comment count comes from the statistics entry, so both objects are required
            // before any file field is written.
            if (dataEntry != null && orderStatisticEntry != null) {
                // Suffixes are matched exactly and case-sensitively with equals, so values such as
                // "PDF", "doc" or "xls" match no branch and reach the else.
                if (dataEntry.getFileSuffix().equals("pdf")) {
                    holder.setImageViewResource(R.id.iv_file_type, R.drawable.data_file_pdf);
                } else if (dataEntry.getFileSuffix().equals("ppt")) {
                    holder.setImageViewResource(R.id.iv_file_type, R.drawable.data_file_ppt);
                } else if (dataEntry.getFileSuffix().equals("word")) {
                    holder.setImageViewResource(R.id.iv_file_type, R.drawable.data_file_word);
                } else if (dataEntry.getFileSuffix().equals("rar")) {
                    holder.setImageViewResource(R.id.iv_file_type, R.drawable.data_file_rar);
                } else if (dataEntry.getFileSuffix().equals("excel")) {
                    holder.setImageViewResource(R.id.iv_file_type, R.drawable.data_file_excel);
                } else {
                    // Any unrecognised suffix reuses the PDF icon, so the file-type image always
                    // gets a resource on this path.
                    holder.setImageViewResource(R.id.iv_file_type, R.drawable.data_file_pdf);
                }

                holder.setText(R.id.tv_order_data_name, dataEntry.getFileName());
                // The download count is shown as the read count with the label text appended; for
                // example, a count of 12 renders as 12 followed by that label.
                holder.setText(R.id.tv_order_read_num, String.valueOf(dataEntry.getStatDownloadCount()) + "阅读");
                holder.setText(R.id.tv_order_comment_num, orderStatisticEntry.getStatCommentCount() + "评论");
                holder.setText(R.id.tv_order_speaker_name, dataEntry.getSpeakerName());
                holder.setText(R.id.tv_order_speaker_company, dataEntry.getSpeakerCompany());
                holder.setText(R.id.tv_order_speaker_position, dataEntry.getSpeakerOffice());
                holder.setText(R.id.tv_price_num, dataEntry.getFilePrice());
            }
            if (orderEntry != null) {
                // Status codes arrive as strings. Only "0" to "3" set the label, and any other
                // value leaves the label text as it was.
                switch (orderEntry.getOrderStatus()) {
                    case "0": //待支付
                        holder.setText(R.id.tv_order_data_wait_pay, "待支付");
                        break;
                    case "1": //支付成功
                        holder.setText(R.id.tv_order_data_wait_pay, "支付成功");
                        break;
                    case "2": //支付失败
                        holder.setText(R.id.tv_order_data_wait_pay, "支付失败");
                        break;
                    case "3": //交易取消
                        holder.setText(R.id.tv_order_data_wait_pay, "已取消");
                        break;
                }
            }
        }
    }
}
