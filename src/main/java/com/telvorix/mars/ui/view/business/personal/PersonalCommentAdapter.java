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

/**
 * The signed-in user's own comments, one CommentViewHolder row each, with no header or tail: the
 * comment at adapter position p is mComments.get(p). The screen shows its own placeholder when
 * there are none.
 */
public class PersonalCommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {

    private ArrayList<CommentInfoEntity> mComments = new ArrayList<>();
    private Context mContext;
    private Bundle bundle;
    private Subscription mSubscription;

    public PersonalCommentAdapter(Context me) {
        mContext = me;

        // Subscribes on construction. onDestory must be called to unsubscribe, otherwise the bus
        // keeps this adapter referenced.
        mSubscription = RxBus.INSTANCE.toObserverable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object event) {
                        if (event instanceof Bundle) {
                            // The latest Bundle event is kept and passed to every row on bind, so
                            // a like or reply made on the comment screen shows here too.
                            bundle = (Bundle) event;
                            String sourceComment = bundle.getString("type_comment");
                            if (CommentActivity.SEND_TYPE.equals(sourceComment) || "SEND_TYPE_FAV".equals(sourceComment)) {
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    public void onDestory() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_comment_item, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // The rows are the user's own comments, so tapping the author does not reopen the personal
        // page; topic and store are shown.
        holder.bindCommentViewHolder(holder, mComments.get(position), mComments, false, false, true, true, true, position, bundle, mContext);
        MarsSystemUtil.setUpLastCommentViewItemAutoLayout(position, mComments.size() - 1, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mComments.size();
    }

    /**
     * isClean drops the rows held so far, also when entity is null (an empty first page). A null
     * entity or list adds nothing.
     */
    public void setCommentListEntity(CommentListEntity entity, boolean isClean) {
        if (isClean) {
            mComments.clear();
        }
        if (entity != null && entity.getList() != null) {
            mComments.addAll(entity.getList());
        }
        notifyDataSetChanged();
    }

    /**
     * Takes the adapter position of the deleted comment, which is also its index here.
     */
    public void removeItem(int position) {
        mComments.remove(position);
        notifyDataSetChanged();
    }
}
