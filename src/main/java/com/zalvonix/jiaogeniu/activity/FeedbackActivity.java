/*
 * Lets the user send a feedback message with a contact phone number to the server. init prefills
 * the phone from the app's stored mobile number; submit checks both fields and only then starts
 * FeedBackLoad, which posts the feed_back action with the text, phone and user id. A successful
 * send, the on-screen back button and the hardware back key all leave the same way: start
 * NavigationActivity on its user tab, finish this screen and call removeActivity on
 * MyActivityManager for NavigationActivity.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;
import com.zalvonix.jiaogeniu.utils.MyActivityManager;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;//返回按钮
    private ImageView submit;//提交按钮
    private EditText edit_content;//编辑内容
    private TextView title;//标题
    private EditText edit_phone;//编辑联系方式


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_feedback);
        init();
    }

    public void init() {
        back = (RelativeLayout) findViewById(R.id.back);//返回按钮
        title = (TextView) findViewById(R.id.title);//标题
        submit = (ImageView) findViewById(R.id.submit);//提交按钮
        edit_content = (EditText) findViewById(R.id.edit_content);//编辑内容
        edit_phone = (EditText) findViewById(R.id.edit_phone);//编辑联系方式
        // The user may edit this; the value sent is read from the field when the task runs.
        edit_phone.setText(fanweApp.getMobile());//设置联系方式的显示

        title.setText("意见反馈");// 设置标题内容
        submit.setImageResource(R.drawable.ic_spinner_selected);//设置提交按钮图片

        back.setOnClickListener(this);
        submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Same exit as a successful submit and the hardware back key, passing
                // tab_navigation "tab_user" to NavigationActivity.
                Intent intent_back = new Intent();
                intent_back.setClass(FeedbackActivity.this, NavigationActivity.class);
                intent_back.putExtra("tab_navigation", "tab_user");
                startActivity(intent_back);
                finish();
                MyActivityManager.getActivityManage().removeActivity(
                        NavigationActivity.class);
                break;
            case R.id.submit:
                String mobile = edit_phone.getText().toString();
                // Only exactly empty text is rejected, so whitespace passes; the content check
                // runs first, so with both fields empty only the content message appears.
                if (edit_content.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "反馈的内容不能为空",
                            Toast.LENGTH_LONG).show();
                } else if (mobile.equals("")) {
                    Toast.makeText(getApplicationContext(), "电话不能为空",
                            Toast.LENGTH_LONG).show();
                } else {
                    new FeedBackLoad().execute();
                }
                break;
        }

    }

    /**
     * Returns 1 only when the server answers with "return" equal to 1; a null response, a missing
     * or different value, or any exception gives 0.
     */
    class FeedBackLoad extends AsyncTask<String, Void, Integer> {

        private Dialog dialog;

        @Override
        protected Integer doInBackground(String... arg0) {

            JSONObject json = new JSONObject();
            try {
                // The body is {"act":"feed_back","content":…,"phone":…,"user_id":…}; unlike the
                // address screens, readJSON is called without the extra boolean argument.
                json.put("act", "feed_back");
                json.put("content", edit_content.getText().toString());
                json.put("phone", edit_phone.getText().toString());
                json.put("user_id", fanweApp.getUser_id());


                JSONObject responseJson = JSONReader.readJSON(
                        getApplicationContext(),
                        fanweApp.getConfig().getProperty("server_url"),
                        json.toString());

                if (null != responseJson) {
                    if (responseJson.has("return")) {
                        int return_result = responseJson.getInt("return");
                        if (return_result == 1) {
                            return 1;
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Both catches only log the stack trace, so the task falls through to 0 and the
                // user sees the failure toast.
                e.printStackTrace();
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (null != dialog) dialog.dismiss();
            if (null == result) return;
            switch (result) {
                case 0:
                    // On failure the screen stays open with the entered text, so the user can
                    // submit again.
                    Toast.makeText(FeedbackActivity.this, "反馈失败", 10).show();
                    break;
                case 1:
                    Toast.makeText(FeedbackActivity.this, "反馈成功", 10).show();
                    Intent intent_submit = new Intent();
                    intent_submit.setClass(FeedbackActivity.this, NavigationActivity.class);
                    intent_submit.putExtra("tab_navigation", "tab_user");
                    startActivity(intent_submit);
                    finish();
                    MyActivityManager.getActivityManage().removeActivity(
                            NavigationActivity.class);
                    break;
            }
        }

        @Override
        protected void onPreExecute() {
            // When currentTask holds an earlier task, it is cancelled and this one recorded in its
            // place; the loading dialog then covers the screen until onPostExecute dismisses it.
            if (currentTask != null) {
                currentTask.cancel(true);
                currentTask = this;
            }

            dialog = new FanweMessage(FeedbackActivity.this).showLoading("正在提交数据...");
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same exit as the back button and returns false without calling
        // super, so the default handling in super.onKeyDown does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent_back = new Intent();
            intent_back.setClass(FeedbackActivity.this, NavigationActivity.class);
            intent_back.putExtra("tab_navigation", "tab_user");
            startActivity(intent_back);
            finish();
            MyActivityManager.getActivityManage().removeActivity(
                    NavigationActivity.class);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
