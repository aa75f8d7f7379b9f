/*
 * Shows the stored push messages in a list backed by MessageAdapter; launch opens it from an
 * Activity.
 */
package com.talderix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.talderix.R;
import com.talderix.adapter.MessageAdapter;
import com.talderix.base.BaseActivity;

/**
 * 我的消息: the stored push messages.
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitle("我的消息");
        ListView lvMessage = (ListView) findViewById(R.id.lv_message);
        // With an empty view set, ListView hides itself and shows tv_null whenever the adapter
        // reports zero items.
        lvMessage.setEmptyView(findViewById(R.id.tv_null));
        lvMessage.setAdapter(new MessageAdapter(this));
    }

    public static void launch(Activity from) {
        Intent intent = new Intent(from, MessageActivity.class);
        from.startActivity(intent);
    }
}
