package com.calvovan.education.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvovan.education.AppHost;
import com.calvovan.education.R;
import com.calvovan.education.manager.PreferceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** A paper opens as the homework buttons send it: the asset page with the paper id and the token. */
    @Test
    public void loadsThePaperPageWithIdAndToken() throws Exception {
        AppHost.server();
        AppHost.signIn();
        String url = "file:///android_asset/worList.html?id=2&token="
                + PreferceManager.getInsance().getValueBYkey("userToken");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("extral_url_webview_normal", url)
                .putExtra("extral_title_webview_normal", "几何专题精讲");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        WebView web = activity.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("几何专题精讲", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        activity.getAssets().open("worList.html").close();
        activity.getAssets().open("sptList.html").close();
    }
}
