// Stand-in for the Umeng push SDK's UMessage: a push message read from its JSON, e.g.
// {"body":{"title":"...","text":"...","custom":"{...}"}}.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public String title;
    public String text;
    public String custom;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        custom = body.optString("custom");
    }
}
