/*
 * Feeds a mixed RecyclerView list in which each entry's Java class decides its row type: String
 * headers, comments, routes, stores and users, with any other object given an empty row. mFollows
 * holds every non-null entry in order, and mComments holds the comment entries among them; each
 * comment row also receives mComments. A bus subscription opened in the constructor redraws the
 * list on comment or favourite events and keeps the last event bundle for comment binding.
 * onDestory must be called to end that subscription.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.data.model.line.LineListInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.business.comment.CommentActivity;
import com.telvorix.mars.utils.RxBus;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MomentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The type codes follow getItemViewType; stores and users share one layout and one holder.
	 */
	private static final int VIEW_TYPE_EMPTY = -1;
	private static final int VIEW_TYPE_HEADER = 0;
	private static final int VIEW_TYPE_COMMENT = 1;
	private static final int VIEW_TYPE_LINE = 2;
	private static final int VIEW_TYPE_STORE = 3;
	private static final int VIEW_TYPE_USER = 4;
	private Context mContext;
	private ArrayList<Object> mFollows;
	private ArrayList<CommentInfoEntity> mComments;
	private BaseLceView mView;
	private Subscription mSubscription;
	/**
	 * Holds the last bundle seen on the bus, even when its type does not trigger a redraw, and is
	 * passed to every comment bind.
	 */
	private Bundle bundle;

	public MomentListAdapter(Context mContext, BaseLceView view) {
		this.mContext = mContext;
		mFollows = new ArrayList<Object>();
		mComments = new ArrayList<CommentInfoEntity>();
		mView = view;

		// Events are delivered on the main thread, so notifyDataSetChanged is called there.
		mSubscription = RxBus.INSTANCE.toObserverable()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Object>() {
					@Override
					public void call(Object o) {
						if (o != null && o instanceof Bundle) {
							bundle = (Bundle) o;
							String s = bundle.getString("type_comment");
							// Only these two type values cause a full redraw.
							if (CommentActivity.SEND_TYPE.equals(s) || "SEND_TYPE_FAV".equals(s)) {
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
	 * Replaces the content: both lists are cleared, nulls are skipped, and comments are copied
	 * into mComments in list order.
	 */
	public void setFollows(ArrayList<Object> follows) {
		mFollows.clear();
		mComments.clear();
		if (follows != null) {
			for (Object follow : follows) {
				if (follow != null) {
					mFollows.add(follow);

					if (follow instanceof CommentInfoEntity) {
						mComments.add((CommentInfoEntity) follow);
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends in the same way, so mComments keeps growing alongside mFollows across pages.
	 */
	public void addFollows(ArrayList<Object> follows) {
		if (follows != null) {
			for (Object follow : follows) {
				if (follow != null) {
					mFollows.add(follow);

					if (follow instanceof CommentInfoEntity) {
						mComments.add((CommentInfoEntity) follow);
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Every code that getItemViewType returns has a branch, so null is returned only for a
		// type outside that set.
		RecyclerView.ViewHolder viewHolder = null;
		if (VIEW_TYPE_EMPTY == viewType) {
			View v = LayoutInflater.from(mContext).inflate(R.layout.view_empty_item, parent, false);
			viewHolder = new EmptyViewHolder(v);
		} else if (VIEW_TYPE_COMMENT == viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.adapter_home_comment_item, parent, false);
			viewHolder = new CommentViewHolder(view);
		} else if (VIEW_TYPE_HEADER == viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.adapter_moment_hint_item, parent, false);
			viewHolder = new MomentHeaderViewHolder(view);
		} else if (VIEW_TYPE_LINE == viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.adapter_moment_line_item, parent, false);
			viewHolder = new MomentLineViewHolder(view);
		} else if (VIEW_TYPE_STORE == viewType || VIEW_TYPE_USER == viewType) {
			View view = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.adapter_moment_special_item, parent, false);
			viewHolder = new MomentSpecialViewHolder(view, mView);
		}

		return viewHolder;
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// The comment, header and route branches recheck the entry's class before casting;
			// store and user rows pass the raw object unchecked.
			int viewType = getItemViewType(position);
			if (VIEW_TYPE_COMMENT == viewType) {
				Object ob = mFollows.get(position);
				if (ob instanceof CommentInfoEntity) {
					((CommentViewHolder) holder).bindCommentViewHolder((CommentViewHolder) holder, (CommentInfoEntity)ob,
							mComments, false, false, false, true, true, position, bundle, mContext);
				}
			} else if (VIEW_TYPE_HEADER == viewType) {
				Object ob = mFollows.get(position);
				if(ob instanceof String){
					((MomentHeaderViewHolder)holder).bindStoreHeaderViewHolder((MomentHeaderViewHolder)holder, (String) ob);
				}
			} else if (VIEW_TYPE_LINE == viewType) {
				Object ob = mFollows.get(position);
				if (ob instanceof LineListInfoEntity) {
					((MomentLineViewHolder) holder).bindMomentLineViewHolder((MomentLineViewHolder)holder, (LineListInfoEntity) ob, mContext);
				}
			} else if (VIEW_TYPE_STORE == viewType || VIEW_TYPE_USER == viewType) {
				Object ob = mFollows.get(position);
				((MomentSpecialViewHolder)holder).bindStoreHeaderViewHolder((MomentSpecialViewHolder)holder, ob);
			}
	}

	@Override
	public int getItemCount() {
		return mFollows != null ? mFollows.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// For example, a String gives a header row (0), a LineListInfoEntity gives a route row
		// (2), and an Integer falls through to the empty row (-1).
		Object ob = mFollows.get(position);
		return ob instanceof String ? VIEW_TYPE_HEADER :
				ob instanceof CommentInfoEntity ? VIEW_TYPE_COMMENT :
						ob instanceof LineListInfoEntity ? VIEW_TYPE_LINE :
								ob instanceof StoreInfoEntity ? VIEW_TYPE_STORE :
										ob instanceof UserInfoEntity ? VIEW_TYPE_USER : VIEW_TYPE_EMPTY;
	}


	/**
	 * Used for entries of any unrecognised class; it binds nothing.
	 */
	public class EmptyViewHolder extends RecyclerView.ViewHolder {
		public EmptyViewHolder(View itemView) {
			super(itemView);
		}
	}
}
