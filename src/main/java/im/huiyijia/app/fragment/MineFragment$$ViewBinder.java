/*
 * Wires MineFragment to its layout through ButterKnife's ViewBinder interface. bind looks up each
 * view by id in source and writes nine views into the target's fields: the avatar, the name, the
 * business title, three count labels and three point images. It also gives ten clickable views a
 * DebouncingOnClickListener, each forwarding to one target method such as toMyConf, toSetting or
 * myPartyClick. unbind clears only the nine view fields. The listeners stay on their views and
 * keep a reference to the target until those views are discarded.
 */
package im.huiyijia.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import im.huiyijia.app.R;

/**
 * Bounding T by MineFragment lets bind assign the fragment's fields and call its methods directly,
 * so those members must not be private.
 */
public class MineFragment$$ViewBinder<T extends im.huiyijia.app.fragment.MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, since each view is only needed until it is assigned or
    // given a listener.
    View view;
    // findRequiredView fails with an exception naming "field 'iv_avatar'" if the layout has no
    // such id. castView then checks that the view really is an ImageView.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.<ImageView>castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.<TextView>castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_business_title, "field 'tv_business_title'");
    target.tv_business_title = finder.<TextView>castView(view, R.id.tv_business_title, "field 'tv_business_title'");
    view = finder.findRequiredView(source, R.id.tv_number_friend, "field 'tv_number_friend'");
    target.tv_number_friend = finder.<TextView>castView(view, R.id.tv_number_friend, "field 'tv_number_friend'");
    view = finder.findRequiredView(source, R.id.tv_number_ticket, "field 'tv_number_ticket'");
    target.tv_number_ticket = finder.<TextView>castView(view, R.id.tv_number_ticket, "field 'tv_number_ticket'");
    view = finder.findRequiredView(source, R.id.tv_number_card, "field 'tv_number_card'");
    target.tv_number_card = finder.<TextView>castView(view, R.id.tv_number_card, "field 'tv_number_card'");
    view = finder.findRequiredView(source, R.id.iv_point_friend, "field 'iv_point_friend'");
    target.iv_point_friend = finder.<ImageView>castView(view, R.id.iv_point_friend, "field 'iv_point_friend'");
    view = finder.findRequiredView(source, R.id.iv_point_ticket, "field 'iv_point_ticket'");
    target.iv_point_ticket = finder.<ImageView>castView(view, R.id.iv_point_ticket, "field 'iv_point_ticket'");
    view = finder.findRequiredView(source, R.id.iv_point_card, "field 'iv_point_card'");
    target.iv_point_card = finder.<ImageView>castView(view, R.id.iv_point_card, "field 'iv_point_card'");
    // Click-only views are described by their method name instead of a field, so a missing id
    // reports which handler could not be bound.
    view = finder.findRequiredView(source, R.id.rl_my_conf, "method 'toMyConf'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run toMyConf
    // twice. Each of the nine handlers that follow is wrapped the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so that each anonymous listener can capture it and call the fragment
        // when clicked.
        target.toMyConf();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_collect, "method 'toMyCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyCollect();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_order, "method 'toMyOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_my_trade, "method 'toMyTrade'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyTrade();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_number_my_friend, "method 'toMyFriend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyFriend();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_number_my_ticket, "method 'toMyTicket'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMyTicket();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_personal, "method 'toPersonal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPersonal();
      }
    });
    view = finder.findRequiredView(source, R.id.ib_setting, "method 'toSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSetting();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_number_my_card, "method 'toCardList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toCardList();
      }
    });
    // myPartyClick is the last binding. All ten ids use findRequiredView, so any one missing from
    // the layout stops bind.
    view = finder.findRequiredView(source, R.id.rl_my_party, "method 'myPartyClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myPartyClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the fragment outlive its view without holding on to it, and any
    // later use of these fields sees null.
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_business_title = null;
    target.tv_number_friend = null;
    target.tv_number_ticket = null;
    target.tv_number_card = null;
    target.iv_point_friend = null;
    target.iv_point_ticket = null;
    target.iv_point_card = null;
  }
}
