/*
 * Receives a tapped push notification and forwards it to SpashActivity. The payload is a JSON
 * string read from the intent's data URI or, when that is empty, from the "JMessageExtra" extra.
 * Fields from its "n_extras" object are copied into the forwarding intent under fixed keys, then
 * the splash screen starts and this activity finishes. The splash screen starts in every case,
 * with no push fields when there is no payload.
 */
package com.syvazo.module.other;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.syvazo.module.spash.SpashActivity;
import com.syvazo.util.JsonUtils;
import com.iget.m4app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PushActivity extends  Activity{

    private  String TAG = this.getClass().getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"onCreate: ");
        setContentView(R.layout.splashscreen);
        handlePushIntent();
    }

    /**
     * 处理推送 intent
     */
    private  void handlePushIntent(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        Intent start=new Intent(this, SpashActivity.class);
        Uri uri = intent.getData();
        // A null URI gives a null payload, which the next check treats as empty.
        String payload =  uri == null ? null : uri.toString();

        // 没有 uri 时，从 JMessageExtra 中取推送数据
        if(TextUtils.isEmpty(payload) && bundle!=null){
            payload = bundle.getString("JMessageExtra");
        }

        if(!TextUtils.isEmpty(payload)){
            try {
                // Expected payload: a JSON object whose "n_extras" object holds the fields copied
                // below.
                JSONObject extras = JsonUtils.getJSONObject(new JSONObject(payload), "n_extras");
                //通过json ， 获取 extra里面的
                start.putExtra("deviceid", JsonUtils.getString(extras, "deviceid"));
                start.putExtra("cmdtype", JsonUtils.getString(extras, "cmdtype"));
                start.putExtra("sound", JsonUtils.getString(extras, "sound"));
                start.putExtra("devicename", JsonUtils.getString(extras, "devicename"));
                start.putExtra("code", JsonUtils.getInt(extras, "code"));
                // The notification text "n_content" travels under the "cn.jpush.android.ALERT"
                // key.
                start.putExtra("cn.jpush.android.ALERT", JsonUtils.getString(extras, "n_content"));

                start.putExtra("pluginname", JsonUtils.getString(extras, "pluginname"));
                start.putExtra("pluginid", JsonUtils.getString(extras, "pluginid"));


                //category  subcategory 主事件 和子事件
                start.putExtra("category", JsonUtils.getString(extras, "category"));
                start.putExtra("subcategory", JsonUtils.getString(extras, "subcategory"));

                JSONObject jsonObject = new JSONObject(payload);
                jsonObject.optString("msg_id");
                jsonObject.optInt("rom_type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs whether or not a payload was found, so every tap opens the splash screen.
        startActivity(start);
        finish();
    }




}
