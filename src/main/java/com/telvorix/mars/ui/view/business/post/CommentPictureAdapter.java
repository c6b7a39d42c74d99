/*
 * Feeds a grid or list of picked image files plus one trailing add-more cell, capping the shown
 * pictures at a maximum count. Paths come in through setPath and live in one list that getCount,
 * getItem and getView all read. getItem returns null for the slot past the last path, and getView
 * renders that slot as the add cell. Each picture is decoded from disk at reduced size and
 * rotated, and its delete button removes the path and redraws. Clicks go out through three
 * optional callbacks set beforehand; any left unset are skipped.
 */
package com.telvorix.mars.ui.view.business.post;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telvorix.mars.R;
import com.telvorix.mars.utils.BitmapUtil;
import com.telvorix.mars.utils.DisplayUtil;
import com.telvorix.mars.utils.ImageViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.utils.ScreenUtils;

public class CommentPictureAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Selected file paths in display order; cleared and refilled by setPath, and shrunk by the
     * delete button.
     */
    private ArrayList<String> mPaths = new ArrayList<>();
    /**
     * Upper bound on pictures; once the list reaches it, the add-more cell is no longer counted.
     */
    private int mMaxCount = 9;
    /**
     * Read when each view holder is created, so it must be set before the first rows inflate to
     * change their styling; getView also reads it on every bind for delete-button visibility.
     */
    private boolean mShowDelete = true;

    private OnRemoveClick mOnRemoveClick;
    private OnAddMoreClick mOnAddMoreClick;
    private OnFilterClick mOnFilterClick;

    public interface OnRemoveClick{
        void onClick(Context context,String path);
    }

    public interface OnFilterClick {
        void onClick(Context context, String path, int index);
    }

    public interface OnAddMoreClick{
        void onClick();
    }


    public CommentPictureAdapter(Context context){
        mContext = context;
    }

    public void setOnRemoveClick(OnRemoveClick onRemoveClick) {
        mOnRemoveClick = onRemoveClick;
    }

    public void setOnAddMoreClick(OnAddMoreClick onAddMoreClick) {
        mOnAddMoreClick = onAddMoreClick;
    }

    public void setOnFilterClick(OnFilterClick onFilterClick) {
        mOnFilterClick = onFilterClick;
    }

    public void setMaxCount(int maxCount){
        mMaxCount = maxCount;
    }

    public void setShowDelete(boolean showDelete) {
        this.mShowDelete = showDelete;
    }

    /**
     * Hands back the adapter's own list object, not a copy, so it reflects deletions made in the
     * grid.
     */
    public ArrayList<String> getPaths() {
        return mPaths;
    }

    /**
     * Replaces the contents rather than the list object, so references obtained from getPaths stay
     * valid; null input leaves the list empty.
     */
    public void setPath(List<String> paths) {
        mPaths.clear();
        if (paths != null) {
            mPaths.addAll(paths);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra slot is added while below the maximum: 3 paths with a maximum of 9 give 4
        // cells, the last being the add cell, while 9 paths give 9 cells and no add cell.
        int real = mPaths.size();
        return real < mMaxCount ? real + 1 : mPaths.size();
    }

    @Override
    public String getItem(int position) {
        // Positions outside the path list, including the trailing add slot, yield null, which
        // getView treats as the add cell.
        if (position < 0 || position >= mPaths.size()) {
            return null;
        } else {
            return mPaths.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CommentPictureViewHolder viewHolder;
        if(convertView == null){
            LayoutInflater inflater=LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.adapter_comment_picture_item, parent,false);
            viewHolder = new CommentPictureViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (CommentPictureViewHolder) convertView.getTag();
        }
        final String path = getItem(position);

        // A non-null path is a picture cell; the hint is hidden and the old bitmap cleared first,
        // so a recycled view never keeps showing a previous picture if decoding fails.
        if (path != null) {
            File image = new File(path);
            viewHolder.mHint.setVisibility(View.GONE);
            viewHolder.mPicture.setImageBitmap(null);
            // Paths whose file no longer exists keep an empty image with no delete button and no
            // click handlers.
            if (image.exists()) {
                if (mShowDelete) {
                    viewHolder.mDelete.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mDelete.setVisibility(View.GONE);
                }
                try {
                    // 调整图像大小
                    BitmapFactory.Options ops = new BitmapFactory.Options();
                    // The first pass reads only the dimensions into ops, so inSampleSize can be
                    // chosen before any pixels are allocated.
                    ops.inJustDecodeBounds = true;//不去真的解析这个图片,只是获取图片的大小
                    BitmapFactory.decodeFile(path, ops);
                    Point screenSize = ScreenUtils.getScreenSize(mContext);
                    //修改SampleSize
                    ops.inJustDecodeBounds = false;
                    // Sample size is picked against half the screen width and height; RGB_565
                    // stores 2 bytes per pixel instead of 4, halving the decoded size.
                    ops.inSampleSize = BitmapUtil.calculateInSampleSize(ops, screenSize.x / 2, screenSize.y / 2);
                    ops.inPreferredConfig = Bitmap.Config.RGB_565;
                    // decodeFile returns null when the file can't be decoded, and the cell then
                    // stays blank.
                    Bitmap cbitmap = BitmapFactory.decodeFile(path, ops);
                    if (cbitmap != null) {
                        // The bitmap is rotated by the angle BitmapUtil.getDegree reports for the
                        // file only when that angle is nonzero; a zero angle shows the decoded
                        // bitmap as is.
                        int degree = BitmapUtil.getDegree(path);
                        if (degree != 0) {
                            Bitmap newbitmap = BitmapUtil.rotateBitmap(cbitmap, degree, true);
                            viewHolder.mPicture.setImageBitmap(newbitmap);
                        } else {
                            viewHolder.mPicture.setImageBitmap(cbitmap);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Path and position are captured on each bind, so a recycled view reports the item
                // it currently shows.
                viewHolder.mPicture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnFilterClick != null) {
                            mOnFilterClick.onClick(v.getContext(), path, position);
                        }
                    }
                });
                // The callback fires before removal, so it still sees the path. List.remove drops
                // only the first equal path if duplicates exist. The grid then redraws, and the
                // add cell comes back if the count falls below the maximum.
                viewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnRemoveClick != null) {
                            mOnRemoveClick.onClick(v.getContext(), path);
                        }
                        mPaths.remove(path);
                        notifyDataSetChanged();
                    }
                });
            } else {
                viewHolder.mDelete.setVisibility(View.GONE);
                viewHolder.mPicture.setOnClickListener(null);
                viewHolder.mDelete.setOnClickListener(null);
            }
        } else {
            // + 更多图片
            if (mPaths.size() > 0) {
                viewHolder.mHint.setVisibility(View.GONE);
            } else {
                viewHolder.mHint.setVisibility(View.VISIBLE);
            }
            viewHolder.mDelete.setVisibility(View.GONE);
            ImageViewUtil.setImage(viewHolder.mPicture, Uri
                    .parse("res:///" + R.drawable.add_more_picture));
            viewHolder.mPicture.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (mOnAddMoreClick != null) {
                        mOnAddMoreClick.onClick();
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the three child views of one cell and applies the delete-mode styling once, when the
     * holder is created.
     */
    public class CommentPictureViewHolder {
        public ImageView mDelete;
        public SimpleDraweeView mPicture;
        public TextView mHint;


        public CommentPictureViewHolder(View itemView){
            mDelete = (ImageView) itemView.findViewById(R.id.picture_delete);
            mPicture = (SimpleDraweeView) itemView.findViewById(R.id.picture_image);
            mHint = (TextView)itemView.findViewById(R.id.picture_hint);

            // With delete enabled, the picture is inset 5 dp on each side and stretched to fit;
            // without it, the picture fills the cell with center crop.
            int padding = DisplayUtil.dip2px(mContext, 5);
            if (!mShowDelete) {
                mPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mPicture.setPadding(0, 0, 0, 0);
            } else {
                mPicture.setScaleType(ImageView.ScaleType.FIT_XY);
                mPicture.setPadding(padding, padding, padding, padding);
            }
        }
    }
}
