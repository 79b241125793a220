package com.welrovex.chaos.plugin.common;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.welrovex.chaos.core.ChaosCore;
import com.welrovex.chaos.helper.compat.ProviderHelper;

public class ProviderCaller {

    public static Bundle callProvider(String authority, String method, String arg, Bundle bundle) {
        // Uses the process-wide context from ChaosCore, so ChaosCore must be set up before this is
        // called.
        return callProviderWithContext(authority, ChaosCore.getInstance().getContext(), method, arg, bundle);
    }

    public static Bundle callProviderWithContext(String authority, Context context, String method,
                                                 String arg, Bundle bundle) {
        return ProviderHelper.call(context, Uri.parse("content://" + authority), method, arg, bundle);
    }

    public static final class CallBuilder {
        private Context context;

        private String authority;
        private String method;
        private String arg;
        /**
         * Starts as an empty Bundle, so call always passes a non-null extras bundle.
         */
        private Bundle extras = new Bundle();

        public CallBuilder(Context context, String authority) {
            this.context = context;
            this.authority = authority;
        }

        public CallBuilder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Bundle call() {
            // arg is never set through the builder, so it is always passed as null.
            return callProviderWithContext(authority, context, method, arg, extras);
        }
    }
}
