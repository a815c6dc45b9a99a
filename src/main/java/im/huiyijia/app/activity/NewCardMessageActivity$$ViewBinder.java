/*
 * Binds list_view and rl_no_conf of NewCardMessageActivity from required views, with no click
 * handlers, and unbind sets both fields back to null. Unlike the MyDataActivity binder, no parent
 * binder runs first.
 */
package im.huiyijia.app.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

public class NewCardMessageActivity$$ViewBinder<T extends NewCardMessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'list_view'");
    target.list_view = finder.<ListView>castView(view, R.id.list_view, "field 'list_view'");
    view = finder.findRequiredView(source, R.id.rl_no_conf, "field 'rl_no_conf'");
    target.rl_no_conf = finder.<RelativeLayout>castView(view, R.id.rl_no_conf, "field 'rl_no_conf'");
  }

  @Override public void unbind(T target) {
    target.list_view = null;
    target.rl_no_conf = null;
  }
}
