/*
 * Connects HuimaiAssistantActivity's annotated fields and click methods to its views. bind finds
 * each required view in source by id and casts it into the matching field on target, and gives
 * tv_phone and ll_bottom debounced click listeners that call phone() and sendMessage(). unbind
 * clears the six view fields again.
 */
package im.huiyijia.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;
import im.huiyijia.app.ui.SelectableRoundedImageView;

public class HuimaiAssistantActivity$$ViewBinder<T extends im.huiyijia.app.activity.HuimaiAssistantActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is what ButterKnife reports if the required view is missing or
        // has the wrong type, naming both the field and the method bound to this id.
        view = (View) finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone' and method 'phone'");
        target.tv_phone = (TextView) finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
        // DebouncingOnClickListener ignores rapid repeat taps, so one quick double tap opens the
        // call dialog only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.phone();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
        target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
        view = (View) finder.findRequiredView(source, R.id.tv_position, "field 'tv_position'");
        target.tv_position = (TextView) finder.castView(view, R.id.tv_position, "field 'tv_position'");
        view = (View) finder.findRequiredView(source, R.id.tv_introduce, "field 'tv_introduce'");
        target.tv_introduce = (TextView) finder.castView(view, R.id.tv_introduce, "field 'tv_introduce'");
        view = (View) finder.findRequiredView(source, R.id.tv_contact_name, "field 'tv_contact_name'");
        target.tv_contact_name = (TextView) finder.castView(view, R.id.tv_contact_name, "field 'tv_contact_name'");
        view = (View) finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
        target.iv_head = (SelectableRoundedImageView) finder.castView(view, R.id.iv_head, "field 'iv_head'");
        // ll_bottom has no field on the activity; only its click listener is attached.
        view = (View) finder.findRequiredView(source, R.id.ll_bottom, "method 'sendMessage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendMessage();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // unbind drops the view references held by the activity; the click listeners stay set on
        // the views themselves.
        target.tv_phone = null;
        target.tv_name = null;
        target.tv_position = null;
        target.tv_introduce = null;
        target.tv_contact_name = null;
        target.iv_head = null;
    }
}
