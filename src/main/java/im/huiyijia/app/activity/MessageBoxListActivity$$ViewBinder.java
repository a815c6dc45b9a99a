/*
 * Fills the view fields of MessageBoxListActivity by looking up each id in the source with
 * ButterKnife's Finder, and unbind clears them again. Its list of fields matches
 * MessageBoxActivity's binder except that the list view lv_message_notice takes the place of the
 * new-comments row.
 */
package im.huiyijia.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

/**
 * The generic bound lets this binder serve MessageBoxListActivity or any subclass of it and assign
 * that class's fields directly.
 */
public class MessageBoxListActivity$$ViewBinder<T extends MessageBoxListActivity>implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView never returns null. When tv_back is missing it throws, and the message
    // names "field 'tvBack'".
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_edit, "field 'ivEdit'");
    target.ivEdit = finder.castView(view, R.id.iv_edit, "field 'ivEdit'");
    view = finder.findRequiredView(source, R.id.iv_unread, "field 'ivUnread'");
    target.ivUnread = finder.castView(view, R.id.iv_unread, "field 'ivUnread'");
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'tvEdit'");
    target.tvEdit = finder.castView(view, R.id.tv_edit, "field 'tvEdit'");
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.tv_save, "field 'tvSave'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.bt_finished, "field 'btFinished'");
    target.btFinished = finder.castView(view, R.id.bt_finished, "field 'btFinished'");
    view = finder.findRequiredView(source, R.id.iv_scan, "field 'ivScan'");
    target.ivScan = finder.castView(view, R.id.iv_scan, "field 'ivScan'");
    view = finder.findRequiredView(source, R.id.tv_count_download, "field 'tvCountDownload'");
    target.tvCountDownload = finder.castView(view, R.id.tv_count_download, "field 'tvCountDownload'");
    view = finder.findRequiredView(source, R.id.rl_right, "field 'rlRight'");
    target.rlRight = finder.castView(view, R.id.rl_right, "field 'rlRight'");
    view = finder.findRequiredView(source, R.id.rl_edit, "field 'rlEdit'");
    target.rlEdit = finder.castView(view, R.id.rl_edit, "field 'rlEdit'");
    view = finder.findRequiredView(source, R.id.iv_scan_sign_in, "field 'ivScanSignIn'");
    target.ivScanSignIn = finder.castView(view, R.id.iv_scan_sign_in, "field 'ivScanSignIn'");
    view = finder.findRequiredView(source, R.id.top, "field 'top'");
    target.top = finder.castView(view, R.id.top, "field 'top'");
    // lvMessageNotice must be a ListView in the layout, or the cast below it fails.
    view = finder.findRequiredView(source, R.id.lv_message_notice, "field 'lvMessageNotice'");
    target.lvMessageNotice = finder.castView(view, R.id.lv_message_notice, "field 'lvMessageNotice'");
  }

  @Override
  public void unbind(T target) {
    target.tvBack = null;
    target.tvTitle = null;
    target.ivEdit = null;
    target.ivUnread = null;
    target.tvEdit = null;
    target.tvSave = null;
    target.ivShare = null;
    target.btFinished = null;
    target.ivScan = null;
    target.tvCountDownload = null;
    target.rlRight = null;
    target.rlEdit = null;
    target.ivScanSignIn = null;
    target.top = null;
    target.lvMessageNotice = null;
  }
}
