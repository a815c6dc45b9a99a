/*
 * Connects ConferenceIntroFragment's view fields to the views of its inflated layout, and releases
 * them again. bind receives a Finder and a source object that holds the layout. For every field,
 * it looks the view up by resource id, casts it to the field's declared type and stores it in the
 * target. unbind sets the same fields back to null, so the fragment holds no view references once
 * its layout is gone.
 */
package im.huiyijia.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

/**
 * The type parameter lets the binder fill the fragment or any subclass of it. It writes the fields
 * directly, so those fields must stay non-private and keep these exact names.
 */
public class ConferenceIntroFragment$$ViewBinder<T extends im.huiyijia.app.fragment.ConferenceIntroFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails if the id is missing from source; the quoted
   * description names the field in that error. So every id listed here must exist in the layout
   * the fragment inflates. castView then checks the view against the field's type, so changing a
   * field's type in the fragment means changing the layout element too.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Views are fetched in field order, and a failure on any id stops binding there. Every field
    // after the failing one is left unassigned.
    view = finder.findRequiredView(source, R.id.conference_img, "field 'conference_img'");
    target.conference_img = finder.castView(view, R.id.conference_img, "field 'conference_img'");
    view = finder.findRequiredView(source, R.id.conference_name, "field 'conference_name'");
    target.conference_name = finder.castView(view, R.id.conference_name, "field 'conference_name'");
    view = finder.findRequiredView(source, R.id.conference_time, "field 'conference_time'");
    target.conference_time = finder.castView(view, R.id.conference_time, "field 'conference_time'");
    view = finder.findRequiredView(source, R.id.conference_address, "field 'conference_address'");
    target.conference_address = finder.castView(view, R.id.conference_address, "field 'conference_address'");
    view = finder.findRequiredView(source, R.id.sponsor_logo, "field 'sponsor_logo'");
    target.sponsor_logo = finder.castView(view, R.id.sponsor_logo, "field 'sponsor_logo'");
    view = finder.findRequiredView(source, R.id.sponsor_name, "field 'sponsor_name'");
    target.sponsor_name = finder.castView(view, R.id.sponsor_name, "field 'sponsor_name'");
    view = finder.findRequiredView(source, R.id.ll_conference_speaker, "field 'll_conference_speaker'");
    target.ll_conference_speaker = finder.castView(view, R.id.ll_conference_speaker, "field 'll_conference_speaker'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'view_pager'");
    target.view_pager = finder.castView(view, R.id.view_pager, "field 'view_pager'");
    view = finder.findRequiredView(source, R.id.conference_attend_count, "field 'conference_attend_count'");
    target.conference_attend_count = finder.castView(view, R.id.conference_attend_count, "field 'conference_attend_count'");
    view = finder.findRequiredView(source, R.id.conference_charge, "field 'conference_charge'");
    target.conference_charge = finder.castView(view, R.id.conference_charge, "field 'conference_charge'");
    view = finder.findRequiredView(source, R.id.conference_trade_name, "field 'conference_trade_name'");
    target.conference_trade_name = finder.castView(view, R.id.conference_trade_name, "field 'conference_trade_name'");
    view = finder.findRequiredView(source, R.id.conference_type, "field 'conference_type'");
    target.conference_type = finder.castView(view, R.id.conference_type, "field 'conference_type'");
    view = finder.findRequiredView(source, R.id.tags_group, "field 'tags_group'");
    target.tags_group = finder.castView(view, R.id.tags_group, "field 'tags_group'");
    view = finder.findRequiredView(source, R.id.conference_mobile, "field 'conference_mobile'");
    target.conference_mobile = finder.castView(view, R.id.conference_mobile, "field 'conference_mobile'");
    view = finder.findRequiredView(source, R.id.conference_like, "field 'conference_like'");
    target.conference_like = finder.castView(view, R.id.conference_like, "field 'conference_like'");
    view = finder.findRequiredView(source, R.id.chb_collect, "field 'chb_collect'");
    target.chb_collect = finder.castView(view, R.id.chb_collect, "field 'chb_collect'");
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tv_share'");
    target.tv_share = finder.castView(view, R.id.tv_share, "field 'tv_share'");
    view = finder.findRequiredView(source, R.id.btn_registration, "field 'btn_registration'");
    target.btn_registration = finder.castView(view, R.id.btn_registration, "field 'btn_registration'");
    view = finder.findRequiredView(source, R.id.tv_webview_info, "field 'tv_webview_info'");
    target.tv_webview_info = finder.castView(view, R.id.tv_webview_info, "field 'tv_webview_info'");
    // Here the resource id is wb_conference_schedule, while the field and the error description
    // use web_conference_schedule. Renaming either side must keep this pairing intact.
    view = finder.findRequiredView(source, R.id.wb_conference_schedule, "field 'web_conference_schedule'");
    target.web_conference_schedule = finder.castView(view, R.id.wb_conference_schedule, "field 'web_conference_schedule'");
    view = finder.findRequiredView(source, R.id.conference_schedule_layout, "field 'conference_schedule_layout'");
    target.conference_schedule_layout = finder.castView(view, R.id.conference_schedule_layout, "field 'conference_schedule_layout'");
    view = finder.findRequiredView(source, R.id.wb_conference_ticket, "field 'wb_conference_ticket'");
    target.wb_conference_ticket = finder.castView(view, R.id.wb_conference_ticket, "field 'wb_conference_ticket'");
    view = finder.findRequiredView(source, R.id.conference_ticket_layout, "field 'conference_ticket_layout'");
    target.conference_ticket_layout = finder.castView(view, R.id.conference_ticket_layout, "field 'conference_ticket_layout'");
    view = finder.findRequiredView(source, R.id.pager_point, "field 'pager_point'");
    target.pager_point = finder.castView(view, R.id.pager_point, "field 'pager_point'");
    view = finder.findRequiredView(source, R.id.conference_descript, "field 'conference_descript'");
    target.conference_descript = finder.castView(view, R.id.conference_descript, "field 'conference_descript'");
    view = finder.findRequiredView(source, R.id.conference_descript_layout, "field 'conference_descript_layout'");
    target.conference_descript_layout = finder.castView(view, R.id.conference_descript_layout, "field 'conference_descript_layout'");
  }

  /**
   * Clears exactly the fields that bind assigned, in the same order. Any field added to bind needs
   * a matching null here, or the fragment keeps that view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.conference_img = null;
    target.conference_name = null;
    target.conference_time = null;
    target.conference_address = null;
    target.sponsor_logo = null;
    target.sponsor_name = null;
    target.ll_conference_speaker = null;
    target.view_pager = null;
    target.conference_attend_count = null;
    target.conference_charge = null;
    target.conference_trade_name = null;
    target.conference_type = null;
    target.tags_group = null;
    target.conference_mobile = null;
    target.conference_like = null;
    target.chb_collect = null;
    target.tv_share = null;
    target.btn_registration = null;
    target.tv_webview_info = null;
    target.web_conference_schedule = null;
    target.conference_schedule_layout = null;
    target.wb_conference_ticket = null;
    target.conference_ticket_layout = null;
    target.pager_point = null;
    target.conference_descript = null;
    target.conference_descript_layout = null;
  }
}
