package smartcity.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Detail page of the event: its web page (DetailUrl) in a WebView.
 */
public class EventdetailFragment extends Fragment {

	public EventdetailFragment() {
	}

	public EventdetailFragment(String url) {
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		String url = getArguments() == null ? null : getArguments().getString("url");
		if (url != null) {
			webView.loadUrl(url);
		}
		return webView;
	}
}
