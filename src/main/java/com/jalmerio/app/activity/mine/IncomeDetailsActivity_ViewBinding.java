/*
 * Binds the income-details screen's views to fields of IncomeDetailsActivity and routes taps on
 * its two layouts to jinbi() and lingqian(). The constructor looks up each view in the given root
 * and fails if any view is absent or has the wrong type. unbind() must run exactly once; it clears
 * the activity's fields and listeners so the views are no longer referenced.
 */
package com.jalmerio.app.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class IncomeDetailsActivity_ViewBinding implements Unbinder {
  private IncomeDetailsActivity target;

  /**
   * Kept only so unbind() can detach the click listener installed on the jinbi layout; the next
   * field does the same for the lingqian layout.
   */
  private View view2131296503;

  private View view2131296504;

  @UiThread
  public IncomeDetailsActivity_ViewBinding(IncomeDetailsActivity target) {
    // With no root given, the window's decor view is searched, so every view in the activity's
    // content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeDetailsActivity_ViewBinding(final IncomeDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tv_yesterday = Utils.findRequiredViewAsType(source, R.id.tv_income_details_total_yesterday, "field 'tv_yesterday'", TextView.class);
    target.tv_show = Utils.findRequiredViewAsType(source, R.id.tv_income_details_show, "field 'tv_show'", TextView.class);
    target.tv_change = Utils.findRequiredViewAsType(source, R.id.tv_income_details_chenge, "field 'tv_change'", TextView.class);
    target.tv_gold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tv_gold'", TextView.class);
    target.tv_rate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'tv_rate'", TextView.class);
    target.tv_jinbi = Utils.findRequiredViewAsType(source, R.id.tv_income_details_jinbi, "field 'tv_jinbi'", TextView.class);
    target.iv_jinbi = Utils.findRequiredViewAsType(source, R.id.iv_income_details_jinbi, "field 'iv_jinbi'", ImageView.class);
    target.tv_lingqian = Utils.findRequiredViewAsType(source, R.id.tv_income_details_lingqian, "field 'tv_lingqian'", TextView.class);
    target.iv_lingqian = Utils.findRequiredViewAsType(source, R.id.iv_income_details_lingqian, "field 'iv_lingqian'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_income_details_jinbi, "method 'jinbi'");
    view2131296503 = view;
    // DebouncingOnClickListener drops repeated taps that arrive before the first one has finished
    // dispatching, so a quick double tap calls jinbi() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jinbi();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_income_details_lingqian, "method 'lingqian'");
    view2131296504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lingqian();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeDetailsActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_yesterday = null;
    target.tv_show = null;
    target.tv_change = null;
    target.tv_gold = null;
    target.tv_rate = null;
    target.tv_jinbi = null;
    target.iv_jinbi = null;
    target.tv_lingqian = null;
    target.iv_lingqian = null;

    view2131296503.setOnClickListener(null);
    view2131296503 = null;
    view2131296504.setOnClickListener(null);
    view2131296504 = null;
  }
}
