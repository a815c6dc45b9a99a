/*
 * Fills one search-result row of a CommonAdapter list from a DataEntry: file name, read and
 * comment counts with their labels, speaker name, company and office, a file-type icon, and a
 * price or view label.
 */
package im.huiyijia.app.adapter;

import android.content.Context;

import im.huiyijia.app.R;
import im.huiyijia.app.model.entry.DataEntry;
import im.huiyijia.app.newadapter.CommonAdapter;
import im.huiyijia.app.newadapter.CommonViewHolder;

import java.util.List;

public class DataSearchAdapter extends CommonAdapter<DataEntry> {


    private Context mContext;
    private List<DataEntry> entries;

    /**
     * All three arguments go only to CommonAdapter's constructor.
     */
    public DataSearchAdapter(Context context, List<DataEntry> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void dataToView(CommonViewHolder holder, DataEntry dataEntry) {
        holder.setText(R.id.tv_data_name, dataEntry.getFileName());
        int statDownloadCount = dataEntry.getStatDownloadCount();
        holder.setText(R.id.tv_read_num, String.valueOf(statDownloadCount) + "阅读");
        holder.setText(R.id.tv_speaker_name, dataEntry.getSpeakerName());
        holder.setText(R.id.tv_speaker_company, dataEntry.getSpeakerCompany());
        holder.setText(R.id.tv_speaker_position, dataEntry.getSpeakerOffice());
        // The comment count is concatenated directly, while the read count goes through
        // String.valueOf; both produce the same decimal text.
        holder.setText(R.id.tv_comment_num, dataEntry.getStateCommentCount() + "评论");

        // The switch matches the suffix exactly and case-sensitively. A suffix not listed clears
        // the icon, so a recycled row does not keep whatever it last showed.
        switch (dataEntry.getFileSuffix()) {
            case "pdf":
                holder.setImageViewResource(R.id.iv_file_type, R.drawable.data_file_pdf);
                break;
            case "word":
                holder.setImageViewResource(R.id.iv_file_type, R.drawable.data_file_word);
                break;
            case "excel":
                holder.setImageViewResource(R.id.iv_file_type, R.drawable.data_file_excel);
                break;
            case "rar":
                holder.setImageViewResource(R.id.iv_file_type, R.drawable.data_file_rar);
                break;
            default:
                holder.setImageViewResource(R.id.iv_file_type, 0);
                break;
        }
        // The price is compared as an exact string with the constant first. Only "0.00" gives the
        // view label, and a null price does not throw here. Any other text, including "0", is
        // shown after a currency sign.
        if ("0.00".equals(dataEntry.getFilePrice())) {
            holder.setText(R.id.tv_data_to_see, "查看");
        } else {
            holder.setText(R.id.tv_data_to_see, "￥" + dataEntry.getFilePrice());
        }


    }
}
