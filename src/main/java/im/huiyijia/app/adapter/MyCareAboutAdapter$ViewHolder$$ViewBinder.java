/*
 * Binds the check box field of MyCareAboutAdapter's row holder by resource id, and clears it again
 * on unbind.
 */
package im.huiyijia.app.adapter;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

public class MyCareAboutAdapter$ViewHolder$$ViewBinder<T extends MyCareAboutAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The optional lookup yields null when the row lacks the view, which matches the @Nullable
        // field.
        view = finder.findOptionalView(source, R.id.chb_tags, null);
        target.chb_tags = finder.castView(view, R.id.chb_tags, "field 'chb_tags'");
    }

    @Override
    public void unbind(T target) {
        target.chb_tags = null;
    }
}
