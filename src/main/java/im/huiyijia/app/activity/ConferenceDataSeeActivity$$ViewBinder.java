/*
 * Binds each view the ConferenceDataSeeActivity layout needs into that activity's fields, and
 * clears those fields again. bind looks up every id in source through the finder, which requires
 * the view to be present, then casts it to the field's declared type and stores it on target.
 * unbind sets the same fourteen fields back to null so the activity stops referring to its views.
 * Adding a bound field means adding a matching pair of lines to bind and a null assignment to
 * unbind.
 */
package im.huiyijia.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.joanzapata.pdfview.PDFView;

import im.huiyijia.app.R;

/**
 * The bound T extends ConferenceDataSeeActivity lets this binder assign the activity's fields
 * directly, so those fields must stay non-private and in this package.
 */
public class ConferenceDataSeeActivity$$ViewBinder<T extends ConferenceDataSeeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for each id. The quoted field description is handed to the
   * finder so that a missing id or a wrong view type can be reported by field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_file_type, "field 'ivFileType'");
    target.ivFileType = finder.castView(view, R.id.iv_file_type, "field 'ivFileType'");
    view = finder.findRequiredView(source, R.id.tv_data_name, "field 'tvDataName'");
    target.tvDataName = finder.castView(view, R.id.tv_data_name, "field 'tvDataName'");
    view = finder.findRequiredView(source, R.id.tv_open_other_way, "field 'tvOpenOtherWay'");
    target.tvOpenOtherWay = finder.castView(view, R.id.tv_open_other_way, "field 'tvOpenOtherWay'");
    view = finder.findRequiredView(source, R.id.tv_open_net_page, "field 'tvOpenNetPage'");
    target.tvOpenNetPage = finder.castView(view, R.id.tv_open_net_page, "field 'tvOpenNetPage'");
    view = finder.findRequiredView(source, R.id.et_comment_input, "field 'etCommentInput'");
    target.etCommentInput = finder.castView(view, R.id.et_comment_input, "field 'etCommentInput'");
    view = finder.findRequiredView(source, R.id.iv_data_comment, "field 'ivDataComment'");
    target.ivDataComment = finder.castView(view, R.id.iv_data_comment, "field 'ivDataComment'");
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum'");
    target.tvCommentNum = finder.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'");
    view = finder.findRequiredView(source, R.id.fl_data_comment, "field 'flDataComment'");
    target.flDataComment = finder.castView(view, R.id.fl_data_comment, "field 'flDataComment'");
    view = finder.findRequiredView(source, R.id.iv_data_share, "field 'ivDataShare'");
    target.ivDataShare = finder.castView(view, R.id.iv_data_share, "field 'ivDataShare'");
    view = finder.findRequiredView(source, R.id.ll_data_see_btn, "field 'llDataSeeBtn'");
    target.llDataSeeBtn = finder.castView(view, R.id.ll_data_see_btn, "field 'llDataSeeBtn'");
    view = finder.findRequiredView(source, R.id.ll_data_show, "field 'llDataShow'");
    target.llDataShow = finder.castView(view, R.id.ll_data_show, "field 'llDataShow'");
    // The layout must hold a PDFView under pdf_view, because the cast here targets that library
    // widget type.
    view = finder.findRequiredView(source, R.id.pdf_view, "field 'pdfView'");
    target.pdfView = finder.castView(view, R.id.pdf_view, "field 'pdfView'");
  }

  /**
   * Nulls exactly the fields assigned in bind. Any access to these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvTitle = null;
    target.ivFileType = null;
    target.tvDataName = null;
    target.tvOpenOtherWay = null;
    target.tvOpenNetPage = null;
    target.etCommentInput = null;
    target.ivDataComment = null;
    target.tvCommentNum = null;
    target.flDataComment = null;
    target.ivDataShare = null;
    target.llDataSeeBtn = null;
    target.llDataShow = null;
    target.pdfView = null;
  }
}
