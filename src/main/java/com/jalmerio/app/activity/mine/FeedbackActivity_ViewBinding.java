/*
 * Connects FeedbackActivity's annotated fields to views in its layout, and routes clicks on the
 * submit and camera views to submit() and camera(); unbind undoes both. The one-argument
 * constructor searches the window's decor view, while the two-argument one accepts any root view.
 * Each lookup throws if the id is missing or the view has the wrong type, naming the field in the
 * message.
 */
package com.jalmerio.app.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmerio.app.R;
import com.jalmerio.app.weight.FlowLayout;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * view2131296722 and view2131296498 keep the submit and camera views so that unbind can remove
   * their click listeners.
   */
  private View view2131296722;

  private View view2131296498;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_feedback_submit, "field 'tv_submit' and method 'submit'");
    target.tv_submit = Utils.castView(view, R.id.tv_feedback_submit, "field 'tv_submit'", TextView.class);
    view2131296722 = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // quick double tap calls submit() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.flowlayout_feedback = Utils.findRequiredViewAsType(source, R.id.flowlayout_feedback, "field 'flowlayout_feedback'", FlowLayout.class);
    target.et_addvise = Utils.findRequiredViewAsType(source, R.id.et_feedback_addvise, "field 'et_addvise'", EditText.class);
    target.tv_words_num = Utils.findRequiredViewAsType(source, R.id.tv_feedback_words_num, "field 'tv_words_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_feedback_camera, "field 'layout_camera' and method 'camera'");
    target.layout_camera = Utils.castView(view, R.id.layout_feedback_camera, "field 'layout_camera'", LinearLayout.class);
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.camera();
      }
    });
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_feedback_1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_feedback_2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_feedback_3, "field 'iv3'", ImageView.class);
    target.et_contact = Utils.findRequiredViewAsType(source, R.id.et_feedback_contact, "field 'et_contact'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // unbind may run only once: target is cleared first, so a second call throws instead of
    // writing to views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_submit = null;
    target.flowlayout_feedback = null;
    target.et_addvise = null;
    target.tv_words_num = null;
    target.layout_camera = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.et_contact = null;

    // Removing the listeners stops these views from holding the activity through their click
    // handlers after unbinding.
    view2131296722.setOnClickListener(null);
    view2131296722 = null;
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
  }
}
