/*
 * Shows a searchable list of countries, sends the tapped country's code to the server, and returns
 * the chosen CountryBean to the caller under the "country" extra with RESULT_OK. Typing in the
 * input box filters the adapter and shows or hides a reset icon. selectBean and setCountryRqst
 * carry the tapped item from the click handler into the success callback. The isRequesting flag is
 * set on a tap and cleared in onFinish, so a second tap cannot start another request while one is
 * pending.
 */
package com.ixlevex.takemeapp.gl.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.databinding.ActivitySelectCountryBinding;
import com.ixlevex.takemeapp.gl.adapter.CountryAdapter;
import com.ixlevex.takemeapp.gl.base.BaseActivity;
import com.ixlevex.takemeapp.gl.bean.CountryBean;
import com.ixlevex.takemeapp.gl.bean.http.SetCountryRqst;
import com.ixlevex.takemeapp.gl.data.AppData;
import com.ixlevex.takemeapp.gl.helper.PersonHelper;
import com.ixlevex.takemeapp.gl.http.AppHttpCallBack;
import com.ixlevex.takemeapp.gl.http.TakeMeHttp;

public class SelectCountryActivity extends BaseActivity<ActivitySelectCountryBinding> {
    /**
     * Created once and reused; each tap rewrites only its country field before sending.
     */
    private SetCountryRqst setCountryRqst = new SetCountryRqst();
    private CountryBean selectBean;
    private boolean isRequesting;

    /**
     * Started for a result, so the caller reads the "country" extra in onActivityResult under this
     * requestCode.
     */
    public static void start(Activity activity,int requestCode){
        Intent intent = new Intent(activity,SelectCountryActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_country;
    }

    @Override
    protected void setupView() {
        super.setupView();
        CountryAdapter adapter = new CountryAdapter(this,PersonHelper.getCountryData());
        mContentBinding.rvCountry.setLayoutManager(new LinearLayoutManager(this));
        mContentBinding.rvCountry.setAdapter(adapter);
        mContentBinding.etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, including clearing the box, refilters from the whole current text
                // rather than from the last change.
                adapter.getFilter().filter(s);
                // The icon shows only while there is text. Its click sets the text to "", which
                // runs this watcher again, refilters with empty text and hides the icon.
                mContentBinding.ivReset.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        mContentBinding.ivReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContentBinding.etInput.setText("");
            }
        });
        adapter.setOnItemClickListener(new CountryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CountryBean item, int position) {
                // Taps that arrive while a request is pending are dropped, so only one country
                // change is ever in flight.
                if (isRequesting){
                    return;
                }
                selectBean = item;
                setCountryRqst.country = selectBean.countryCode;
                isRequesting = true;
                setCountry();
            }
        });
    }

    private void setCountry() {
        TakeMeHttp.request(95,setCountryRqst,TAG,new AppHttpCallBack<Void>(){
            @Override
            public void onSuccess(Void result) {
                // The app-wide country code changes only after the server accepts; otherwise
                // nothing local changes and the screen stays open.
                AppData.CountryCode = selectBean.countryCode;
                Intent intent = new Intent();
                // The caller gets the whole bean, so it needs no second lookup by code.
                intent.putExtra("country",selectBean);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }

            @Override
            public void onFinish() {
                // Clearing the flag here lets the user tap another country after a request ends.
                isRequesting = false;
            }
        });
    }
}
