/*
 * Connects PayCenterActivity's view fields to its layout: bind looks up each required view by id
 * in the source and casts it to the field's type, and unbind sets the same eight fields back to
 * null.
 */
package im.huiyijia.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import im.huiyijia.app.R;

public class PayCenterActivity$$ViewBinder<T extends PayCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the quoted field name when an id is missing from the layout, so
   * every listed view must exist; the local view only carries each lookup into castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_pay_price, "field 'tvPayPrice'");
    target.tvPayPrice = finder.castView(view, R.id.tv_pay_price, "field 'tvPayPrice'");
    view = finder.findRequiredView(source, R.id.iv_alipay_choice, "field 'ivAlipayChoice'");
    target.ivAlipayChoice = finder.castView(view, R.id.iv_alipay_choice, "field 'ivAlipayChoice'");
    view = finder.findRequiredView(source, R.id.ll_alipay, "field 'llAlipay'");
    target.llAlipay = finder.castView(view, R.id.ll_alipay, "field 'llAlipay'");
    view = finder.findRequiredView(source, R.id.iv_wechat_choice, "field 'ivWechatChoice'");
    target.ivWechatChoice = finder.castView(view, R.id.iv_wechat_choice, "field 'ivWechatChoice'");
    view = finder.findRequiredView(source, R.id.ll_wx_pay, "field 'llWxPay'");
    target.llWxPay = finder.castView(view, R.id.ll_wx_pay, "field 'llWxPay'");
    view = finder.findRequiredView(source, R.id.ll_pay, "field 'llPay'");
    target.llPay = finder.castView(view, R.id.ll_pay, "field 'llPay'");
  }

  /**
   * Clears exactly the fields bind set, after which the activity's view fields are null and must
   * not be used.
   */
  @Override public void unbind(T target) {
    target.tvBack = null;
    target.tvTitle = null;
    target.tvPayPrice = null;
    target.ivAlipayChoice = null;
    target.llAlipay = null;
    target.ivWechatChoice = null;
    target.llWxPay = null;
    target.llPay = null;
  }
}
