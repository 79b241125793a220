package com.welrovex.chaos.plugin.hook.sms;

/**
 * The store behind MmsProviderHook. The names are swapped against the URIs they serve (this one
 * takes content://sms, SmsProvider the mms-sms thread ids), so both share SmsProvider's SQLite
 * file and URI handling.
 */
public class MmsSmsProvider extends SmsProvider {
}
