/*
 * Shows one contact passed in through intent extras: name under "n", phone under "m", email under
 * "e" and a colour index under "i". The index picks one of three circle backgrounds for the
 * initial, and the initial is the name's first character.
 */
package com.daldato.zebra.activity.config.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovex.chaos.helper.utils.StringUtils;
import com.daldato.zebra.R;
import com.daldato.zebra.activity.common.BaseActivity;

public class AddressBookDetailActivity extends BaseActivity {
    @Bind(R.id.tv_email)
    TextView tvEmail;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_phone_type)
    TextView tvPhoneType;
    @Bind(R.id.tv_zimu)
    TextView tvZimu;
    @Bind(R.id.tv_name)
    TextView tvName;
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book_detail);
        afterSetContentView();
        ButterKnife.bind(this);
        Intent intent=getIntent();
        String name=intent.getStringExtra("n");
        phone=intent.getStringExtra("m");
        String email=intent.getStringExtra("e");
        // A missing "i" extra defaults to 0; a value outside 0 to 2 keeps the layout's own
        // background.
        int type=intent.getIntExtra("i",0);

        if (type==0)
            tvZimu.setBackgroundResource(R.drawable.bg_cycle_zimu);
        else if (type==1)
            tvZimu.setBackgroundResource(R.drawable.bg_cycle_zimu2);
        else if (type==2)
            tvZimu.setBackgroundResource(R.drawable.bg_cycle_zimu3);

        tvName.setText(name!=null?name:"");
        tvPhone.setText(phone!=null?phone:"");
        tvEmail.setText(email!=null?email:"");

        // The initial is set only for a non-empty name, so an empty or missing name leaves the
        // circle's text from the layout.
        if (StringUtils.isNotEmpty(name)){
            tvZimu.setText(name.substring(0,1));
        }
    }

    @OnClick({ R.id.iv_back })
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }
}
