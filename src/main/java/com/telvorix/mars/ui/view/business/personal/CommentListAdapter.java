/*
 * Lays out comments as an empty header row, then either the comments or a single no-data row, then
 * an optional empty tail row. The host sets the header and tail heights to pad the list. A bus
 * subscription redraws all rows whenever a comment-sent or favourite event arrives. Comment rows
 * are bound with the last event bundle received. The subscription stays active until onDestory is
 * called.
 */
package com.telvorix.mars.ui.view.business.personal;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.comment.CommentListEntity;
import com.telvorix.mars.ui.view.business.comment.CommentActivity;
import com.telvorix.mars.ui.view.business.main.CommentViewHolder;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.RxBus;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<CommentInfoEntity> mComments = new ArrayList<>();
    /**
     * getItemViewType checks TYPE_TAIL first, so the last row is the tail whenever a tail is
     * enabled, whatever its position.
     */
    private final int TYPE_HEARD = 1;
    private final int TYPE_CONTENT_COMMENT = 2;
    private final int TYPE_CONTENT_NOTHING = 4;
    private final int TYPE_TAIL = 3;
    private Context mContext;
    private boolean isNeedTail = false;
    public View mHeaderView;
    private View mTailView;

    private boolean isMine = false;
    private boolean isPersonalPage = false;

    private Bundle bundle;
    private Subscription mSubscription;

    public CommentListAdapter(Context me) {
        mContext = me;

        // Events are handled on the main thread and only Bundles count. The bundle is stored
        // before the type check, so bundles that do not trigger a redraw still reach later comment
        // binds.
        mSubscription = RxBus.INSTANCE.toObserverable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event == null) return;
                        if (event instanceof Bundle) {
                            bundle = (Bundle) event;
                            String sourceComment = bundle.getString("type_comment");
                            if (CommentActivity.SEND_TYPE.equals(sourceComment) || "SEND_TYPE_FAV".equals(sourceComment))
                                CommentListAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Must be called when the adapter is no longer used; otherwise the bus subscription keeps
     * delivering events to it.
     */
    public void onDestory() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (viewType == TYPE_HEARD) {
            //增加尾部头部不可见的layout info.
            view = LayoutInflater.from(mContext).inflate(R.layout.view_empty_item, parent, false);
            // Creating the header row also inflates the tail view. The tail holder and
            // setTailHeight therefore depend on a header holder having been created first.
            mTailView = view;
            view = LayoutInflater.from(mContext).inflate(R.layout.view_empty_item, parent, false);
            mHeaderView = view;
            holder = new EmptyViewHolder(view);
        } else if (viewType == TYPE_CONTENT_COMMENT) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_comment_item, parent, false);
            holder = new CommentViewHolder(view);
        } else if (viewType == TYPE_CONTENT_NOTHING) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_nothing_item, parent, false);
            holder = new EmptyDateHolder(view);
        } else if (viewType == TYPE_TAIL) {
            holder = new EmptyViewHolder(mTailView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Positions are shifted by the header, so adapter position 1 binds the first comment.
        if (getItemViewType(position) == TYPE_CONTENT_COMMENT) {
            ((CommentViewHolder) holder).bindCommentViewHolder((CommentViewHolder) holder, mComments.get(position - 1), mComments, false, false, isPersonalPage, true, true, position, bundle, mContext);
            MarsSystemUtil.setUpLastCommentViewItemAutoLayout(position, mComments.size(), holder.itemView);
        } else if (getItemViewType(position) == TYPE_CONTENT_NOTHING) {
            ((EmptyDateHolder) holder).bindCommentViewHolder((EmptyDateHolder) holder, isMine, mContext);
        }
    }

    @Override
    public int getItemCount() {
        // The count is the header, plus either the comments or one no-data row, plus the tail if
        // enabled. No comments and no tail gives 2; three comments with a tail gives 5.
        return (isNeedTail ? 1 : 0) + (mComments.size() == 0 ? 1 + 1 : (1 + mComments.size()));
    }

    @Override
    public int getItemViewType(int position) {
        if (isNeedTail && getItemCount() == position + 1) {
            return TYPE_TAIL;
        }
        return position == 0 ? TYPE_HEARD : (mComments.size() == 0 ? TYPE_CONTENT_NOTHING : TYPE_CONTENT_COMMENT);
    }

    /**
     * A null entity or null list changes nothing, even with isClean set.
     */
    public void setCommentListEntity(CommentListEntity entity, boolean isClean) {
        if (entity != null && entity.getList() != null) {
            if (isClean) mComments.clear();
            mComments.addAll(entity.getList());
            notifyDataSetChanged();
        }
    }

    /**
     * Needs the header view, which exists only after the header row has been created.
     */
    public void setHeight(int h) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mHeaderView.getLayoutParams();
        params.height = h;
        mHeaderView.setLayoutParams(params);
        notifyDataSetChanged();
    }

    public void setTailHeight(int tailHeight) {
        isNeedTail = true;
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mTailView.getLayoutParams();
        params.height = tailHeight;
        mTailView.setLayoutParams(params);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mComments.size() == 0;
    }

    public boolean isNeedTail() {
        return isNeedTail;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public void setPersonalPage(boolean personalPage) {
        isPersonalPage = personalPage;
    }

    /**
     * Takes an index into the comment list, which is one less than that row's adapter position.
     */
    public void removeItem(int position) {
        mComments.remove(position);
        notifyDataSetChanged();
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
