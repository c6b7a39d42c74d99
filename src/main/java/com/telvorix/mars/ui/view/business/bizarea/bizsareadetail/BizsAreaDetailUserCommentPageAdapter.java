/*
 * Feeds a RecyclerView with a header row, the comments, and an optional tail row, and switches to
 * a single placeholder row when told there are no comments. Row positions are shifted by one for
 * the header, so comment i-1 sits at position i. A bus subscription made in the constructor keeps
 * the latest Bundle event and redraws the list on comment or favourite events; onDestory drops
 * that subscription. Header and tail views are created together when the header holder is built.
 */
package com.telvorix.mars.ui.view.business.bizarea.bizsareadetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.ui.view.business.comment.CommentActivity;
import com.telvorix.mars.ui.view.business.main.CommentViewHolder;
import com.telvorix.mars.ui.view.business.personal.EmptyDateHolder;
import com.telvorix.mars.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BizsAreaDetailUserCommentPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<CommentInfoEntity> mComments = new ArrayList<>();
    private View mHeaderView;
    private View mTailView;
    /**
     * When true, the list shows one placeholder row instead of comments; it is set by
     * setComments(null).
     */
    private boolean isEmpty = false;
    private boolean isNeedTail = false;
    private final int TYPE_HEARD = 1;
    private final int TYPE_CONTENT = 2;
    private final int TYPE_TAIL = 3;
    private Context mContext;
    /**
     * Most recent Bundle from the bus, passed to every comment row at bind time.
     */
    private Bundle bundle;
    private Subscription mSubscription;

    public BizsAreaDetailUserCommentPageAdapter(Context mContext) {
        this.mContext = mContext;
        mSubscription = RxBus
                .INSTANCE
                .toObserverable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Non-Bundle events are ignored. A Bundle is stored even when its type
                        // does not trigger a redraw.
                        if (o != null && o instanceof Bundle) {
                            bundle = ((Bundle) o);
                            String type = bundle.getString("type_comment");
                            if (CommentActivity.SEND_TYPE.equals(type) || "SEND_TYPE_FAV".equals(type)) {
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

    /**
     * A null list switches to the empty state without touching mComments. Otherwise isFirst clears
     * the old comments before appending, so later pages accumulate.
     */
    public void setComments(List<CommentInfoEntity> comments, boolean isFirst) {
        if (comments == null) {
            isEmpty = true;
            notifyDataSetChanged();
        } else {
            isEmpty = false;
            if (isFirst) {
                mComments.clear();
            }
            mComments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    public void setHeight(int mHeight) {
        // Requires the header holder to have been created already, since mHeaderView is null until
        // then.
        RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) mHeaderView.getLayoutParams();
        mParams.height = mHeight;
        mHeaderView.setLayoutParams(mParams);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        if (type == TYPE_HEARD) {
            // The tail view is inflated here, alongside the header, because TYPE_TAIL inflates
            // nothing of its own; the tail holder relies on the header having been created first.
            mTailView = LayoutInflater.from(mContext).inflate(R.layout.view_empty_item, viewGroup, false);
            mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.view_empty_item, viewGroup, false);
            holder = new EmptyViewHolder(mHeaderView);
        } else if (type == TYPE_CONTENT) {
            // The placeholder layout or the comment layout is chosen from isEmpty at creation
            // time.
            if (isEmpty) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_nothing_item, viewGroup, false);
                holder = new EmptyDateHolder(view);
            } else {
                View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_comment_item, viewGroup, false);
                holder = new CommentViewHolder(view);
            }
        } else if (type == TYPE_TAIL) {
            holder = new EmptyViewHolder(mTailView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (getItemViewType(i) == TYPE_CONTENT) {
            // The instanceof checks skip binding when a holder created under the other isEmpty
            // state is reused for this position.
            if (isEmpty) {
                if (viewHolder instanceof EmptyDateHolder) {
                    ((EmptyDateHolder) viewHolder).bindCommentViewHolder((EmptyDateHolder) viewHolder, mContext);
                }
            } else {
                if (viewHolder instanceof CommentViewHolder) {
                    ((CommentViewHolder) viewHolder).bindCommentViewHolder((CommentViewHolder) viewHolder,
                            mComments.get(i - 1), mComments, false, false, false,
                            true, true, i, bundle, mContext);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The tail is checked before the header. With a tail and three comments there are five
        // rows: position 4 is the tail, 0 the header, and 1 to 3 are content.
        return isNeedTail && (getItemCount() == position + 1) ?
                TYPE_TAIL : position == 0 ? TYPE_HEARD : TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        // Counts the header plus the comments, or the header plus the placeholder when empty, plus
        // one for the tail. Three comments without a tail gives 4, and the empty state gives 2.
        return (isNeedTail ? 1 : 0) +
                (isEmpty ? 2 : mComments.size() + 1);
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public boolean isNeedTail() {
        return isNeedTail;
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setTailHeight(int mHeight) {
        // Clears isNeedTail, so getItemCount and getItemViewType drop the tail row. Like
        // setHeight, it needs the header holder created first so that mTailView exists.
        isNeedTail = false;
        RecyclerView.LayoutParams mParams = (RecyclerView.LayoutParams) mTailView.getLayoutParams();
        mParams.height = mHeight;
        mTailView.setLayoutParams(mParams);
        notifyDataSetChanged();
    }
}
