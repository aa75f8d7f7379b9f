/*
 * Looks up resource ids by name at runtime with Resources.getIdentifier in the app's own package,
 * so findView finds a child from its id name as a string. A name with no matching resource yields
 * id 0.
 */
package com.talderix.util;

import android.content.Context;
import android.view.View;

public class ResUtil {
    public static View findView(View view, String param) {
        return view.findViewById(getRId(view, param));
    }

    public static int getRId(View view, String param) {
        return getRId(view.getContext(), param);
    }

    public static int getRId(Context context, String param) {
        return getResId(context, "id", param);
    }

    /**
     * type is the resource type name, such as id for view ids.
     */
    public static int getResId(Context context, String type, String param) {
        return context.getResources().getIdentifier(param, type, context.getPackageName());
    }
}
