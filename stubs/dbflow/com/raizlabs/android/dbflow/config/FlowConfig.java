// Stand-in for the DBFlow library, which no registry serves: just what this app calls.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

/**
 * What FlowManager.init needs: the application context the database files live under.
 */
public final class FlowConfig {

    private final Context context;

    FlowConfig(Builder builder) {
        this.context = builder.context;
    }

    Context getContext() {
        return context;
    }

    public static class Builder {

        final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
