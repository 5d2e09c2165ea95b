/*
 * Lets the user add or edit a consignee's name, phone and address and submit them to the server.
 * If a DeliveryAddr JSON string arrives as the DeliveryAddrJson extra, init fills the form from it
 * and keeps its id; without the extra the form starts empty in add mode. Saving checks that all
 * three fields are filled. AddRegionTask then posts an add_addr request in the background,
 * including the id only when it is non-zero. On success the activity returns result code 1 with
 * the entered values as a new DeliveryAddrJson extra and closes; on failure it shows an alert and
 * stays open.
 */
package com.zalvonix.jiaogeniu.activity;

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
 *         修改收货人信息
 */

public class AddAddrActivity extends BaseActivity {
    private Intent intent;

    public static final String TAG = "AddrAddActivity";
    // 返回
    private RelativeLayout back;
    // 保存
    private Button btn_save;
    // 标题
    private TextView title;
    // 收货人
    private EditText edit_user;
    // 电话
    private EditText edit_phone;
    // 收货地址
    private EditText edit_address;
    // 默认id=0
    private int id = 0;

    /**
     * Parsed from the incoming extra. It stays null in add mode, and init then clears the form.
     */
    private DeliveryAddr addr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_addr);
        init();
    }

    /**
     * Must run after setContentView. The edit title appears whenever the extra is present, even if
     * the parsed id is zero.
     */
    public void init() {
        intent = getIntent();
        back = (RelativeLayout) findViewById(R.id.back);
        btn_save = (Button) findViewById(R.id.btn_save);
        title = (TextView) findViewById(R.id.title);
        edit_user = (EditText) findViewById(R.id.edit_user);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_address = (EditText) findViewById(R.id.edit_address);
        back.setOnClickListener(onClickListener);
        btn_save.setOnClickListener(onClickListener);
        // 获取传过去的收货地址信息
        if (intent != null && intent.hasExtra("DeliveryAddrJson")) {
            addr = new DeliveryAddr(intent.getStringExtra("DeliveryAddrJson"));
            title.setText("修改收货人信息");
        } else {
            title.setText("添加收货人信息");
        }
        // 判断收货人信息是否有id
        if (addr != null) {
            id = addr.getId();
            // A stored value of "0" is treated like an empty one and leaves the field blank, e.g.
            // a tel of "0" shows an empty phone box. The name and address checks below follow the
            // same rule.
            if (addr.getTel().equals("0") || addr.getTel().equals("")) {
                edit_phone.setText("");
            } else {
                edit_phone.setText(addr.getTel());
            }
            if (addr.getName().equals("0") || addr.getName().equals("")) {
                edit_user.setText("");
            } else {
                edit_user.setText(addr.getName());
            }
            if (addr.getAddress().equals("0") || addr.getAddress().equals("")) {
                edit_address.setText("");
            } else {
                edit_address.setText(addr.getAddress());
            }
        } else {
            edit_phone.setText("");
            edit_user.setText("");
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
                // 保存收货人信息
                case R.id.btn_save:
                    // Checked in the order name, phone, address; only the first empty one is
                    // reported. Whitespace-only input counts as empty.
                    if (edit_user.getText() == null
                            || "".equalsIgnoreCase(edit_user.getText().toString().trim())) {
                        Toast.makeText(AddAddrActivity.this, "姓名不能为空", Toast.LENGTH_SHORT).show();
                    } else if (edit_phone.getText() == null
                            || "".equalsIgnoreCase(edit_phone.getText().toString().trim())) {
                        Toast.makeText(AddAddrActivity.this, "电话不能为空", Toast.LENGTH_SHORT).show();
                    } else if (edit_address.getText() == null
                            || "".equalsIgnoreCase(edit_address.getText().toString().trim())) {
                        Toast.makeText(AddAddrActivity.this, "地址不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        // Runs the upload off the UI thread; the argument becomes the act field of
                        // the request.
                        new AddRegionTask().execute("add_addr");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Background submit task. It returns STATE_FINISH only when the server answers return == 1 and
     * does not report a logged-out user. Every other path returns STATE_ERROR, including an
     * exception or a null response.
     */
    class AddRegionTask extends AsyncTask<String, Integer, Integer> {
        private static final int STATE_ERROR = 0;
        private static final int STATE_FINISH = 1;
        private Dialog dialog;

        @Override
        protected Integer doInBackground(String... params) {
            String act = params[0];
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("act", act);
                jsonObject.put("uid", fanweApp.getUser_id());
                // In add mode id is still 0, so the key is left out and only an edited address
                // carries its id.
                if (id != 0) {
                    jsonObject.put("id", id);
                }
                // Each field is put as the Editable itself; when the body is built with toString
                // it is written as its text.
                jsonObject.put("name", edit_user.getText());
                jsonObject.put("address", edit_address.getText());
                jsonObject.put("tel", edit_phone.getText());
                // Posts the JSON body to the server_url from the app config. A null reply falls
                // through to STATE_ERROR.
                JSONObject response = JSONReader.readJSON(getApplicationContext(),
                        fanweApp.getConfig().getProperty("server_url"), jsonObject.toString(), true);
                if (response != null) {
                    // 判断登录状态 0 没有登录 1登录
                    if (response.has("user_login_status")) {
                        // A login status of 0 sends the user to MineActivity, and the submit is
                        // reported as failed.
                        if (response.getInt("user_login_status") == 0) {
                            Intent intent = new Intent();
                            intent.setClass(AddAddrActivity.this, MineActivity.class);
                            startActivity(intent);
                            return STATE_ERROR;
                        }
                    }
                    // 返回正确数据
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
            // The loading dialog opened in onPreExecute is closed before either outcome is shown.
            if (dialog != null) {
                dialog.dismiss();
            }

            if (result != null) {
                switch (result) {
                    // 数据提交失败
                    case STATE_ERROR:
                        new FanweMessage(AddAddrActivity.this).alert("提交失败", "数据提交失败");
                        break;
                    // 数据提交成功
                    case STATE_FINISH:
                        Intent intent = new Intent();
                        // The returned JSON is built from the three form values only, not from the
                        // server reply.
                        intent.putExtra("DeliveryAddrJson", new DeliveryAddr(edit_address.getText().toString(), edit_user.getText().toString(), edit_phone.getText().toString())
                                .toString());
                        // Result code 1 tells the caller the save succeeded. Leaving with the back
                        // button sets no result.
                        setResult(1, intent);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * currentTask belongs to BaseActivity. A task already stored there is cancelled and
         * replaced by this one; if none is stored, the field stays null.
         */
        protected void onPreExecute() {
            if (currentTask != null) {
                currentTask.cancel(true);
                currentTask = this;
            }
            dialog = new FanweMessage(AddAddrActivity.this).showLoading("正在提交数据，请稍后.....");
        }

    }

}
