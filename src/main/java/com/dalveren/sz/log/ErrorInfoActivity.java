/*
 * Full-screen view of one caught error. start passes the message and stack trace as intent extras,
 * onCreate shows them in two text views, and the close button finishes the activity.
 */
package com.dalveren.sz.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beeasy.toppay.R;

public class ErrorInfoActivity extends Activity {
    private static final String EXTRA_MSG = "extra_msg";
    private static final String EXTRA_STACK_TRACE = "extra_stack_trace";


    public static void start(Context context, String msg, String stackTrace) {
        Intent intent = new Intent();
        intent.setClass(context, ErrorInfoActivity.class);
        intent.putExtra(EXTRA_MSG, msg);
        intent.putExtra(EXTRA_STACK_TRACE, stackTrace);
        // Needed because callers may pass a non-Activity context, such as the application context
        // that ErrorToast receives from ExceptionNotifier; Android will not start an activity from
        // such a context without NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.szlog_activity_err_info);
        String msg = getIntent().getStringExtra(EXTRA_MSG);
        String stackTrace = getIntent().getStringExtra(EXTRA_STACK_TRACE);
        ((TextView)findViewById(R.id.msg_id)).setText(msg);
        ((TextView)findViewById(R.id.stacktrace_id)).setText(stackTrace);
        findViewById(R.id.close_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
