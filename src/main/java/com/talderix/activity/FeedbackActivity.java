/*
 * Shows a feedback form with six tag buttons, each of which toggles its own selected state, and a
 * submit button that first checks the description is not empty. A valid submit shows a shared
 * progress dialog and posts a delayed task on the activity's Handler; that task shows a success
 * toast and hides the dialog. onDestroy clears any pending Handler task and dismisses the dialog,
 * so the delayed task cannot run against a destroyed activity. The analytics calls are paired in
 * onResume and onPause.
 */
package com.talderix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talderix.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class FeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    View headerBack;
    TextView headerTitle;
    TextView btn1;
    TextView btn2;
    TextView btn3;
    TextView btn4;
    TextView btn5;
    TextView btn6;
    TextView submit;
    /**
     * Created in onCreate on the main thread, so its posted runnables run on the UI thread and can
     * touch views directly.
     */
    Handler handler;
    EditText etDesc;
    ProgressDialog mProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_feedback);
        headerBack = findViewById(R.id.header_back);
        headerTitle = (TextView) findViewById(R.id.header_middle_text);
        headerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerTitle.setText("意见反馈");

        // One listener instance serves all six tag buttons; a click changes only the view that was
        // clicked.
        View.OnClickListener listener = new BtnListener();
        btn1 = (TextView) findViewById(R.id.btn1);
        btn1.setOnClickListener(listener);
        btn2 = (TextView) findViewById(R.id.btn2);
        btn2.setOnClickListener(listener);
        btn3 = (TextView) findViewById(R.id.btn3);
        btn3.setOnClickListener(listener);
        btn4 =  (TextView) findViewById(R.id.btn4);
        btn4.setOnClickListener(listener);
        btn5 =  (TextView) findViewById(R.id.btn5);
        btn5.setOnClickListener(listener);
        btn6 =  (TextView) findViewById(R.id.btn6);
        btn6.setOnClickListener(listener);
        submit =  (TextView) findViewById(R.id.btn_submit);
        // The activity itself handles the submit click in onClick below, separate from the tag
        // listener.
        submit.setOnClickListener(this);
        handler = new Handler();
        etDesc = (EditText) findViewById(R.id.et_desc);

    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Callbacks are removed first, so the delayed success task cannot later toast from a
        // finished activity or hide an already dismissed dialog.
        handler.removeCallbacksAndMessages(null);
        if (mProgress != null) {
            mProgress.dismiss();
        }
        super.onDestroy();
    }

    public static void launch(Activity from) {
        Intent intent = new Intent(from, FeedbackActivity.class);
        from.startActivity(intent);
    }

    /**
     * Creates the dialog lazily on first use and returns the same instance afterwards, so the show
     * in onClick and the hide in the delayed task act on one dialog.
     */
    private ProgressDialog newLoadingDialog() {
        if (null == mProgress) {
            mProgress = new ProgressDialog(this);
            mProgress.setTitle(null);
            mProgress.setMessage("请稍后...");
            mProgress.setIndeterminate(true);
            mProgress.setCancelable(true);
            mProgress.setCanceledOnTouchOutside(true);

            mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {

                }
            });
            mProgress.setCanceledOnTouchOutside(false);
        }
        return mProgress;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty rejects only null or zero-length text, so a description made only of
        // spaces still passes.
        if(!TextUtils.isEmpty(etDesc.getText())){
            newLoadingDialog().show();
            // The runnable runs on the main thread one second (1000 ms) later; onDestroy removes it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(FeedbackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                    // hide() keeps the dialog object so the next submit reuses it; it is dismissed
                    // only in onDestroy.
                    newLoadingDialog().hide();
                }
            }, 1000);
        }else{
            Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    public static class BtnListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Flipping the selected flag lets the layout's state drawables show the tag as on or
            // off; repeated taps alternate between the two.
            v.setSelected(!v.isSelected());
        }
    }


}
