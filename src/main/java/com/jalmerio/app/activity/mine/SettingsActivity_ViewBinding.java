/*
 * Wires a SettingsActivity to its layout. The constructor looks up three TextViews and the logout
 * Button by id and stores them in the activity's fields. It then attaches click listeners that
 * forward taps on the logout button and five settings rows to the activity's matching methods.
 * Each clickable view is also kept in a field here, so unbind() can detach its listener later. The
 * binding must be created after the activity's content view is set, because every lookup is
 * required and fails when an id is absent. unbind() may run only once.
 */
package com.jalmerio.app.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmerio.app.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); a null value marks the bindings as already cleared.
   */
  private SettingsActivity target;

  private View logoutView;

  private View fontSizeView;

  private View gradeView;

  private View clearCacheView;

  private View feedbackView;

  private View versionView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    target.tv_font_size = Utils.findRequiredViewAsType(source, R.id.tv_settings_font_size, "field 'tv_font_size'", TextView.class);
    target.tv_clear_cache = Utils.findRequiredViewAsType(source, R.id.tv_settings_clear_cache, "field 'tv_clear_cache'", TextView.class);
    target.tv_newest_version = Utils.findRequiredViewAsType(source, R.id.tv_settings_newest_version, "field 'tv_newest_version'", TextView.class);
    // btn_logout is both a field and a click target, so it is found once as a plain View and then
    // cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btn_logout' and method 'logout'");
    target.btn_logout = Utils.castView(view, R.id.btn_logout, "field 'btn_logout'", Button.class);
    logoutView = view;
    // DebouncingOnClickListener drops a second tap that arrives before the first one has been
    // handled, so a quick double tap does not call logout() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_settings_font_size, "method 'fontSize'");
    fontSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fontSize();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_settings_grade, "method 'grade'");
    gradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.grade();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_settings_clear_cache, "method 'clearCache'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearCache();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_settings_feedback, "method 'feedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.feedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_settings_newest_version, "method 'version'");
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.version();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // Reading the field into a local first lets the check and the clearing use one value; a second
    // call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_font_size = null;
    target.tv_clear_cache = null;
    target.tv_newest_version = null;
    target.btn_logout = null;

    logoutView.setOnClickListener(null);
    logoutView = null;
    fontSizeView.setOnClickListener(null);
    fontSizeView = null;
    gradeView.setOnClickListener(null);
    gradeView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    versionView.setOnClickListener(null);
    versionView = null;
  }
}
