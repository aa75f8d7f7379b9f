/*
 * Bank entry for the credit feature, filled from a JSON response. loadWithJson reads the array at
 * data.items and builds one entry per element, copying only the keys that are present.
 */
package com.talderix.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditBankItem {

    private int id;
    private String bankName;
    private int weight;
    private String iconUrl;
    private String onlineUrl;

    public CreditBankItem() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }

    /**
     * 返回CreditBankItem列表
     */
    public static List<CreditBankItem> loadWithJson(JSONObject jobj) {
        List<CreditBankItem> mData = new ArrayList<>();
        try {
            JSONArray jarr = jobj.getJSONObject("data").getJSONArray("items");
            for (int i = 0; i < jarr.length(); i++) {
                JSONObject jdata = jarr.getJSONObject(i);
                CreditBankItem item = new CreditBankItem();
                if (jdata.has("id")) {
                    item.setId(jdata.getInt("id"));
                }
                if (jdata.has("bank_name")) {
                    item.setBankName(jdata.getString("bank_name"));
                }
                if (jdata.has("weight")) {
                    item.setWeight(jdata.getInt("weight"));
                }
                if (jdata.has("bank_icon_url")) {
                    item.setIconUrl(jdata.getString("bank_icon_url"));
                }
                if (jdata.has("online_url")) {
                    item.setOnlineUrl(jdata.getString("online_url"));
                }
                mData.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mData;
    }

}
