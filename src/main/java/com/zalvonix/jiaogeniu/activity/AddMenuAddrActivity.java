/*
 * Edits only the delivery address text and submits it to the server. init reads an optional
 * DeliveryAddrJson extra into a DeliveryAddr, taking its id and prefilling the address; without
 * the extra, the id stays 0 and the field is empty. Saving requires a non-blank address.
 * AddRegionTask then sends an add_addr request with the id and with the address as
 * delivery_detail; region, consignee and phone go as empty strings. On success the activity
 * returns result code 1, with the id from the server's reply as the id extra, and closes.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.entity.DeliveryAddr;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import org.json.JSONObject;

/**
 *
 * 添加收货地址
 */
@SuppressLint("ShowToast")
public class AddMenuAddrActivity extends BaseActivity {
    private Intent intent;

    public static final String TAG = "AddrAddActivity";
    // 返回
    private RelativeLayout back;
    // 保存
    private Button btn_save;
    // 抬头
    private TextView title;

    private EditText edit_address;

    /**
     * Set only when the DeliveryAddrJson extra is present; null leaves the address field empty.
     */
    private DeliveryAddr addr;

    /**
     * Sent with every request, as 0 when no address was passed in.
     */
    private int id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_menu_addr);
        init();
    }

    public void init() {
        intent = getIntent();
        back = (RelativeLayout) findViewById(R.id.back);
        btn_save = (Button) findViewById(R.id.btn_save);
        title = (TextView) findViewById(R.id.title);
        edit_address = (EditText) findViewById(R.id.edit_address);
        // The title reads add-address even when an existing address was passed in.
        title.setText("添加收货地址");
        back.setOnClickListener(onClickListener);
        btn_save.setOnClickListener(onClickListener);
        // 获取是否有地址
        if (intent != null && intent.hasExtra("DeliveryAddrJson")) {
            addr = new DeliveryAddr(intent.getStringExtra("DeliveryAddrJson"));
        }
        // 判断是否有id
        if (addr != null) {
            id = addr.getId();
            // A stored address of "0" is shown as an empty field, the same as an empty string.
            if (addr.getAddress().equals("0") || addr.getAddress().equals("")) {
                edit_address.setText("");
            } else {
                edit_address.setText(addr.getAddress());
            }
        } else {
            edit_address.setText("");
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // 返回
                case R.id.back:
                    finish();
                    break;
                case R.id.btn_save:
                    // Whitespace-only input counts as empty and shows a toast instead of
                    // submitting.
                    if (edit_address.getText() == null
                            || "".equalsIgnoreCase(edit_address.getText().toString().trim())) {
                        Toast.makeText(AddMenuAddrActivity.this, "地址不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        new AddRegionTask().execute("add_addr");
                    }
                    break;
            }
        }
    };

    class AddRegionTask extends AsyncTask<String, Integer, Integer> {
        private static final int STATE_ERROR = 0;
        private static final int STATE_FINISH = 1;
        private Dialog dialog;
        /**
         * Filled from the reply in the background and read in onPostExecute to build the result.
         * It stays empty on the del_addr path.
         */
        private String addr_id = "";

        @Override
        protected Integer doInBackground(String... params) {
            String act = params[0];
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("act", act);
                jsonObject.put("uid", fanweApp.getUser_id());
                jsonObject.put("id", id);
                jsonObject.put("region_lv1", "");
                jsonObject.put("region_lv2", "");
                jsonObject.put("region_lv3", "");
                jsonObject.put("region_lv4", "");
                jsonObject.put("consignee", "");
                jsonObject.put("delivery_detail", edit_address.getText());
                jsonObject.put("phone", "");
                // Posts to server_url from the app config. A null reply ends as STATE_ERROR.
                JSONObject response = JSONReader.readJSON(getApplicationContext(),
                        fanweApp.getConfig().getProperty("server_url"),
                        jsonObject.toString());
                if (response != null) {
                    // 判断登录状态 0 没有登录 1登录
                    if (response.has("user_login_status")) {
                        // A login status of 0 sends the user to MineActivity and reports the
                        // submit as failed.
                        if (response.getInt("user_login_status") == 0) {
                            Intent intent = new Intent();
                            intent.setClass(AddMenuAddrActivity.this, MineActivity.class);
                            startActivity(intent);
                            return STATE_ERROR;
                        }
                    }
                    // Every act other than del_addr reads id from the reply. That read comes
                    // before return is checked, so a reply without id throws, and the catch
                    // reports STATE_ERROR.
                    if ("del_addr".equalsIgnoreCase(act)) {
                        addr_id = "";
                    } else {
                        addr_id = response.getString("id");
                    }
                    // 成功返回数据
                    if (response.getInt("return") == 1) {
                        return STATE_FINISH;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return STATE_ERROR;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (dialog != null) {
                dialog.dismiss();
            }

            if (result != null) {
                // A null result is ignored. Otherwise the outcome is either an alert on failure or
                // a result and close on success.
                switch (result) {
                    // 数据提交失败
                    case STATE_ERROR:
                        new FanweMessage(AddMenuAddrActivity.this).alert("提交失败", "数据提交失败");
                        break;
                    // 数据提交成功
                    case STATE_FINISH:
                        Intent intent = new Intent();
                        // The caller gets the id string from the server reply, not the address
                        // text.
                        intent.putExtra("id", addr_id);
                        setResult(1, intent);
                        finish();
                        break;
                }
            }
        }

        protected void onPreExecute() {
            // An earlier task stored in currentTask is cancelled and replaced; if none is stored,
            // the field stays null.
            if (currentTask != null) {
                currentTask.cancel(true);
                currentTask = this;
            }
            dialog = new FanweMessage(AddMenuAddrActivity.this).showLoading("正在提交数据，请稍后.....");
        }

    }

}
