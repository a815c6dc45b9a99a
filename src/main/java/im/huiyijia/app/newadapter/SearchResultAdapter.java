/*
 * Binds a conference search result to a row showing its logo, name, start time and city. The logo
 * is loaded from a URL built on the image host.
 */
package im.huiyijia.app.newadapter;

import android.content.Context;

import im.huiyijia.app.R;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.util.ScreenUtils;
import im.huiyijia.app.util.StringUtils;

import java.util.List;

public class SearchResultAdapter extends CommonAdapter<ConferenceEntry> {

    public SearchResultAdapter(Context c, List<ConferenceEntry> datas, int layoutId) {
        super(c, datas, layoutId);
    }

    @Override
    public void dataToView(CommonViewHolder holder, ConferenceEntry conferenceEntry) {
        // The logo is requested at the full screen width, with a height of two fifths of that
        // width using integer division; a 1080-pixel-wide screen gives 1080 * 2 / 5 = 432. The
        // rewritten path is appended to Constant.IMAGE_HOST, and default_logo is passed as the
        // third argument.
        holder.setCommImageViewURL(R.id.iv_logo_conf,
                Constant.IMAGE_HOST + StringUtils.replaceLogoImageUrl(conferenceEntry.getLogoPath(),
                        ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenWidth(mContext) * 2 / 5), R.drawable.default_logo);
        holder.setText(R.id.tv_conf_name, conferenceEntry.getConfName());
        holder.setText(R.id.tv_conf_time, conferenceEntry.getStartTime());
        holder.setText(R.id.tv_conf_location, conferenceEntry.getConductCity());
    }
}
