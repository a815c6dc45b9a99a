/*
 * Performs ButterKnife binding for SendCardActivity. It looks up each view by id in source and
 * casts it into the matching target field. It also attaches debounced click listeners that call
 * sendCard and clearEdit. findRequiredView fails with the given description if a view is absent.
 * unbind nulls only the fields set here.
 */
package im.huiyijia.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;

public class SendCardActivity$$ViewBinder<T extends SendCardActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string appears in the error raised when the id is not found in the
        // layout.
        view = finder.findRequiredView(source, R.id.edt_message, "field 'edt_message'");
        target.edt_message = finder.castView(view, R.id.edt_message, "field 'edt_message'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
        target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
        view = finder.findRequiredView(source, R.id.tv_company, "field 'tv_company'");
        target.tv_company = finder.castView(view, R.id.tv_company, "field 'tv_company'");
        view = finder.findRequiredView(source, R.id.tv_position, "field 'tv_position'");
        target.tv_position = finder.castView(view, R.id.tv_position, "field 'tv_position'");
        view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tv_mobile'");
        target.tv_mobile = finder.castView(view, R.id.tv_mobile, "field 'tv_mobile'");
        view = finder.findRequiredView(source, R.id.btn_send_card, "field 'btn_send_card' and method 'sendCard'");
        target.btn_send_card = finder.castView(view, R.id.btn_send_card, "field 'btn_send_card'");
        // DebouncingOnClickListener ignores further clicks until its re-enable runs after the
        // current one. This limits double taps on send.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendCard();
            }
        });
        // iv_delete has no field, only a click binding, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.iv_delete, "method 'clearEdit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearEdit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Drops the target's references to the views; the click listeners stay attached to the
        // views themselves.
        target.edt_message = null;
        target.tv_name = null;
        target.iv_avatar = null;
        target.tv_company = null;
        target.tv_position = null;
        target.tv_mobile = null;
        target.btn_send_card = null;
    }
}
