/*
 * Checks that the drawer's tariffs entry and the first extra link from the config load the test
 * server's pages in the app's web view. Each page URL carries district=1.
 */
package lime.taxi.jobs;

import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;

import lime.taxi.key.id106.R;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J28: the tariffs page and the config's extra links open from the drawer on the server's pages. */
@RunWith(AppTestRunner.class)
public class WebPagesTest {
    @Test
    public void tariffsAndExtraLinksOpenTheServersPages() {
        AppDriver d = new AppDriver();
        Compose.newUser(d, "+79163000401");
        // The home item opens the drawer; it is used again after going back, because the drawer is
        // needed before each entry click.
        shadowOf(d.current()).clickMenuItem(android.R.id.home);
        d.click(R.id.liAboutTarrifs);
        assertTrue(d.screen(), d.screen().contains("BrowserFragment"));
        assertEquals(d.server.url() + "pages/tariffs?district=1",
                shadowOf((WebView) d.current().findViewById(R.id.webView)).getLastLoadedUrl());

        d.current().onBackPressed();
        d.run(300);
        shadowOf(d.current()).clickMenuItem(android.R.id.home);
        ViewGroup extra = (ViewGroup) d.current().findViewById(R.id.llAddItems);
        assertTrue(d.screen(), d.screen().contains("О службе"));
        // The first added drawer item opens the about page, again for district 1.
        extra.getChildAt(0).performClick();
        d.run(300);
        assertEquals(d.server.url() + "pages/about?district=1",
                shadowOf((WebView) d.current().findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
