// Stand-in for the Bmob SDK's BmobConfig: the settings handed to Bmob.initialize.
package cn.bmob.v3;

import android.content.Context;

public class BmobConfig {

    final Context context;
    final String applicationId;

    private BmobConfig(Builder builder) {
        context = builder.context;
        applicationId = builder.applicationId;
    }

    public static class Builder {
        private final Context context;
        private String applicationId;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Kept but unused; the SDK needs it to connect.
         */
        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public BmobConfig build() {
            return new BmobConfig(this);
        }
    }
}
