/*
 * Feeds a comment's picture grid, showing at most nine pictures from a copied list. Cell size is
 * fixed when a cell is first inflated: a single-picture comment gets the larger one-image size and
 * every other count gets the smaller size. Tapping a picture opens the image browser with the full
 * comment list, this comment's position, the picture index, the current comment and the show-store
 * flag. For that reason, setCommentPosition and setShowStore must be called before the user taps.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.PictureInfoEntity;
import com.telvorix.mars.data.model.comment.CommentInfoEntity;
import com.telvorix.mars.ui.view.business.common.ImageBrowserActivity;
import com.telvorix.mars.utils.ImageViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentPictureAdapter extends BaseAdapter {
    private static final int MAX_PICTURE_SIZE = 9;
    private Context mContext;
    private ArrayList<PictureInfoEntity> mPictures = new ArrayList<>();
    /**
     * Stays 0 until setCommentPosition is called.
     */
    private int mCommentPosition;

    /**
     * When this is null, picture taps do nothing.
     */
    private List<CommentInfoEntity> mComments;
    private CommentInfoEntity mCurrentComment;
    private boolean isShowStore = false;

    public CommentPictureAdapter(Context me,List<CommentInfoEntity> total,CommentInfoEntity current) {
        mContext = me;
        mComments = total;
        mCurrentComment = current;
    }


    public void setCommentPosition(int position){
        mCommentPosition=position;
    }

    public void setShowStore(boolean showStore){
        isShowStore = showStore;
    }

    /**
     * Copies the given list, so a null argument just empties the grid.
     */
    public void setPictures(List<PictureInfoEntity> pics) {
        mPictures.clear();
        if (pics != null) {
            mPictures.addAll(pics);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (null != mPictures ) {
            // Acts as min(size, 9): a comment with 12 pictures shows only the first 9 cells.
            if (mPictures.size() >= MAX_PICTURE_SIZE) {
                count = MAX_PICTURE_SIZE;
            } else {
                count = mPictures.size();
            }
        }
        return count;
    }

    @Override
    public PictureInfoEntity getItem(int position) {
        // Returns null for any position beyond the cap or the list, and getView leaves such a cell
        // without an image or a click.
        return (position < MAX_PICTURE_SIZE && position >= 0 && position < mPictures.size()) ? mPictures.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PictureViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_picture_item, parent, false);
            // Sizing runs only for newly inflated cells, so a recycled cell keeps the size chosen
            // when it was created. A count of zero pictures falls to the default branch.
            switch (mPictures.size()) {
                case 1:
                    // Inflating with the parent and attachToRoot false gives the view its layout
                    // params, so they can be edited here.
                    ViewGroup.LayoutParams params_one = convertView.getLayoutParams();
                    params_one.width= (int) mContext.getResources().getDimension(R.dimen.home_comment_one_image);
                    params_one.height= (int) mContext.getResources().getDimension(R.dimen.home_comment_one_image);
                    convertView.setLayoutParams(params_one);
                    break;
                default:
                    ViewGroup.LayoutParams params = convertView.getLayoutParams();
                    params.width= (int) mContext.getResources().getDimension(R.dimen.home_comment_more_image);
                    params.height= (int) mContext.getResources().getDimension(R.dimen.home_comment_more_image);
                    convertView.setLayoutParams(params);
                    break;
            }
            holder = new PictureViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PictureViewHolder) convertView.getTag();
        }
        final PictureInfoEntity item = getItem(position);
        if (item != null) {
            // A blank URL skips loading and leaves the cell's previous image.
            if(item.getUrl()!=null&&item.getUrl().trim().length()>0){
                ImageViewUtil.setImage(holder.mStoreImage, item.getUrl(), true);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mComments!=null){
                        // The fields are read at tap time, so later setter calls change what this
                        // click sends.
                        Intent browser=ImageBrowserActivity.getStartUpIntent(v.getContext(),mComments,mCommentPosition,position,null,mCurrentComment,isShowStore);
                        v.getContext().startActivity(browser);
                    }

                }
            });
        }
        return convertView;
    }

    /**
     * Caches the picture view of one cell in the cell's tag.
     */
    static class PictureViewHolder {
        public SimpleDraweeView mStoreImage;

        public PictureViewHolder(View itemView) {
            mStoreImage = (SimpleDraweeView) itemView.findViewById(R.id.picture_image);
        }
    }
}
