/*
 * Displays one loan product's details, which arrive as separate string extras rather than as an
 * object. launch copies selected LoanItem getters into extras under the private key constants.
 * onCreate binds the views and then calls handleIntent, which reads each key back through
 * getString, so a missing or empty value shows placeholder text. The header starts with a generic
 * label and is replaced by the product name once the extras are read.
 */
package com.talderix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talderix.MyApplication;
import com.talderix.R;
import com.talderix.model.LoanItem;

/**
 * 贷款详情
 */
public class LoanDetailActivity extends AppCompatActivity {

    NetworkImageView nivIcon;
    TextView tvTitle;
    TextView tvApply;
    TextView tvEdu;
    TextView tvZhouqi;
    TextView tvLilv;
    TextView tvTiaojian;
    TextView tvJianjie;
    TextView tvChanpin;
    View headerBack;
    TextView headerTitle;

    /**
     * The keys are private, so launch is the only code here that fills them; the keys and the
     * getter mapping must stay in step with handleIntent.
     */
    private static final String item_title = "item_title";
    private static final String item_icon = "item_icon";
    private static final String item_apply_num = "item_apply_num";
    private static final String item_edu = "item_edu";
    private static final String item_zhou_qi = "item_zhou_qi";
    private static final String item_lilv = "item_lilv";
    private static final String item_tiaojian = "item_tiaojian";
    private static final String item_jianjie = "item_jianjie";
    private static final String item_chanpin = "item_chanpin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_detail);
        headerBack = findViewById(R.id.header_back);
        headerTitle = (TextView) findViewById(R.id.header_middle_text);
        headerBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headerTitle.setText("产品介绍");
        nivIcon = (NetworkImageView) findViewById(R.id.niv_icon);
        nivIcon.setDefaultImageResId(R.mipmap.loan_default_icon);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvApply =  (TextView) findViewById(R.id.tv_apply_num);
        tvEdu = (TextView) findViewById(R.id.tv_edu);
        tvZhouqi  = (TextView) findViewById(R.id.tv_qixian);
        tvLilv =  (TextView) findViewById(R.id.tv_lilv);
        tvTiaojian = (TextView) findViewById(R.id.tv_tiaojian);
        tvJianjie = (TextView) findViewById(R.id.tv_intro);
        tvChanpin = (TextView) findViewById(R.id.tv_canpin);
        // Runs only after every view is looked up, because handleIntent writes into all of them.
        handleIntent(getIntent());

    }

    private void handleIntent(Intent intent) {
        if(intent == null){
            finish();
        }else{
            headerTitle.setText(getString(intent,item_title));
            nivIcon.setImageUrl(getString(intent,item_icon),
                    MyApplication.getInstance().getPubImageLoader());
            tvTitle.setText(getString(intent,item_title));
            // A missing count still appears inside the label: an empty extra gives the prefix,
            // then the placeholder, then the unit.
            tvApply.setText("申请人数:"+getString(intent,item_apply_num)+"人");
            tvEdu.setText(getString(intent,item_edu));
            tvZhouqi.setText(getString(intent,item_zhou_qi));
            tvLilv.setText(getString(intent,item_lilv));
            String temp = getString(intent,item_tiaojian);
            // Turns the two-character sequence backslash-n in the stored text into real line
            // breaks, so "a\nb" displays as two lines.
            temp = temp.replace("\\n","\n");
            tvTiaojian.setText(temp);
            tvJianjie.setText(getString(intent,item_jianjie));
            tvChanpin.setText(getString(intent,item_chanpin));

        }

    }

    /**
     * Returns the extra for the key, or the placeholder when the extra is null or empty, so every
     * setText call gets a non-empty string and replace never sees null.
     */
    private  String getString(Intent intent,String key){
        String temp = intent.getStringExtra(key);
        if(TextUtils.isEmpty(temp)){
            temp = "暂无";
        }
        return temp;
    }

    public static void launch(Context context, LoanItem item) {
        Intent i = new Intent(context,LoanDetailActivity.class);
        i.putExtra(item_title,item.getName());
        i.putExtra(item_icon,item.getIconUrl());
        // The applicant count comes from content4, the amount field from content1 and the rate
        // field from content3; handleIntent reads each under its matching key.
        i.putExtra(item_apply_num,item.getContent4());
        i.putExtra(item_edu,item.getContent1());
        i.putExtra(item_zhou_qi,item.getPeriods());
        i.putExtra(item_lilv,item.getContent3());
        i.putExtra(item_tiaojian,item.getStrategy());
        i.putExtra(item_jianjie,item.getIntro());
        i.putExtra(item_chanpin,item.getDesc());
        context.startActivity(i);

    }
}
