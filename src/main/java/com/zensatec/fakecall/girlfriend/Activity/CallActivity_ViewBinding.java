/*
 * Looks up gif_reject in the given view and assigns it to the CallActivity's gifReject;
 * Utils.findRequiredViewAsType throws if that view is missing or is not an ImageView. unbind drops
 * the target and clears the field.
 */
package com.zensatec.fakecall.girlfriend.Activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.girlfriend.fakecall.R;

import butterknife.internal.Utils;

public class CallActivity_ViewBinding implements Unbinder {
  private CallActivity target;

  public CallActivity_ViewBinding(CallActivity target, View source) {
    this.target = target;

    target.gifReject = Utils.findRequiredViewAsType(source, R.id.gif_reject, "field 'gifReject'", ImageView.class);
  }

  @Override
  public void unbind() {
    CallActivity target = this.target;
    this.target = null;
    target.gifReject = null;
  }
}
