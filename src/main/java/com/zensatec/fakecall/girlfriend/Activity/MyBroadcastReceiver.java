/*
 * Turns a received broadcast into a full-screen CallActivity launch, passing on the name, number
 * and position extras; a missing position becomes 0.
 */
package com.zensatec.fakecall.girlfriend.Activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra("name");
        String number = intent.getStringExtra("number");
        int position = intent.getIntExtra("position", 0);
        Intent callIntent = new Intent(context, CallActivity.class);
        // A receiver's context is not an activity, so NEW_TASK is needed to start one; CLEAR_TASK
        // clears any existing task first, so the call screen starts fresh.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        callIntent.putExtra("name", name);
        callIntent.putExtra("number", number);
        callIntent.putExtra("position", position);
        context.startActivity(callIntent);
    }
}
