/*
 * Tests the code scanner through Robolectric. A jump URL opens the scanner, and ShadowCodeCamera
 * then shows its camera a QR code holding a given text. A scanned store share URL must open that
 * store's detail screen and finish the scanner. A jump that can't be parsed must open the result
 * screen with the raw text. When a web page asks for a scan, the result must travel back to the
 * page and be delivered to the page's named script function.
 */
package com.telvorix.mars.scancode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.telvorix.mars.R;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.testing.Backend;
import com.telvorix.mars.testing.ShadowCodeCamera;
import com.telvorix.mars.ui.view.base.YohoMarsWebViewActivity;
import com.telvorix.mars.ui.view.business.main.StoreDetailActivity;
import com.telvorix.mars.ui.view.business.scancode.ui.BarCodeResultActivity;
import com.telvorix.mars.ui.view.business.scancode.ui.ScanCodeActivity;
import com.telvorix.mars.utils.jumputil.JumpActionUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanCodeTest {

    @Rule
    public Backend backend = new Backend();

    /** The scanner a jump "go.scanQR" opens, its camera shown a QR code holding code. */
    private ScanCodeActivity scan(String code) throws WriterException {
        // This plain activity exists only to start the jump, so that its next started intent is
        // the scanner's.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JumpActionUtil.getInstance().parseUrl(host, "openby:mars={\"action\":\"go.scanQR\"}", false);
        // The recorded intent is built into a real activity so the scanner runs its full lifecycle
        // before the code is shown.
        ScanCodeActivity scanner = Robolectric.buildActivity(ScanCodeActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowCodeCamera.show(code);
        return scanner;
    }

    @Test
    public void aScannedStoreCodeOpensThatStoreAndABrokenJumpShowsItsText() throws WriterException {
        // The app's own share URL, built with 4 and store id 1003, is what the camera reads.
        ScanCodeActivity scanner = scan(ApiService.getShareUrl(RuntimeEnvironment.getApplication(), 4, "1003"));
        Intent store = shadowOf(scanner).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1003", store.getStringExtra("store_id"));
        // The scanner finishes itself once it has handed the code on.
        assertTrue(scanner.isFinishing());

        // The jump prefix is followed by JSON cut short after its first brace, so it can't be
        // parsed as a jump and the text is shown as it is.
        scanner = scan("openby:mars={");
        BarCodeResultActivity result = Robolectric.buildActivity(BarCodeResultActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        assertEquals("openby:mars={", ((TextView) result.findViewById(R.id.barcode_result)).getText().toString());
    }

    @Test
    public void aScanAskedForByAWebPageReturnsTheCodeToThePagesScript() throws WriterException {
        backend.signIn("2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        YohoMarsWebViewActivity page = Robolectric.buildActivity(YohoMarsWebViewActivity.class,
                YohoMarsWebViewActivity.getStartUpIntent(RuntimeEnvironment.getApplication(),
                        ApiService.ApiBaseUrl + "h5/product?skn=51000002", "", false)).setup().get();
        // The page's WebView is the container's first child, and the script callback will be
        // loaded into it.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.yoho_web_container)).getChildAt(0);
        // The params ask for the result as a script call named onScan rather than as a screen
        // jump.
        page.shouldOverrideUrlLoading(null, "openby:mars={\"action\":\"go.scanQR\",\"params\":"
                + "{\"callback_type\":\"js\",\"js_method\":\"onScan\"}}");
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ScanCodeActivity.class.getName(), asked.intent.getComponent().getClassName());

        // Created and started but not yet resumed, so that the calling activity can be set before
        // the scanner resumes and reads a code.
        ActivityController<ScanCodeActivity> scanner = Robolectric.buildActivity(ScanCodeActivity.class, asked.intent)
                .create().start();
        // Without a calling activity the scanner has no page to return a result to.
        shadowOf(scanner.get()).setCallingActivity(page.getComponentName());
        scanner.resume();
        ShadowCodeCamera.show("A1");
        assertTrue(scanner.get().isFinishing());
        // Robolectric doesn't pass results between separately built activities, so the scanner's
        // result code and intent are handed to the page here.
        shadowOf(page).receiveResult(asked.intent, shadowOf(scanner.get()).getResultCode(),
                shadowOf(scanner.get()).getResultIntent());
        // The scanned text is quoted inside a call to the named function, so "A1" becomes
        // onScan('A1').
        assertEquals("javascript:onScan('A1')", shadowOf(web).getLastLoadedUrl());
    }
}
