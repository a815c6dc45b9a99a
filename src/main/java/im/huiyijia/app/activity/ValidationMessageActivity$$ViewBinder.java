/*
 * Connects a ValidationMessageActivity to its inflated layout. bind looks up the greeting field
 * and the send label as required views and casts them into the target's fields, then routes taps
 * on the clear icon to target.clear(). unbind nulls those two fields but leaves the click listener
 * on the icon.
 */
package im.huiyijia.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;

public class ValidationMessageActivity$$ViewBinder<T extends ValidationMessageActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    View view = (View)finder.findRequiredView(source, R.id.edt_greeting, "field 'edt_greeting'");
    target.edt_greeting = (EditText)finder.castView(view, R.id.edt_greeting, "field 'edt_greeting'");
    View sendView = (View)finder.findRequiredView(source, R.id.tv_send_validation, "field 'tv_send_validation'");
    target.tv_send_validation = (TextView)finder.castView(sendView, R.id.tv_send_validation, "field 'tv_send_validation'");
    View clearView = (View)finder.findRequiredView(source, R.id.iv_clear, "method 'clear'");
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // quick double tap clears only once.
    clearView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.clear();
      }
    });
  }

  @Override
  public void unbind(T target)
  {
    target.edt_greeting = null;
    target.tv_send_validation = null;
  }
}
