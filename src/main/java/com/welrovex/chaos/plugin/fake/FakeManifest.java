package com.welrovex.chaos.plugin.fake;

import java.util.Locale;

public class FakeManifest {
    public static int STUB_COUNT = 80;
    public static String STUB_ACTIVITY = FakeActivity.class.getName();
    public static String STUB_DIALOG = FakeDialog.class.getName();
    public static String RESOLVER_ACTIVITY = ResolverActivity.class.getName();
    public static String STUB_JOB = FakeJob.class.getName();
    public static String STUB_CP_AUTHORITY = "plugin_provider_";

    public static String getFakeActivityName(int index) {
        return String.format(Locale.ENGLISH, "%s$C%d", STUB_ACTIVITY, index);
    }
    public static String getFakeDialogName(int index) {
        return String.format(Locale.ENGLISH, "%s$C%d", STUB_DIALOG, index);
    }
    public static String getFakeAuthority(int index) {
        return String.format(Locale.ENGLISH, "%s%d", STUB_CP_AUTHORITY, index);
    }
}
