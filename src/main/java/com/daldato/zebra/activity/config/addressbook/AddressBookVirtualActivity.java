/*
 * Writes up to three contacts into the contacts provider through a DefaultProviderHook and lists
 * the same ones on screen. onCreate shows a loading indicator and requests a contact list. A reply
 * with rs 1 is used as is; any other reply, or a network error, uses the object from
 * CallLogActivity.getFallbackContacts instead. showContacts then deletes the existing data rows,
 * inflates one row per contact and writes each one with insertContact. Tapping a row opens
 * AddressBookDetailActivity with that contact's fields, and the history button opens the access
 * history screen.
 */
package com.daldato.zebra.activity.config.addressbook;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.plugin.hook.provider.DefaultProviderHook;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;
import com.daldato.zebra.activity.config.calllog.CallLogActivity;
import com.daldato.zebra.callback.JsonCallback;
import com.daldato.zebra.utils.JsonUtils;
import com.daldato.zebra.utils.LoadingHelper;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressBookVirtualActivity extends BaseActivity {

    /**
     * One hook instance serves every delete and insert below, and prepare is called on it before
     * each operation.
     */
    DefaultProviderHook hook = new DefaultProviderHook(null);


    @Bind(R.id.ll_main)
    LinearLayout llMain;
    @Bind(R.id.ll_tip)
    LinearLayout llTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book_virtual);
        afterSetContentView();
        ButterKnife.bind(this);
        // The tip stays hidden until a reply or an error arrives; both callbacks then show it.
        llTip.setVisibility(View.GONE);
        LoadingHelper.showLoading(this);
        loadContacts();
    }

    private void showContacts(JSONObject json) {
        // The delete on the data table runs once, before the loop, so the rows written below
        // replace rather than join those from an earlier load.
        clearContacts();
        JSONArray contacts = JsonUtils.getJsonArray(json, "c");
        if (contacts != null && contacts.length() > 0) {
            int count = contacts.length();
            // The i < 3 cap means at most three rows are shown and inserted; with five contacts
            // only indices 0, 1 and 2 are used.
            for (int i = 0; i < count && i < 3; i++) {
                try {
                    // A JSONException here skips the whole row, including its insert, and the loop
                    // moves on to the next index.
                    JSONObject obj = contacts.getJSONObject(i);
                    View v = LayoutInflater.from(getApplicationContext()).inflate(
                            R.layout.item_addressbook_one, llMain, false);
                    String name = JsonUtils.getString(obj, "n");
                    String phone = JsonUtils.getString(obj, "m");
                    String email = JsonUtils.getString(obj, "e");
                    // The initial is the first character, or empty for an empty name, so substring
                    // is never called on an empty string.
                    String zimu = name.isEmpty() ? "" : name.substring(0, 1);

                    TextView tvName = (TextView) v.findViewById(R.id.tv_name);
                    TextView tvZimu = (TextView) v.findViewById(R.id.tv_zimu);

                    tvName.setText(name);
                    tvZimu.setText(zimu);

                    // The colour follows the row position, and the same position is sent as "i" so
                    // the detail screen draws the matching circle.
                    if (i == 0)
                        tvZimu.setBackgroundResource(R.drawable.bg_cycle_zimu);
                    else if (i == 1)
                        tvZimu.setBackgroundResource(R.drawable.bg_cycle_zimu2);
                    else if (i == 2)
                        tvZimu.setBackgroundResource(R.drawable.bg_cycle_zimu3);
                    insertContact(name, phone);

                    // The last shown row: the array's last entry, or the third under the cap.
                    if (i == Math.min(count, 3) - 1) {
                        v.findViewById(R.id.ll_right_area).setBackgroundResource(R.color.white);
                    }
                    // A final copy of i is needed because the click listener runs later and
                    // captures that value.
                    final int position=i;
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(AddressBookVirtualActivity.this, AddressBookDetailActivity.class);
                            intent.putExtra("n", name);
                            intent.putExtra("m", phone);
                            intent.putExtra("e", email);
                            intent.putExtra("i", position);
                            startActivity(intent);
                            applyOpenTransition();
                        }
                    });

                    llMain.addView(v);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadContacts() {
        llMain.removeAllViews();
        OkHttpUtils.get().url("http://service.example/DataMobileApi?fn=contactlist")
                .build().execute(new JsonCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                llTip.setVisibility(View.VISIBLE);
                // Both callbacks hide the loading indicator before drawing, so it is dismissed
                // whichever path runs.
                LoadingHelper.hideLoading(AddressBookVirtualActivity.this);
                showContacts(CallLogActivity.getFallbackContacts());
            }

            @Override
            public void onResponse(JSONObject json, int id) {
                llTip.setVisibility(View.VISIBLE);
                LoadingHelper.hideLoading(AddressBookVirtualActivity.this);

                int rs = JsonUtils.getInt(json, "rs");
                // Any rs other than 1 is treated like a failure and shows the fallback list.
                if (rs == 1) {
                    showContacts(json);
                } else {
                    showContacts(CallLogActivity.getFallbackContacts());
                }

            }

        });
    }

    @OnClick({R.id.iv_back,R.id.iv_btn_history})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_btn_history:
                startActivity(new Intent(this,AddressBookAccessHistoryActivity.class));
                applyOpenTransition();
                break;
        }
    }


    public void clearContacts() {
        try {
            Uri uri = Uri.parse("content://com.android.contacts/data");
            hook.prepare();
            hook.delete(null, uri, null, null);
        } catch (Exception e1) {
            e1.getMessage();
        }
    }

    public void insertContact(String name, String phone) {
        try {
            hook.prepare();
            Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
            ContentValues values = new ContentValues();
            // The first insert, with no values, creates the raw contact whose id ties the two data
            // rows together; a null or malformed returned URI makes parseId throw, and the catch
            // below absorbs it.
            Uri rawContactUri = hook.insert(null, uri, values);
            long raw = ContentUris.parseId(rawContactUri);
            //往data表入姓名数据
            uri = Uri.parse("content://com.android.contacts/data");
            values.put("raw_contact_id", raw);
            values.put("mimetype", "vnd.android.cursor.item/name");
            // Under the name mimetype, data2 is the given-name column of the contacts contract.
            values.put("data2", name);//内容
            hook.insert(null, uri, values);
            // The map is emptied and refilled, so the phone row carries only the keys set below.
            values.clear();
            //往data表入电话数据
            values.put("raw_contact_id", raw);
            values.put("mimetype", "vnd.android.cursor.item/phone_v2");
            values.put("data2", "2"); //data2 即 Phone.TYPE，2 为手机号码类型
            values.put("data1", phone);
            hook.insert(null, uri, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
