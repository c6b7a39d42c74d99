/*
 * Shows the upload state of one release, identified by a use-case name, as a thumbnail, a status
 * text, a progress bar and retry and discard icons. The four-argument constructor finds the child
 * views and then restores the last status stored in SharedPrefUtil under the key useCaseName +
 * "sendLastStatus". After that, callers drive the view through sending, sendSuccess and sendFail.
 * Taps on retry or discard do not change the view; they post a
 * ReleaseProgressFloatService.ReleaseServiceDoSomething event on RxBus. exceptionCloseHandler
 * works as a watchdog: sending arms a delayed message, success or failure removes it, and if the
 * message fires the view switches to the failed state.
 */
package com.telvorix.mars.ui.view.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.telvorix.mars.R;
import com.telvorix.mars.utils.RxBus;
import com.telvorix.mars.utils.SharedPrefUtil;

import java.io.File;

public class ReleaseProgressLayout extends LinearLayout implements View.OnClickListener {

    private static final int UPDATE_PIC = 256;
    /**
     * This 25 000 ms delay is used only when the constructor restores a sending state; sending()
     * arms its own delay of 30 000 ms.
     */
    private final int EXCEPTION_CLOSE_SERVICE_TIME = 25*1000; // 异常超时时间，超时后显示发送失败
    public Context mContext;
    /**
     * mUseCaseName is the view tag, the prefix of the preferences key and the name carried in
     * every RxBus event this layout posts.
     */
    public String mUseCaseName, mImagePath;
    private ImageView firstSendImg, vAgainImg, vDelReleaseImg;//上传图片，再次上传图标，放弃上传图标
    private TextView vReleaseStatusTv;  //发布状态
    private ProgressBar vProgressBar;
    private View rootView;

    /**
     * Only inflates the layout. It neither looks up the child views nor sets mContext or
     * mUseCaseName, so the state methods and click handling need the four-argument constructor.
     */
    public ReleaseProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fragment_release_progress_view, this);
    }

    public ReleaseProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fragment_release_progress_view, this);
    }

    public ReleaseProgressLayout(Context context, String useCaseName, String imagePath, boolean isComment) {
        super(context);
        mContext = context;
        mUseCaseName = useCaseName;
        // Tagging with the use-case name lets a parent locate this layout with findViewWithTag.
        setTag(mUseCaseName);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // inflate with a non-null root attaches the layout and returns that root, so rootView is
        // this layout itself, and changing its visibility shows or hides the whole widget.
        rootView = inflater.inflate(R.layout.fragment_release_progress_view, this);
        firstSendImg = (ImageView) rootView.findViewById(R.id.releaseProgress_imageView_firstSendImg);
        vReleaseStatusTv = (TextView) rootView.findViewById(R.id.releaseProgress_textView_statusTips);
        vProgressBar = (ProgressBar) rootView.findViewById(R.id.releaseProgress_progressbar);
        vAgainImg = (ImageView) rootView.findViewById(R.id.releaseProgress_imageView_again);
        vDelReleaseImg = (ImageView) rootView.findViewById(R.id.releaseProgress_imageView_giveup);
        vAgainImg.setOnClickListener(this);
        vDelReleaseImg.setOnClickListener(this);

        // Must run before showFirstImg, which reads mImagePath.
        setImagePath(imagePath);
        if (isComment) {
            showFirstImg();
        }
        // A value of -1 means nothing was stored; it matches neither branch, so the view keeps its
        // inflated default look. If the stored status is sending, the view shows progress 80 and
        // arms the 25 s watchdog; without any later update, sendFail runs when it fires.
        int lastStatusCode = SharedPrefUtil.instance(context).getInt(mUseCaseName + "sendLastStatus", -1);
        if (ReleaseProgressFloatService.UI_STATUS_SENDING == lastStatusCode) {
            sending(isComment);
            rootView.setVisibility(VISIBLE);
            vProgressBar.setProgress(80);
            exceptionCloseHandler.sendEmptyMessageDelayed(0, EXCEPTION_CLOSE_SERVICE_TIME);
        } else if (ReleaseProgressFloatService.UI_STATUS_SEND_FAIL == lastStatusCode) {
            sendFail();
        }
    }

    /**
     * For the four-argument constructor this returns the layout itself, not the top of the window
     * hierarchy that View.getRootView normally gives; the other constructors leave it null.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    public ImageView getFirstSendImg() {
        return firstSendImg;
    }

    public TextView getvReleaseStatusTv() {
        return vReleaseStatusTv;
    }

    public ProgressBar getvProgressBar() {
        return vProgressBar;
    }

    public ImageView getvAgainImg() {
        return vAgainImg;
    }

    public ImageView getvDelReleaseImg() {
        return vDelReleaseImg;
    }

    public String getmUseCaseName() {
        return mUseCaseName;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // The two checks are independent, but a view has only one id, so at most one action runs
        // per tap.
        if (viewId == R.id.releaseProgress_imageView_again) {
            exeClickSendTask();
        }
        if (viewId == R.id.releaseProgress_imageView_giveup) {
            cancelSend();
        }
    }

    private void exeClickSendTask() {
        // Only posts SERVICE_STATUS_SEND_AGAIN for this use case; the layout's own state stays
        // unchanged until one of the state methods is called.
        RxBus.INSTANCE.send(new ReleaseProgressFloatService.ReleaseServiceDoSomething(ReleaseProgressFloatService.SERVICE_STATUS_SEND_AGAIN, mUseCaseName));
    }

    private void cancelSend() {
        RxBus.INSTANCE.send(new ReleaseProgressFloatService.ReleaseServiceDoSomething(ReleaseProgressFloatService.SERVICE_STATUS_SEND_OVER, mUseCaseName));
    }

    private void showFirstImg() {
        // A non-blank path is decoded from the file by Glide and centre-cropped into the
        // thumbnail; an empty or null path falls back to R.drawable.wenzi.
        if (!TextUtils.isEmpty(mImagePath)) {
            //显示第一张图片（直接显示原图）
            Glide.with(getContext())
                    .load(new File(mImagePath))
                    .centerCrop()
                    .into(firstSendImg);
        } else {
            firstSendImg.setImageResource(R.drawable.wenzi);
        }
    }

    public void setImagePath(String path) {
        // Null or blank paths are ignored, so an earlier path is kept; for example, setImagePath("
        // ") leaves mImagePath as it was.
        if (path != null && path.trim().length() > 0) {
            mImagePath = path;
        }
    }


    public void sending(boolean isComment) {
        // Removing the pending message first means repeated sending calls leave one timeout,
        // measured from the last call.
        exceptionCloseHandler.removeMessages(0);
        exceptionCloseHandler.sendEmptyMessageDelayed(0, 30000L);
        if (isComment) {
            showFirstImg();
        }
        rootView.setVisibility(VISIBLE);
        vProgressBar.setProgress(0);
        vProgressBar.setVisibility(VISIBLE);
        vReleaseStatusTv.setText(R.string.sent_start);
        // INVISIBLE rather than GONE keeps the icons' space, so the row does not shift between
        // states.
        vAgainImg.setVisibility(INVISIBLE);
        vDelReleaseImg.setVisibility(INVISIBLE);
    }

    public void sendSuccess() {
        // Cancels the watchdog, hides the progress bar and leaves only the discard icon visible.
        exceptionCloseHandler.removeMessages(0);
        vProgressBar.setProgress(100);
        vReleaseStatusTv.setText(R.string.sent_ok);
        vAgainImg.setVisibility(INVISIBLE);
        vProgressBar.setVisibility(INVISIBLE);
        vDelReleaseImg.setVisibility(VISIBLE);
        vDelReleaseImg.setImageResource(R.drawable.no);

        // 由注册邀请码发出的评论
        boolean regByInviteCode = SharedPrefUtil.instance(mContext).getBoolean("shared_pref_key_regist_by_invite_code", false);
        if (regByInviteCode) {
            Toast toast = CustomToast.makeText(mContext, mContext.getString(R.string.register_comment_send_sussecc_tips2), Toast.LENGTH_LONG);
            // The toast is shown only if CustomToast returned one.
            if (toast != null) {
                toast.show();
            }
            SharedPrefUtil.instance(mContext).putBoolean("shared_pref_key_regist_by_invite_code", false);
            //清空粘贴板
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", "");
            cm.setPrimaryClip(clip);
        }

    }

    public void sendFail() {
        // Cancels the watchdog and shows both retry and discard, so the user can resend or give
        // up.
        exceptionCloseHandler.removeMessages(0);
        vProgressBar.setProgress(0);
        vReleaseStatusTv.setText(R.string.sent_error);
        vAgainImg.setVisibility(VISIBLE);
        vDelReleaseImg.setVisibility(VISIBLE);
        vAgainImg.setImageResource(R.drawable.refresh);
        vProgressBar.setVisibility(INVISIBLE);
        vDelReleaseImg.setImageResource(R.drawable.no);
    }

    // 处理异常情况
    public Handler exceptionCloseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sendFail();
        }

    };
}
