/*
 * Lists the user's delivery addresses for a takeaway order so one can be picked, starting from an
 * optional id of the current choice passed in by the caller. onCreate reads the "id" and
 * "no_select_return" extras, hands them to BindAddressListAdapter2 and starts the first load with
 * the marker "1". When the add-address screen returns, onActivityResult reloads with the marker
 * "0" and, on result code 1, the id it sent back, which becomes the adapter's select_id. The
 * marker lets an empty first load open the add screen automatically without doing so again on
 * later loads.
 */
package com.zalvonix.jiaogeniu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvonix.jiaogeniu.R;
import com.zalvonix.jiaogeniu.adapter.BindAddressListAdapter2;
import com.zalvonix.jiaogeniu.entity.DeliveryAddr;
import com.zalvonix.jiaogeniu.utils.FanweMessage;
import com.zalvonix.jiaogeniu.utils.JSONReader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressLint("ShowToast")
public class DeliveryMenuAddressActivity extends BaseActivity {
    private RelativeLayout back;// 加载的时候返回按钮
    private TextView title;// 标题提示
    private ListView list;// ListView控件
    private BindAddressListAdapter2 adapter;
    private TextView add_addr;
    private List<DeliveryAddr> addrlist;
    public static final String TAG = "DeliveryAddressActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_menu);
        // Stays "" only when there is no launching intent; getStringExtra returns null when the
        // extra is absent, and that value is passed on as is.
        String id = "";
        no_select_return = false;
        final Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            // The flag defaults to false unless the caller supplies it.
            if (intent.hasExtra("no_select_return")) {
                no_select_return = intent
                        .getBooleanExtra("no_select_return", false);
            }
        }

        add_addr = (TextView) findViewById(R.id.addr_tip);
        add_addr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(DeliveryMenuAddressActivity.this,
                        AddMenuAddrActivity.class);
                // The request code 1 is not inspected; onActivityResult looks only at the result
                // code.
                startActivityForResult(intent, 1);
            }
        });

        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title = (TextView) findViewById(R.id.title);

        title.setText("外卖地址列表");

        list = (ListView) findViewById(R.id.addrlist);

        addrlist = new ArrayList<DeliveryAddr>();

        adapter = new BindAddressListAdapter2(this, addrlist, list, id,
                no_select_return);
        list.setAdapter(adapter);

        new LoadAddrListTask().execute(id, "1");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String id = "";
        // Only result code 1 with data carries a new id; any other return reloads with an empty
        // id, which becomes the adapter's select_id.
        if (resultCode == 1) {
            if (data != null) {
                id = data.getStringExtra("id");
            }
        }
        // 重新加载地址列表
        new LoadAddrListTask().execute(id, "0");
    }

    /**
     * Set from the launching intent in onCreate before the adapter is built, which receives its
     * value at construction.
     */
    private boolean no_select_return = false;

    /**
     * Takes two arguments: the id to select and "1" for the first load or "0" for a reload; both
     * are kept for onPostExecute.
     */
    class LoadAddrListTask extends AsyncTask<String, Integer, Integer> {
        private static final int STATE_FINISH = 1;
        private static final int STATE_ERROR = 0;
        private Dialog dialog = null;
        private String id;
        private String first;
        private List<DeliveryAddr> loaded;

        @Override
        protected Integer doInBackground(String... arg0) {

            id = arg0[0];
            first = arg0[1];

            JSONObject open_api = new JSONObject();
            try {
                open_api.put("act", "user_addr_list");
                open_api.put("uid", fanweApp.getUser_id());

                JSONObject jsonTop = JSONReader.readJSON(getApplicationContext(),
                        fanweApp.getConfig().getProperty("server_url"),
                        open_api.toString(), true);

                // Unlike the plain address screen, a response without user_login_status is
                // accepted; a missing "item" array then throws, and the catch turns that into
                // STATE_ERROR.
                if (null != jsonTop) {

                    if (jsonTop.has("user_login_status")) {

                        int status = jsonTop.getInt("user_login_status");
                        if (status == 0) {
                            return -1;
                        }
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
            if (currentTask != null) {
                currentTask.cancel(true);
                currentTask = this;
            }

            dialog = new FanweMessage(DeliveryMenuAddressActivity.this)
                    .showLoading("正在加载地址列表,请稍后...");
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (null != dialog)
                dialog.dismiss();

            if (null == result)
                return;

            switch (result) {
                case STATE_FINISH:
                    // select_id is updated only on success, so a failed reload keeps the previous
                    // selection.
                    adapter.select_id = id;
                    addrlist.clear();
                    addrlist.addAll(loaded);
                    adapter.notifyDataSetChanged();
                    // Example: the first load finds no addresses, so with first "1" the add screen
                    // opens; if the user backs out, the reload runs with "0" and, still empty,
                    // stays on this screen instead of reopening it.
                    if (addrlist.size() == 0) {
                        if ("1".equalsIgnoreCase(first)) {
                            Intent intent = new Intent();
                            intent.setClass(DeliveryMenuAddressActivity.this,
                                    AddMenuAddrActivity.class);
                            startActivityForResult(intent, 1);
                        }
                    } else if (addrlist.size() > 0) {
                        // With at least one address and the system config's only_one_delivery at
                        // 1, the add link is hidden; an empty list leaves its visibility
                        // unchanged.
                        if (fanweApp.getSysCfg().getOnly_one_delivery() == 1) {
                            add_addr.setVisibility(View.GONE);
                        } else {
                            add_addr.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case STATE_ERROR:
                    Toast.makeText(getApplicationContext(), "处理过程发生错误!",
                            Toast.LENGTH_LONG).show();
                    break;
                // -1 means the server reports the user logged out, so this screen is replaced by
                // MineActivity.
                case -1:
                    Intent intent = new Intent();
                    intent.setClass(DeliveryMenuAddressActivity.this,
                            MineActivity.class);
                    startActivity(intent);
                    DeliveryMenuAddressActivity.this.finish();
                    break;
                default:
                    break;
            }
        }

    }

}
