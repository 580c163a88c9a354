/*
 * Shows a page whose title and address arrive in the intent's data bundle, and hides the loading
 * view once the WebView reports the page finished.
 */
package com.lorvidor.util;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorvidor.clear2048.R;

/*网页：标题 + WebView，加载完成前显示加载中*/
public class WebViewActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		
		// The caller must put a "data" bundle with title and url strings in the intent; without it
		// this line throws.
		Bundle data = getIntent().getBundleExtra("data");
		((TextView) findViewById(R.id.titleTxt)).setText(data.getString("title"));
		
		final View loading = findViewById(R.id.main_Loading);
		WebView webView = findViewById(R.id.datawebview);
		//链接在本页内打开
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageFinished(WebView view, String url)
			{
				loading.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(data.getString("url"));
	}
}
