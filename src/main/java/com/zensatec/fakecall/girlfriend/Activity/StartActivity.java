/*
 * Inflates activity_start and binds each of its three buttons to start one screen: MainActivity,
 * ChatChatUserListActivity or GirlChatHistoryActivity. No other state is kept here.
 */
package com.zensatec.fakecall.girlfriend.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.girlfriend.fakecall.R;
import com.zensatec.fakecall.girlfriend.chat.ChatChatUserListActivity;
import com.zensatec.fakecall.girlfriend.chat.GirlChatHistoryActivity;

/**
 * The home screen: the callers list, the chat contacts and the chat history.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        openOnClick(R.id.btnCallers, MainActivity.class);
        openOnClick(R.id.btnChatContacts, ChatChatUserListActivity.class);
        openOnClick(R.id.btnChatHistory, GirlChatHistoryActivity.class);
    }

    /**
     * Requires the layout to contain a view with buttonId; otherwise findViewById returns null and
     * the call throws. screen is final so that the anonymous listener can capture it.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StartActivity.this is needed here because a plain this would name the listener,
                // which isn't a Context.
                startActivity(new Intent(StartActivity.this, screen));
            }
        });
    }
}
