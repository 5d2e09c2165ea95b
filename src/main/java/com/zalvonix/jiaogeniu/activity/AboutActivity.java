/*
 * Shows the About screen: a header, the version from the version_name string resource and the
 * customer service number from appTel, with rows that open further pages. init sets this activity
 * as the click listener for the back button and all four rows, so onClick dispatches by view id.
 * The about and help rows open NewsShowActivity with a page title and a page URL. The share row
 * opens ShareActivity, and the phone row opens the dialer without placing a call.
 */
package com.zalvonix.jiaogeniu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;

/**
 *         关于
 */

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private Intent intent;
    // 返回
    private RelativeLayout back;
    // 头部
    private TextView title;
    // 客服电话
    private TableRow row_phone;
    // 关于叫个妞
    private TableRow row_about;
    // 帮助手册
    private TableRow row_help;
    // 分享
    private TableRow row_share;
    // 版本号
    private TextView txt_app_info;
    // 客服号码
    private TextView txt_customer_service_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        init();
    }

    /**
     * Must run after setContentView, because each findViewById looks up a view in the layout set
     * there.
     */
    public void init() {
        intent = new Intent();
        back = (RelativeLayout) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        row_phone = (TableRow) findViewById(R.id.row_phone);
        row_about = (TableRow) findViewById(R.id.row_about);
        row_help = (TableRow) findViewById(R.id.row_help);
        row_share = (TableRow) findViewById(R.id.row_share);
        txt_app_info = (TextView) findViewById(R.id.txt_app_info);
        txt_customer_service_phone = (TextView) findViewById(R.id.txt_customer_service_phone);
        back.setOnClickListener(this);
        row_phone.setOnClickListener(this);
        row_about.setOnClickListener(this);
        row_help.setOnClickListener(this);
        row_share.setOnClickListener(this);

        title.setText("关于");
        // Shows the version resource with a "V " prefix, e.g. a version_name of 2.1 displays as V
        // 2.1.
        txt_app_info.setText("V " + getResources().getString(R.string.version_name));
        txt_customer_service_phone.setText(getResources().getString(R.string.appTel));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.back:
                finish();
                break;
            // 关于叫个妞
            case R.id.row_about:
                // NewsShowActivity gets the page heading in the title extra and the page address
                // in urlContent.
                intent.setClass(this, NewsShowActivity.class);
                intent.putExtra("title", "关于叫个妞");
                intent.putExtra("urlContent", "http://www.demo-shop.example/mobile/about.html");
                startActivity(intent);
                break;
            // 帮助手册
            case R.id.row_help:
                intent.setClass(this, NewsShowActivity.class);
                intent.putExtra("title", "帮助手册");
                intent.putExtra("urlContent", "http://www.demo-shop.example/mobile/help.html");
                startActivity(intent);
                break;
            // 客服服务
            case R.id.row_phone:
                // ACTION_DIAL only opens the dialer with the appTel number filled in. It needs no
                // call permission, and the user still confirms the call.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + getResources().getString(R.string.appTel)));
                startActivity(intent);
                break;
            // 分享
            case R.id.row_share:
                // ShareActivity is started through the same Intent field that the other rows use.
                intent.setClass(this, ShareActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
