package com.zalvonix.jiaogeniu.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvonix.jiaogeniu.R;

/**
 * 网页展示 (关于, 帮助手册): shows extra "title" in the title bar and loads the page at the
 * URL in extra "urlContent".
 */
public class NewsShowActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back;// 返回
	private TextView title;// 标题
	private WebView news_content;// 网页内容

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_show);
		init();
	}

	public void init() {
		back = (RelativeLayout) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		news_content = (WebView) findViewById(R.id.news_content);
		back.setOnClickListener(this);

		title.setText(getIntent().getStringExtra("title"));
		// Links open inside this screen rather than in a browser.
		news_content.setWebViewClient(new WebViewClient());
		news_content.loadUrl(getIntent().getStringExtra("urlContent"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
