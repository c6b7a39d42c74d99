/*
 * An activity that takes a ShareInfo from its launching intent and shows it in the Facebook share
 * dialog, then finishes itself when the dialog reports success, cancel or error. Callers get the
 * launch intent from the static startActivity and start it themselves. onCreate creates the
 * CallbackManager before it shows the dialog, and onActivityResult forwards results to that
 * manager, which is how the dialog's callback gets called. onResume and onPause report app
 * activation and deactivation to the Facebook event logger.
 */
package com.telvorix.mars.ui.thirdsdk.facebook;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.telvorix.mars.R;
import com.telvorix.mars.ui.thirdsdk.ShareInfo;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;

public class FaceBookActivity extends BaseActivity {

    private static final String EXTRA_SHAREINFO = "shareInfo";
    private CallbackManager callbackManager;

    /**
     * Only builds the Intent, with shareInfo stored under EXTRA_SHAREINFO; despite its name it
     * starts nothing, so the caller must pass the result to startActivity.
     */
    public static Intent startActivity(@Nullable Context me,
                                       @Nullable ShareInfo shareInfo) {
        Intent startUp = new Intent(me, FaceBookActivity.class);
        startUp.putExtra(EXTRA_SHAREINFO, shareInfo);
        return startUp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mars_facebook);
        Intent data = this.getIntent();
        // Reads the extra that startActivity stored; when it is absent, info is null and no dialog
        // is shown.
        ShareInfo info = (ShareInfo) data.getExtras().get(EXTRA_SHAREINFO);
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Created before showShareDialog runs, so registerCallback has a manager to attach the
        // result callback to.
        callbackManager = CallbackManager.Factory.create();
        if (info != null) {
            showShareDialog(info);
        }
    }

    private void showShareDialog(ShareInfo info) {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                showShortToast(R.string.sent_ok);
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                finish();
            }
        });
        // When link content cannot be shown, a long toast appears; the activity stays open, since
        // finish is only called from the share callback.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareContent linkContent = null;
            // Without an image URL, only title, description and link are set. An empty link
            // becomes a null content URL rather than an empty Uri.
            if (TextUtils.isEmpty(info.getImgUrl())) {
                linkContent = new ShareLinkContent.Builder()
                        .setContentTitle(info.getTitle())
                        .setContentDescription(info.getContent())
                        .setContentUrl(TextUtils.isEmpty(info.getUrl()) ? null : Uri.parse(info.getUrl()))
                        .build();
            } else {
                // Keeps the part before the first "?", for example "a.jpg?w=200" gives "a.jpg". A
                // URL beginning with "?" gives an empty path, which is passed on as a null image
                // URL.
                String imagePath = info.getImgUrl().split("\\?")[0];
                linkContent = new ShareLinkContent.Builder()
                        .setContentTitle(info.getTitle())
                        .setContentDescription(info.getContent())
                        .setImageUrl(TextUtils.isEmpty(imagePath) ? null : Uri.parse(imagePath))
                        .setContentUrl(TextUtils.isEmpty(info.getUrl()) ? null : Uri.parse(info.getUrl()))
                        .build();
            }
            shareDialog.show(linkContent);
        } else {
            CustomToast.makeText(this, R.string.no_facebook, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guarded because callbackManager is only assigned in onCreate.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(getApplication());
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
