/*
 * Settings screen that reads and writes user preferences through PrefUtil. Each switch saves its
 * change as soon as it is toggled. The three display switches also broadcast
 * Constant.ui_update_action so other screens can refresh. The default open way is stored as two
 * booleans, and the reminder interval for the favourite dialog is stored in milliseconds. Logging
 * out through this screen hides the logout button and its separator.
 */
package com.talderix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.talderix.R;
import com.talderix.base.BaseActivity;
import com.talderix.model.UserAccount;
import com.talderix.util.Constant;
import com.talderix.util.PrefUtil;
import com.talderix.util.Umeng;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{

    Switch sRecNotify;
    Switch sShowCC;
    Switch sShowDiscovery;
    Switch sShowFav;

    View btnDefaultOpenWay;
    TextView tvDefaultOpenWay;

    /**
     * The index order matches both the switch cases in onClick and the label onCreate chooses from
     * the stored flags.
     */
    String[] openWayItems = new String[]{"每次询问", "打开编辑项", "打开申请页"};

    public static final String key_receive_notify = "key_receive_notify";
    public static final String key_show_credit_card = "key_show_credit_card";
    public static final String key_show_discovery = "key_show_discovery";
    public static final String key_show_pri_recom = "key_show_pri_recom";
    /**
     * Together with the next key this encodes the open way: both false means ask each time.
     * onCreate checks the edit flag first, so edit wins if both are true.
     */
    public static final String key_default_open_edit = "key_default_open_edit";
    public static final String key_default_open_url = "key_default_open_url";

    public static final String key_show_fav = "key_show_fav";

    public static final String key_show_fav_dialog_in_webview_intellect_time = "key_show_fav_dialog_in_webview_intellect_time";


    View btnAlertLasttime;
    TextView tvAlertLasttime;
    /**
     * Indices map to 5000ms, 10000ms and Long.MAX_VALUE in the picker.
     */
    String[] lastTimeItems = new String[]{"5s", "10s", "从不提醒"};

    View btnAbout;
    View btnLogout;

    View lastSep;

    PrefUtil prefUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("设置");

        prefUtil = PrefUtil.getinstance(this);

        sRecNotify = (Switch) findViewById(R.id.s_receive_notify);
        // Notifications default to on when the key has never been saved.
        sRecNotify.setChecked(prefUtil.getBoolean(key_receive_notify, true));

        sShowCC = (Switch) findViewById(R.id.s_show_cc);
        sShowCC.setChecked(prefUtil.needShowTagCredit());

        sShowDiscovery = (Switch) findViewById(R.id.s_show_discovery);
        sShowDiscovery.setChecked(prefUtil.needShowTagDiscovery());

        sShowFav = (Switch) findViewById(R.id.s_show_fav);
        sShowFav.setChecked(prefUtil.needShowFav());


        btnDefaultOpenWay = findViewById(R.id.btn_def_list_item_open_way);
        tvDefaultOpenWay = (TextView) findViewById(R.id.tv_def_item_open_way);
        if(prefUtil.getBoolean(key_default_open_edit, false)){
            tvDefaultOpenWay.setText("打开编辑项");
        }else if(prefUtil.getBoolean(key_default_open_url, false)){
            tvDefaultOpenWay.setText("打开申请页");
        }else{
            tvDefaultOpenWay.setText("每次询问");
        }

        btnAlertLasttime = findViewById(R.id.btn_alert_hint_last_time);
        tvAlertLasttime = (TextView) findViewById(R.id.tv_alert_hint_last_time);

        // Any stored value other than 5000 or 10000, Long.MAX_VALUE included, shows the third
        // label.
        if(prefUtil.showFavDialogIntellectTime() == 5000L){
            tvAlertLasttime.setText("5s");
        }else if(prefUtil.showFavDialogIntellectTime() == 10000L){
            tvAlertLasttime.setText("10s");
        }else{
            tvAlertLasttime.setText("从不提醒");
        }


        btnAbout = findViewById(R.id.btn_about);
        btnLogout = findViewById(R.id.btn_logout);
        lastSep = findViewById(R.id.v_last_sep);

        // Listeners are attached only after the initial setChecked calls, so loading the saved
        // values neither writes them back nor sends the update broadcast.
        initAction();

        setLogoutState();
    }

    /**
     * needLogin hides the logout button together with the separator above it; otherwise both are
     * shown.
     */
    private void setLogoutState(){
        UserAccount account = UserAccount.getInstance(this);
        if(account.needLogin()){
            btnLogout.setVisibility(View.GONE);
            lastSep.setVisibility(View.GONE);
        }else{
            btnLogout.setVisibility(View.VISIBLE);
            lastSep.setVisibility(View.VISIBLE);
        }
    }

    private void initAction(){
        sRecNotify.setOnCheckedChangeListener(this);
        sShowCC.setOnCheckedChangeListener(this);
        sShowDiscovery.setOnCheckedChangeListener(this);
        sShowFav.setOnCheckedChangeListener(this);

        btnDefaultOpenWay.setOnClickListener(this);
        btnAlertLasttime.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        btnAbout.setOnClickListener(this);
    }

    public static void launch(Context context){
        Intent i = new Intent(context, SettingActivity.class);
        context.startActivity(i);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Matches the sender by identity against the four switch fields.
        if(buttonView == sRecNotify){
            prefUtil.putBoolean(key_receive_notify, isChecked);
        }else if(buttonView == sShowCC){
            prefUtil.setShowTagCredit(isChecked);
            updateMainTag();
        }else if(buttonView == sShowDiscovery){
            prefUtil.setShowTagDiscovery(isChecked);
            updateMainTag();
        }else if(buttonView == sShowFav){
            prefUtil.setShowFav(isChecked);
            updateMainTag();
        }
    }

    private void updateMainTag(){
        // The broadcast carries no extras, so receivers have to read the new values from
        // preferences themselves.
        Intent intent = new Intent(Constant.ui_update_action);
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        // A fresh builder is made on every click but is used only by the two picker branches.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if(v == btnDefaultOpenWay){
            builder.setItems(openWayItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The label changes at once, and both flags are always written so the
                            // two booleans never hold a stale combination.
                            tvDefaultOpenWay.setText(openWayItems[which]);
                            switch (which){
                                case 0:
                                    prefUtil.putBoolean(key_default_open_edit, false);
                                    prefUtil.putBoolean(key_default_open_url, false);
                                    break;

                                case 1:
                                    prefUtil.putBoolean(key_default_open_edit, true);
                                    prefUtil.putBoolean(key_default_open_url, false);
                                    break;

                                case 2:
                                    prefUtil.putBoolean(key_default_open_edit, false);
                                    prefUtil.putBoolean(key_default_open_url, true);
                                    break;
                            }
                        }
                    }).show();
        }else if(v == btnAlertLasttime){
            builder.setItems(lastTimeItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tvAlertLasttime.setText(lastTimeItems[which]);
                            switch (which){
                                case 0:
                                    prefUtil.setFavDialogInterectTime(5000L);
                                    break;

                                case 1:
                                    prefUtil.setFavDialogInterectTime(10000L);
                                    break;

                                case 2:
                                    // Long.MAX_VALUE stands for the third option; onCreate's
                                    // fallback branch maps it back to that label.
                                    prefUtil.setFavDialogInterectTime(Long.MAX_VALUE);
                                    break;
                            }
                        }
                    }).show();

        }else if(v == btnAbout){
            AboutActivity.launch(this);
            // The Umeng event is sent after the About screen has been started.
            Umeng.onEvent2(this, "mine_about", "mine_about", "进入关于");

        }else if (v == btnLogout){
            UserAccount.loginOut(this);
            // Visibility is refreshed right after logging out, so the button and separator
            // disappear without reopening the screen.
            setLogoutState();
        }
    }
}
