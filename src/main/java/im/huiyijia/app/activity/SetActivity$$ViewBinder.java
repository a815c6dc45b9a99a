/*
 * Connects SetActivity's layout to its fields and click handlers. bind looks up each view by id in
 * the source, casts four of them into the activity's view fields, and attaches debounced click
 * listeners that call the activity's handler methods. unbind clears those four fields on the same
 * target; the listeners set on the views stay in place.
 */
package im.huiyijia.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;

public class SetActivity$$ViewBinder<T extends SetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, with the quoted description in its message, when the id is missing
    // from the layout. Each of the seven ids here therefore has to exist in the layout the source
    // holds.
    view = finder.findRequiredView(source, R.id.slidebutton, "field 'slidebutton' and method 'onSlidebuttonClick'");
    target.slidebutton = finder.castView(view, R.id.slidebutton, "field 'slidebutton'");
    // DebouncingOnClickListener ignores further clicks until shortly after one is handled. A quick
    // double tap on a switch therefore calls the handler once instead of flipping it twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSlidebuttonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
    target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
    view = finder.findRequiredView(source, R.id.iv_voice, "field 'iv_voice' and method 'onVoiceClick'");
    target.iv_voice = finder.castView(view, R.id.iv_voice, "field 'iv_voice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVoiceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_vibrate, "field 'iv_vibrate' and method 'onVibrateClick'");
    target.iv_vibrate = finder.castView(view, R.id.iv_vibrate, "field 'iv_vibrate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onVibrateClick();
      }
    });
    // The exit, version-row, about and feedback views only need a listener. No field is assigned
    // for them, and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.exit, "method 'exitButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.exitButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_version, "method 'checkUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkUpdate();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about, "method 'toAboutActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toAboutActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_feedback, "method 'toFeedbackActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toFeedbackActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.slidebutton = null;
    target.tv_version = null;
    target.iv_voice = null;
    target.iv_vibrate = null;
  }
}
