/*
 * Shows one favourite item (FavItemV2) passed in the launching intent, lets the user edit its
 * progress, text and number fields, and writes them back to the item before calling save2Db.
 * onCreate needs handleIntent to succeed before initView runs, because initView reads itemV2 at
 * once. Money values are shown through double2String and read back through str2Double. A negative
 * value is shown as an empty box, and a box that does not parse is saved as -1. needSave only
 * compares fields in edit mode. In add mode it always reports a change, so leaving the screen
 * always asks whether to save.
 */
package com.talderix.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.talderix.MyApplication;
import com.talderix.R;
import com.talderix.dbmodel.FavItemV2;
import com.talderix.util.GlobalUtil;
import com.talderix.util.PrefUtil;

public class AddFavItemActivity extends AppCompatActivity {

    View btnBack;
    View btnRight;
    TextView tvTitle;
    TextView tvRightText;

    View btnQstMark;
    //bottom
    EditText etWhy;
    EditText etApplyQuota;
    EditText etIns;
    EditText etFee;
    EditText etGrasp;
    EditText etTotalTime;
    EditText etRepay;
    EditText etNote;

    NetworkImageView nivIcon;
    TextView tvName;
    TextView tvCreateTime;
    TextView tvSchedule;
    View addHint; //if edit model, GONE
    FavItemV2 itemV2;
    /**
     * True only when the intent carries the edit extra, which launchEdit sets. It hides addHint
     * and turns on the field-by-field comparison in needSave.
     */
    boolean editModel = false;
    PrefUtil prefUtil;

    /**
     * Preference key for the first-open flag. It is read with a default of true, so a fresh
     * install shows the help dialog.
     */
    public static final String key_first_in_fav_activity = "first_inter_fav_activity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fav_item);
        // initView dereferences itemV2, so the activity must stop here when no item arrived.
        // Without this return, the screen would crash on a null item.
        if (!handleIntent(getIntent())) {
            finish();
            return;
        }
        initView();
        initAction();
        prefUtil = new PrefUtil(this);
        // The flag is cleared before the dialog opens, so the help dialog appears on the first
        // open only. The question-mark button can still show it later.
        if (prefUtil.getBoolean(key_first_in_fav_activity, true)) {
            prefUtil.putBoolean(key_first_in_fav_activity, false);
            showQstMarkDialog();
        }
    }

    private void showQstMarkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(R.string.fav_inner_alert)
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * Returns true only when the "fav_item_v2" extra holds a FavItemV2. The edit flag is read
     * either way and defaults to false.
     */
    private boolean handleIntent(Intent intent) {
        if (intent != null) {
            itemV2 = (FavItemV2) intent.getSerializableExtra("fav_item_v2");
            editModel = intent.getBooleanExtra("fav_item_v2_edit_model", false);
            if (itemV2 != null)
                return true;
            else
                return false;
        }
        return false;
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.header_middle_text);
        tvRightText = (TextView) findViewById(R.id.header_right_text_content);
        btnRight = findViewById(R.id.header_right_text);
        btnBack = findViewById(R.id.header_back);

        nivIcon = (NetworkImageView) findViewById(R.id.niv_icon);
        btnQstMark = findViewById(R.id.btn_qst_mark);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCreateTime = (TextView) findViewById(R.id.tv_createtime);
        tvSchedule = (TextView) findViewById(R.id.tv_schedule);

        etWhy = (EditText) findViewById(R.id.et_why);
        etApplyQuota = (EditText) findViewById(R.id.et_apply_quota);
        etIns = (EditText) findViewById(R.id.et_ins);
        etFee = (EditText) findViewById(R.id.et_fee);
        etGrasp = (EditText) findViewById(R.id.et_grasp);
        etTotalTime = (EditText) findViewById(R.id.et_total_time);
        etRepay = (EditText) findViewById(R.id.et_repay);
        etNote = (EditText) findViewById(R.id.et_note);

        addHint = findViewById(R.id.add_hint);
        if (editModel) {
            addHint.setVisibility(View.GONE);
        }

        tvTitle.setText("添加收藏");
        btnRight.setVisibility(View.VISIBLE);
        tvRightText.setText("保存");
        nivIcon.setDefaultImageResId(R.mipmap.loan_default_icon);
        // The default icon set just above is shown when no image is loaded from the URL.
        nivIcon.setImageUrl(itemV2.getIconUrl(), MyApplication.getInstance().getPubImageLoader());
        tvName.setText(itemV2.getTitle());
        tvCreateTime.setText(itemV2.getFormatCreateTime());
        tvSchedule.setText(itemV2.getSchedule());
        etWhy.setText(itemV2.getWhyFav());
        // For example, 5000.0 becomes "5000.0(元)", and a negative value such as -1 becomes "" so
        // an unset amount shows as empty.
        String etStr = double2String(itemV2.getApplyQuota());
        etApplyQuota.setText(etStr);
        etIns.setText(itemV2.getInstallment());
        etStr = double2String(itemV2.getFee());
        etFee.setText(etStr);
        etStr = double2String(itemV2.getGraspQuota());
        etGrasp.setText(etStr);
        // -1 marks an unset total time and shows as empty. For example, 30 becomes "30(天)", which
        // saveFavItem strips back to 30.
        if (itemV2.getApplyTotalTime() == -1)
            etStr = "";
        else
            etStr = Long.toString(itemV2.getApplyTotalTime()) + "(天)";
        etTotalTime.setText(etStr);
        etStr = double2String(itemV2.getRepayQuota());
        etRepay.setText(etStr);
        etNote.setText(itemV2.getUserNote());
    }

    private void initAction() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same rule as onBackPressed, so both exits ask before dropping edits.
                if (needSave())
                    showSaveHint();
                else finish();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves whether or not anything changed; needSave is not consulted here.
                saveFavItem();
                GlobalUtil.shortToast(AddFavItemActivity.this, "保存成功");
                finish();
            }
        });
        btnQstMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQstMarkDialog();
            }
        });
        tvSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(AddFavItemActivity.this);
                // Picking an entry only changes the label. itemV2 gets the new progress when
                // saveFavItem copies tvSchedule's text.
                final String items[] = {"关注产品", "申请中", "审核中", "审核失败", "审核成功", "放款中", "等待还款", "还款中", "还款完成", "再次申请"};
                builder.setTitle("选择进度")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                tvSchedule.setText(items[which]);
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Both buttons close the screen. "保存" writes the edits first, while the negative button
     * discards them.
     */
    private void showSaveHint() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提醒")
                .setMessage("您已修改当前记录, 是否保存修改信息?");
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveFavItem();
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        if (needSave())
            showSaveHint();
        else super.onBackPressed();
    }

    /**
     * Treats null and "" as equal, so a null field on the item and an empty box do not count as a
     * change.
     */
    private boolean blankStrEquals(String a, String b) {
        a = a == null ? "" : a;
        b = b == null ? "" : b;
        return TextUtils.equals(a, b);
    }

    /**
     * In add mode res stays true. In edit mode each field is compared against the same string
     * initView put in its box, and once a difference is found res stays true for the rest of the
     * chain. An untouched "5000.0(元)" therefore matches. Retyping it as "5000" counts as a change
     * even though it parses to the same amount.
     */
    private boolean needSave() {
        boolean res = true;
        if (editModel) {
            res = !blankStrEquals(tvSchedule.getText().toString(), itemV2.getSchedule());
            if (!res) res = !blankStrEquals(etWhy.getText().toString(), itemV2.getWhyFav());
            else res = true;
            Log.e("TAG", etWhy.getText().toString() + ":" + itemV2.getWhyFav());
            if (!res) res = !blankStrEquals(etIns.getText().toString(), itemV2.getInstallment());
            else res = true;
            if (!res) res = !blankStrEquals(etNote.getText().toString(), itemV2.getUserNote());
            else res = true;
            String etStr = double2String(itemV2.getApplyQuota());
            if (!res) res = !blankStrEquals(etApplyQuota.getText().toString(), etStr);
            else res = true;
            etStr = double2String(itemV2.getFee());
            if (!res) res = !blankStrEquals(etFee.getText().toString(), etStr);
            else res = true;
            etStr = double2String(itemV2.getGraspQuota());
            if (!res) res = !blankStrEquals(etGrasp.getText().toString(), etStr);
            else res = true;
            etStr = double2String(itemV2.getRepayQuota());
            if (!res) res = !blankStrEquals(etRepay.getText().toString(), etStr);
            else res = true;
            // Rebuilds the total-time text exactly as initView did, so an unchanged box compares
            // equal.
            if (itemV2.getApplyTotalTime() == -1)
                etStr = "";
            else
                etStr = Long.toString(itemV2.getApplyTotalTime()) + "(天)";
            if (!res) res = !blankStrEquals(etTotalTime.getText().toString(), etStr);
            else res = true;
        }
        return res;
    }

    /**
     * Copies every box into itemV2. A numeric box that fails to parse, including an empty one, is
     * stored as -1, and initView later shows that as empty again.
     */
    private void saveFavItem() {
        itemV2.setSchedule(tvSchedule.getText().toString());
        itemV2.setWhyFav(etWhy.getText().toString());
        try {
            itemV2.setApplyQuota(str2Double(etApplyQuota.getText().toString()));
        } catch (NumberFormatException e) {
            itemV2.setApplyQuota(-1);
        }
        itemV2.setInstallment(etIns.getText().toString());
        try {
            itemV2.setFee(str2Double(etFee.getText().toString()));
        } catch (NumberFormatException e) {
            itemV2.setFee(-1);
        }
        try {
            itemV2.setGraspQuota(str2Double(etGrasp.getText().toString()));
        } catch (NumberFormatException e) {
            itemV2.setGraspQuota(-1);
        }
        try {
            String strTT = etTotalTime.getText().toString();
            //处理strTT字符串
            if (strTT.endsWith("(天)")) {
                strTT = strTT.substring(0, strTT.length() - 3);
            }
            strTT = strTT.replace("(", "").replace(")", "").replace("元", "");
            itemV2.setApplyTotalTime(Long.valueOf(strTT));
        } catch (NumberFormatException e) {
            itemV2.setApplyTotalTime(-1);
        }
        try {
            itemV2.setRepayQuota(str2Double(etRepay.getText().toString()));
        } catch (NumberFormatException e) {
            itemV2.setRepayQuota(-1);
        }
        itemV2.setUserNote(etNote.getText().toString());

        // Runs last, so the stored item has every field set above.
        itemV2.save2Db();
    }

    private String double2String(double value) {
        return value < 0 ? "" : Double.toString(value) + "(元)";
    }

    /**
     * For example, "5000.0(元)" loses its three-character suffix and parses to 5000.0. An input
     * like "12(元" has no full suffix, but the replace calls still reduce it to "12". Text that
     * does not parse throws NumberFormatException, which each caller catches.
     */
    private double str2Double(String str) throws NumberFormatException {
        String strT = str;
        if (str.endsWith("(元)")) {
            strT = str.substring(0, str.length() - 3);
        }
        strT = strT.replace("(", "").replace(")", "").replace("元", "");
        return Double.valueOf(strT);
    }

    /**
     * Opens the screen in add mode. The edit extra is absent, so needSave always asks before
     * leaving.
     */
    public static void launch(Context from, FavItemV2 item) {
        Intent i = new Intent(from, AddFavItemActivity.class);
        i.putExtra("fav_item_v2", item);
        from.startActivity(i);
    }

    /**
     * Opens the screen in edit mode, where addHint is hidden and only real changes trigger the
     * save prompt.
     */
    public static void launchEdit(Context from, FavItemV2 itemV2) {
        Intent i = new Intent(from, AddFavItemActivity.class);
        i.putExtra("fav_item_v2", itemV2);
        i.putExtra("fav_item_v2_edit_model", true);
        from.startActivity(i);
    }
}
