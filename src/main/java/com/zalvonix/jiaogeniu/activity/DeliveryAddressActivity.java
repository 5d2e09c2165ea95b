/*
 * Shows the signed-in user's saved delivery addresses and lets them add one. init picks between a
 * not-logged-in panel and the list panel based on the user id, and LoadAddrListTask fetches the
 * list from the server's user_addr_list action on a background thread. The result code that
 * reaches onPostExecute then switches the screen among three mutually exclusive panels (list, load
 * failure, not logged in) through hasData, failed and unlogin. The list object is shared with the
 * adapter and only ever refilled in place, and every return from a started activity triggers a
 * fresh load.
 */
package com.zalvonix.jiaogeniu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.adapter.BindAddressListAdapter;
import com.zalvonix.jiaogeniu.entity.DeliveryAddr;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeliveryAddressActivity extends BaseActivity implements
        View.OnClickListener {
    private RelativeLayout back;// 加载的时候返回按钮
    private TextView title;// 标题提示
    private ListView addrListView;// ListView控件
    private BindAddressListAdapter adapter;
    private LinearLayout addrlist_layout;
    private LinearLayout refresh_failed_addrList;
    private LinearLayout activity_unlogion_view;
    private TextView txt_refresh_failed_addrList_reload;
    private TextView txt_activity_unlogion_to_login;
    /**
     * Reused by each navigation in onClick; setClass overwrites the target before every start.
     */
    private Intent intent;
    /**
     * Backing list handed to the adapter in init; it is cleared and refilled rather than
     * reassigned, so the adapter's reference keeps pointing at the live data.
     */
    private List<DeliveryAddr> addrlist;
    private TableRow btn_add_address;
    public static final String TAG = "DeliveryAddressActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address);
        init();
    }

    public void init() {
        intent = new Intent();
        addrlist = new ArrayList<DeliveryAddr>();
        addrlist_layout = (LinearLayout) findViewById(R.id.addrlist_layout);
        refresh_failed_addrList = (LinearLayout) findViewById(R.id.refresh_failed_addrList);
        activity_unlogion_view = (LinearLayout) findViewById(R.id.activity_unlogion_view);

        txt_refresh_failed_addrList_reload = (TextView) findViewById(R.id.txt_refresh_failed_addrList_reload);
        txt_activity_unlogion_to_login = (TextView) findViewById(R.id.txt_activity_unlogion_to_login);

        back = (RelativeLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        addrListView = (ListView) findViewById(R.id.addrlist);
        btn_add_address = (TableRow) findViewById(R.id.btn_add_address);

        title.setText("管理收货人信息");

        adapter = new BindAddressListAdapter(this, addrlist, addrListView,
                fanweApp);
        addrListView.setAdapter(adapter);

        back.setOnClickListener(this);
        btn_add_address.setOnClickListener(this);
        // A user id of 0 is treated as not logged in, so no request is sent at all.
        if (fanweApp.getUser_id() == 0) {
            unlogin();// 未登录则显示未登录界面
        } else {
            new LoadAddrListTask().execute();// 加载用户的地址列表
            // The list panel is shown at once, before the task finishes; onPostExecute later
            // switches to the failure or not-logged-in panel if the load does not succeed.
            hasData();
        }

    }

    // 未登录(加载试图)
    private void unlogin() {
        // Each of the three panel methods sets the visibility of all three panels and gives a
        // click listener only to the text on the visible panel, clearing the other, so taps on a
        // hidden panel's text are ignored.
        addrlist_layout.setVisibility(View.GONE);
        refresh_failed_addrList.setVisibility(View.GONE);
        activity_unlogion_view.setVisibility(View.VISIBLE);

        txt_refresh_failed_addrList_reload.setOnClickListener(null);
        txt_activity_unlogion_to_login.setOnClickListener(this);
    }

    // 有数据
    private void hasData() {
        addrlist_layout.setVisibility(View.VISIBLE);
        refresh_failed_addrList.setVisibility(View.GONE);
        activity_unlogion_view.setVisibility(View.GONE);

        txt_refresh_failed_addrList_reload.setOnClickListener(null);
        txt_activity_unlogion_to_login.setOnClickListener(null);
    }

    // 加载失败试图
    private void failed() {
        addrlist_layout.setVisibility(View.GONE);
        refresh_failed_addrList.setVisibility(View.VISIBLE);
        activity_unlogion_view.setVisibility(View.GONE);

        txt_refresh_failed_addrList_reload.setOnClickListener(this);
        txt_activity_unlogion_to_login.setOnClickListener(null);
    }

    /**
     * Runs for every return from a started activity whatever the request or result code, so even a
     * cancelled add-address screen reloads the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 重新加载地址列表
        new LoadAddrListTask().execute();
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // The request code 1 is never checked; onActivityResult reloads regardless of it.
            case R.id.btn_add_address:
                intent.setClass(DeliveryAddressActivity.this,
                        AddAddrActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.txt_refresh_failed_addrList_reload:
                // Emptying the list and showing the list panel before reloading leaves an empty
                // list under the loading dialog instead of the failure panel.
                addrlist.clear();
                adapter.notifyDataSetChanged();
                hasData();
                new LoadAddrListTask().execute();// 加载用户的地址列表
                break;
            case R.id.txt_activity_unlogion_to_login:
                intent.setClass(DeliveryAddressActivity.this,
                        MineActivity.class);
                startActivity(intent);
                // Finishing here means going back from MineActivity does not return to this
                // screen.
                DeliveryAddressActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the address list once per execute; results are 1 for success, 0 for any failure and
     * -1 when the server reports the user logged out. Arguments passed to execute are ignored.
     */
    class LoadAddrListTask extends AsyncTask<String, Integer, Integer> {
        private static final int STATE_FINISH = 1;
        private static final int STATE_ERROR = 0;
        private Dialog dialog = null;
        private List<DeliveryAddr> loaded;

        @Override
        protected Integer doInBackground(String... arg0) {
            JSONObject open_api = new JSONObject();
            try {
                open_api.put("act", "user_addr_list");
                // The request body is {"act":"user_addr_list","uid":<user id>}, serialised and
                // sent to the configured server_url.
                open_api.put("uid", fanweApp.getUser_id());

                JSONObject jsonTop = JSONReader.readJSON(getApplicationContext(),
                        fanweApp.getConfig().getProperty("server_url"),
                        open_api.toString(), true);

                // A null response or one without user_login_status falls through to STATE_ERROR,
                // as does any exception, which is swallowed here.
                if (null != jsonTop && jsonTop.has("user_login_status")) {

                    int status = jsonTop.getInt("user_login_status");
                    // Status 0 means the server no longer sees the user as logged in;
                    // onPostExecute maps -1 to the not-logged-in panel.
                    if (status == 0) {
                        return -1;
                    }

                    // onPostExecute puts them in the shared list, on the main thread that the list
                    // reads it from.
                    loaded = JSONReader.jsonToListDeliveryAddr(jsonTop
                            .getJSONArray("item"));
                    return STATE_FINISH;
                }
            } catch (Exception e) {
            }
            return STATE_ERROR;
        }

        @Override
        protected void onPreExecute() {
            // When currentTask holds an earlier task, that task is cancelled, interrupting its
            // thread if it is running, and this task is recorded instead.
            if (currentTask != null) {
                currentTask.cancel(true);
                currentTask = this;
            }

            // The loading dialog stays up until onPostExecute dismisses it, whatever the result.
            dialog = new FanweMessage(DeliveryAddressActivity.this)
                    .showLoading("正在加载地址列表,请稍后...");
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (null != dialog)
                dialog.dismiss();

            if (null == result)
                return;

            // A result of 1 fills the list and shows its panel again, which a failed earlier load
            // (e.g. while the user added an address) replaced.
            switch (result) {
                case STATE_FINISH:
                    hasData();
                    // Clearing before adding makes a reload replace the old entries rather than
                    // append to them.
                    addrlist.clear();
                    addrlist.addAll(loaded);
                    adapter.notifyDataSetChanged();
                    break;
                case STATE_ERROR:
                    failed();
                    break;
                case -1:
                    unlogin();// 未登录
                    break;
                default:
                    break;
            }
        }

    }

}
