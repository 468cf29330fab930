package com.zensatec.fakecall.girlfriend.Activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.girlfriend.fakecall.R;

import binding.ViewLookup;

public class DetailActivity_ViewBinding implements Unbinder {
  private DetailActivity target;

  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    // Binds the six delay rows. Each id must exist in the layout set before ButterKnife.bind,
    // since onCreate attaches click listeners to all of them.
    target.twosecs = ViewLookup.findRequiredViewAsType(source, R.id.twosecs, "field 'twosecs'", LinearLayout.class);
    target.tensecs = ViewLookup.findRequiredViewAsType(source, R.id.tensecs, "field 'tensecs'", LinearLayout.class);
    target.thirtysecs = ViewLookup.findRequiredViewAsType(source, R.id.thirtysecs, "field 'thirtysecs'", LinearLayout.class);
    target.onemins = ViewLookup.findRequiredViewAsType(source, R.id.onemins, "field 'onemins'", LinearLayout.class);
    target.fivemins = ViewLookup.findRequiredViewAsType(source, R.id.fivemins, "field 'fivemins'", LinearLayout.class);
    target.fifteenmins = ViewLookup.findRequiredViewAsType(source, R.id.fifteenmins, "field 'fifteenmins'", LinearLayout.class);
  }
}
