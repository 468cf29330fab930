/*
 * Fills the six delay-option LinearLayouts of a DetailActivity from the given view by id;
 * Utils.findRequiredViewAsType throws, naming the field, when a view is missing or is not a
 * LinearLayout. It runs when ButterKnife.bind(this) is called in onCreate, after the content view
 * is set. unbind drops the stored target and clears all six fields, so the binding no longer holds
 * those views.
 */
package com.zensatec.fakecall.girlfriend.Activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.girlfriend.fakecall.R;

import butterknife.internal.Utils;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    target.twosecs = Utils.findRequiredViewAsType(source, R.id.twosecs, "field 'twosecs'", LinearLayout.class);
    target.tensecs = Utils.findRequiredViewAsType(source, R.id.tensecs, "field 'tensecs'", LinearLayout.class);
    target.thirtysecs = Utils.findRequiredViewAsType(source, R.id.thirtysecs, "field 'thirtysecs'", LinearLayout.class);
    target.onemins = Utils.findRequiredViewAsType(source, R.id.onemins, "field 'onemins'", LinearLayout.class);
    target.fivemins = Utils.findRequiredViewAsType(source, R.id.fivemins, "field 'fivemins'", LinearLayout.class);
    target.fifteenmins = Utils.findRequiredViewAsType(source, R.id.fifteenmins, "field 'fifteenmins'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    this.target = null;
    target.twosecs = null;
    target.tensecs = null;
    target.thirtysecs = null;
    target.onemins = null;
    target.fivemins = null;
    target.fifteenmins = null;
  }
}
