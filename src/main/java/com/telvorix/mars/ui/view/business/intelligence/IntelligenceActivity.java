/*
 * Shows a pull-to-refresh list of intelligence entries and a bottom popup for copying or deleting
 * the tapped entry. onCreate builds the views and adapter, then creates the presenter, which hands
 * itself back through setPresenter. It then wires the listeners and asks for the first page. The
 * presenter answers through setContent: a list fills the adapter, while null means a delete
 * succeeded, so the page is reloaded, the popup closed and the message chosen in onClick is
 * toasted. The tapped entry's text and id are kept in fields between the item click and the popup
 * button click.
 */
package com.telvorix.mars.ui.view.business.intelligence;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.store.IntelligenceInfoEntity;
import com.telvorix.mars.data.model.store.IntelligenceListEntity;
import com.telvorix.mars.ui.view.base.BaseActivity;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshBase;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.telvorix.mars.ui.view.handmark.pulltorefresh.library.internal.Utils;

public class IntelligenceActivity extends BaseActivity implements IntelligenceListContract.IntelligenceView, View.OnClickListener {
    private PullToRefreshRecyclerView mRecyclerView;
    private IntelligenceAdapter mIntelligenceAdapter;
    private PopupWindow mWindow;
    private RelativeLayout mCopy, mDelete, mReply;
    private IntelligenceListContract.Presenter mPresenter;
    /**
     * Toast text chosen by the popup button before a delete starts; setContent shows it once the
     * presenter reports success with null.
     */
    private String MESSAGE_TAG;
    /**
     * Description of the last tapped entry, which the copy button puts on the clipboard.
     */
    private String INTELLIGENCE_COPY;
    /**
     * Id of the last tapped entry, sent to the presenter by both the reply and the delete buttons.
     */
    private int mId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligence_list);
        // Order matters: initView creates the adapter that iniListener attaches to, and the
        // presenter constructor calls setPresenter, so mPresenter is set before initData uses it.
        initView();
        new IntelligenceListPresenter(this);
        iniListener();
        initData();
    }

    public static Intent getStartUpIntent(@Nullable Context me) {
        return new Intent(me, IntelligenceActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void iniListener() {
        // Neither pull direction reloads anything; the refresh indicator is simply closed at once.
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mRecyclerView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mRecyclerView.onRefreshComplete();
            }
        });
        mIntelligenceAdapter.setOnItemClickListener(new IntelligenceAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, IntelligenceInfoEntity infoEntities) {
                // Kept in fields because the popup buttons are handled later in onClick, which
                // only receives the clicked view.
                INTELLIGENCE_COPY = infoEntities.getDesc();
                mId = Integer.valueOf(infoEntities.getId());
                showPopupWindow(infoEntities);
            }
        });
    }

    /**
     * Inflates a fresh popup on every item click and points mCopy, mDelete and mReply at its
     * buttons, replacing whatever initView assigned to them.
     */
    private void showPopupWindow(IntelligenceInfoEntity infoEntities) {
        //设置contentView
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams")
        View contentView = mLayoutInflater.inflate(R.layout.popwindow_intellligence, null);
        mCopy = (RelativeLayout) contentView.findViewById(R.id.rel_pop_intelligence_copy);
        mDelete = (RelativeLayout) contentView.findViewById(R.id.rel_pop_intelligence_delete);
        mReply = (RelativeLayout) contentView.findViewById(R.id.rel_pop_intelligence_reply);
        mReply.setOnClickListener(this);
        mCopy.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mDelete.setVisibility(View.VISIBLE);
        // Full width and one fifth of the height reported by Utils.getHeight, shown at the bottom
        // of the window using the list as anchor.
        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, Utils.getHeight(this) / 5);
        // Focusable and outside-touchable so that a tap elsewhere can close it; a background
        // drawable is set alongside these flags.
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
    }

    private void initData() {
        // Loads page 1 with 20 entries, passed as strings as the contract's getIntelligenceList
        // expects.
        mPresenter.getIntelligenceList(String.valueOf(1), String.valueOf(20));
    }

    private void initView() {
        mReply = (RelativeLayout) findViewById(R.id.rel_pop_intelligence_reply);
        mDelete = (RelativeLayout) findViewById(R.id.rel_pop_intelligence_delete);
        mCopy = (RelativeLayout) findViewById(R.id.rel_pop_intelligence_copy);
        mRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.rec_intelligence_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mIntelligenceAdapter = new IntelligenceAdapter();
        mRecyclerView.setAdapter(mIntelligenceAdapter);
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitNoAnim();
            }
        });
        ((TextView) findViewById(R.id.text_title)).setText(R.string.intelligence_list);
    }

    @Override
    public void showError(String msg) {
        // Only ends a running pull-to-refresh; no message is shown to the user.
        mRecyclerView.onRefreshComplete();
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void setContent(IntelligenceListEntity intelligenceListEntity) {
        // A null entity is the presenter's signal for a finished delete, since null list results
        // are dropped there. This branch therefore reloads the first page, closes the popup and
        // toasts the message set in onClick.
        if (intelligenceListEntity != null) {
            mIntelligenceAdapter.setContent(intelligenceListEntity.getList());
        } else {
            mPresenter.getIntelligenceList(String.valueOf(1), String.valueOf(20));
            // Deletes start only from popup buttons, so by this point showPopupWindow has created
            // mWindow.
            if (mWindow.isShowing()) {
                mWindow.dismiss();
            }
            showLongToast(MESSAGE_TAG);
        }
    }


    @Override
    public void setPresenter(IntelligenceListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reply and delete both send the same delete request for mId; they differ only in the
            // toast text stored for setContent.
            case R.id.rel_pop_intelligence_reply:
                MESSAGE_TAG = getString(R.string.intelligence_cancel);
                mPresenter.deleteIntelligenceList(mId);
                break;
            case R.id.rel_pop_intelligence_delete:
                MESSAGE_TAG = getString(R.string.intelligence_delete);
                mPresenter.deleteIntelligenceList(mId);
                break;
            case R.id.rel_pop_intelligence_copy:
                // Copies the remembered description as plain text labelled "copy". The toast and
                // dismiss happen here because no presenter call follows.
                ClipboardManager cliphoard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
                cliphoard.setPrimaryClip(ClipData.newPlainText("copy", INTELLIGENCE_COPY));
                showLongToast(R.string.comment_toast_hint);
                if (mWindow.isShowing()) {
                    mWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
