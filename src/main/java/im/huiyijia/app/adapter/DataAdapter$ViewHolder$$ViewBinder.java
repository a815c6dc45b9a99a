/*
 * Fills the eight views of a DataAdapter row holder by id from the given source, casting each to a
 * TextView or an ImageView. unbind clears all eight back to null. ButterKnife.bind in
 * DataAdapter.ViewHolder reaches this class, so a view id missing from the row layout makes holder
 * creation fail and name the field.
 */
package im.huiyijia.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

public class DataAdapter$ViewHolder$$ViewBinder<T extends DataAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing view ends binding with an error, so the fields after it
    // stay unset.
    view = finder.findRequiredView(source, R.id.tv_data_name, "field 'tv_data_name'");
    target.tv_data_name = (TextView) finder.castView(view, R.id.tv_data_name, "field 'tv_data_name'");
    view = finder.findRequiredView(source, R.id.tv_read_num, "field 'tv_read_num'");
    target.tv_read_num = (TextView) finder.castView(view, R.id.tv_read_num, "field 'tv_read_num'");
    view = finder.findRequiredView(source, R.id.tv_comment_num, "field 'tv_comment_num'");
    target.tv_comment_num = (TextView) finder.castView(view, R.id.tv_comment_num, "field 'tv_comment_num'");
    view = finder.findRequiredView(source, R.id.tv_speaker_name, "field 'tv_speaker_name'");
    target.tv_speaker_name = (TextView) finder.castView(view, R.id.tv_speaker_name, "field 'tv_speaker_name'");
    view = finder.findRequiredView(source, R.id.tv_speaker_company, "field 'tv_speaker_company'");
    target.tv_speaker_company = (TextView) finder.castView(view, R.id.tv_speaker_company, "field 'tv_speaker_company'");
    view = finder.findRequiredView(source, R.id.tv_speaker_position, "field 'tv_speaker_position'");
    target.tv_speaker_position = (TextView) finder.castView(view, R.id.tv_speaker_position, "field 'tv_speaker_position'");
    view = finder.findRequiredView(source, R.id.tv_data_to_see, "field 'tv_data_to_see'");
    target.tv_data_to_see = (TextView) finder.castView(view, R.id.tv_data_to_see, "field 'tv_data_to_see'");
    // This is the only ImageView; DataAdapter sets its icon from the file suffix.
    view = finder.findRequiredView(source, R.id.iv_file_type, "field 'iv_file_type'");
    target.iv_file_type = (ImageView) finder.castView(view, R.id.iv_file_type, "field 'iv_file_type'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the views be released while the holder object itself lives on.
    target.tv_data_name = null;
    target.tv_read_num = null;
    target.tv_comment_num = null;
    target.tv_speaker_name = null;
    target.tv_speaker_company = null;
    target.tv_speaker_position = null;
    target.tv_data_to_see = null;
    target.iv_file_type = null;
  }
}
