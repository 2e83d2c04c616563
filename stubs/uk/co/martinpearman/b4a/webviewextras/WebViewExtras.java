/* Stand-in for the WebViewExtras library: the page's script reaches the module's subs through a named interface. */
package uk.co.martinpearman.b4a.webviewextras;

import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import anywheresoftware.b4a.BA;

public class WebViewExtras {
	public static class Bridge {
		private final BA ba;

		Bridge(BA ba) {
			this.ba = ba;
		}

		/** Raises the sub on the UI thread. */
		@JavascriptInterface
		public void CallSub(String sub, boolean callUIThread, String parameter) {
			// Ignores callUIThread; WebViewExtras calls the sub directly when it is false.
			BA.handler.post(() -> ba.raiseEvent(null, sub, parameter));
		}
	}

	public static void addWebChromeClient(BA ba, WebView webView, String eventName) {
		webView.setWebChromeClient(new WebChromeClient());
	}

	public static void addJavascriptInterface(BA ba, WebView webView, String name) {
		webView.addJavascriptInterface(new Bridge(ba), name);
	}

	public static void executeJavascript(WebView webView, String script) {
		webView.evaluateJavascript(script, null);
	}
}
