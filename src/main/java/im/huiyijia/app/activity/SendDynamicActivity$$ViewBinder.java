/*
 * Wires the send-dynamic screen to its layout. bind looks up each required view in the source by
 * its resource id and casts it into the matching field of the target. It then attaches debouncing
 * click listeners that forward to saveDynamic, addImages and newTags. unbind nulls the five view
 * fields so the target stops holding them; the listeners set during bind stay attached to their
 * views.
 */
package im.huiyijia.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;

public class SendDynamicActivity$$ViewBinder<T extends im.huiyijia.app.activity.SendDynamicActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every id listed
    // here must exist in the content view set before ButterKnife.bind is called.
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tv_save'");
    target.tv_save = finder.castView(view, R.id.tv_save, "field 'tv_save'");
    view = finder.findRequiredView(source, R.id.rv_images, "field 'rv_images'");
    target.rv_images = finder.castView(view, R.id.rv_images, "field 'rv_images'");
    view = finder.findRequiredView(source, R.id.fl_tags, "field 'fl_tags'");
    target.fl_tags = finder.castView(view, R.id.fl_tags, "field 'fl_tags'");
    view = finder.findRequiredView(source, R.id.tv_tags, "field 'tv_tags'");
    target.tv_tags = finder.castView(view, R.id.tv_tags, "field 'tv_tags'");
    view = finder.findRequiredView(source, R.id.et_val, "field 'et_val'");
    target.et_val = finder.castView(view, R.id.et_val, "field 'et_val'");
    view = finder.findRequiredView(source, R.id.rl_edit, "method 'saveDynamic'");
    // The debouncing listener ignores a second click that arrives while the first is still being
    // delivered, so a quick double tap on the publish row does not start two publish attempts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.saveDynamic();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_new_images, "method 'addImages'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.addImages();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_new_tags, "method 'newTags'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.newTags();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_save = null;
    target.rv_images = null;
    target.fl_tags = null;
    target.tv_tags = null;
    target.et_val = null;
  }
}
