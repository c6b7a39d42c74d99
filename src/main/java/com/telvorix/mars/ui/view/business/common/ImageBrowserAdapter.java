/*
 * Pages through a list of pictures as zoomable PhotoDraweeViews with a drag-to-dismiss gesture.
 * getView reuses item views through a ViewHolder tag and loads each picture's sized URL with
 * Fresco. It then attaches tap, long-press and move listeners that call back through the
 * setter-registered callbacks. While the image is dragged, the move listener fades the activity's
 * root background and its foot and back views and shrinks the image in proportion to the drag
 * distance. On release, it either finishes the activity or restores full opacity and scale.
 */
package com.telvorix.mars.ui.view.business.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.telvorix.mars.MarsApplicationLike;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.PictureInfoEntity;
import com.telvorix.mars.data.model.comment.ScreenRect;
import com.telvorix.mars.utils.ImageUrlUtil;
import com.telvorix.mars.utils.adapter.RecyclingPagerAdapter;

import java.util.List;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.OnViewTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class ImageBrowserAdapter extends RecyclingPagerAdapter {

  private Context mContext;
  private List<PictureInfoEntity> mListPictures;
  private int mCurrentPosition;
  private List<ScreenRect> mRects;
  private IOnClickListener mListener;
  private VOnClickListener vListener;
  /**
   * Holds the last scale applied during a drag. It is shared by every page and used to skip
   * changes smaller than 0.001.
   */
  private  float mLastScale = 0;
  private View.OnLongClickListener mLongClick;

  public ImageBrowserAdapter(Context context,
                             List<PictureInfoEntity> listPictures){
    mContext = context;
    mListPictures = listPictures;
  }

  @Override
  public View getView(int position, View view, ViewGroup container) {
    ViewHolder holder;
    if (view == null) {
      holder = new ViewHolder();
      view = LayoutInflater.from(mContext).inflate(R.layout.view_image_browser_item, null);
      holder.image = (PhotoDraweeView) view.findViewById(R.id.browser_img);
      holder.image.setNeedSlidOut(true);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }
    PictureInfoEntity entity = mListPictures.get(position);

    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
    builder.setUri(ImageUrlUtil.getImageUrl(entity.getUrl(),null,entity.getWidth(),entity.getHeight()));
    // Passing the recycled view's current controller lets Fresco reuse it for the new request.
    builder.setOldController(holder.image.getController());
    // The holder is copied into a final local so the anonymous listeners below can use it.
    final ViewHolder itemHolder = holder;
    builder.setControllerListener(new BaseControllerListener<ImageInfo>(){
      @Override
      public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
        super.onFinalImageSet(id, imageInfo, anim);
        // The view is resized to the decoded image's dimensions. A null ImageInfo leaves the view
        // as it was.
        if (imageInfo != null) {
          itemHolder.image.update(imageInfo.getWidth(), imageInfo.getHeight());
        }
      }
    });

    holder.image.setController(builder.build());
    // The listeners are reattached on every bind, and each one reads the callback field when its
    // event fires. A callback set after binding therefore still takes effect.
    holder.image.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // With no long-click callback, the method returns false, so the long press is not
        // consumed.
        return (null != mLongClick)?mLongClick.onLongClick(v):false;
      }
    });
    holder.image.setOnPhotoTapListener(new OnPhotoTapListener() {
      @Override
      public void onPhotoTap(View view, float x, float y) {
        if(null != mListener) {
          mListener.onClicked();
        }
      }
    });

    holder.image.setOnViewTapListener(new OnViewTapListener() {
      @Override
      public void onViewTap(View view, float x, float y) {
        if(null != vListener) {
          vListener.onClicked();
        }
      }
    });

    holder.image.setOnMoveEventListener(new PhotoDraweeView.OnMoveEventListener() {
      @Override
      public void OnMoveEvent(int keyAction,
                              float moveDistanceX,
                              float moveDistanceY,
                              boolean isMoveDown) {

        if(MotionEvent.ACTION_MOVE == keyAction) {

          // Any exception from the casts or view lookups is printed and the drag step is dropped.
          try {

            if(mContext instanceof  Activity) {

              // The root is the first child of the activity's content frame.
              View rootView = (((ViewGroup) ((Activity) mContext).findViewById(android.R.id.content)).getChildAt(0));
              // alpha is the vertical drag as a fraction of the screen height, in the range 0 to
              // 1. For example, a 480 px drag on a 1920 px screen gives 0.25.
              float alpha = Math.abs((moveDistanceY % MarsApplicationLike.SCREEN_H) / MarsApplicationLike.SCREEN_H);
              String allhex = "#000000";
              // With no vertical movement, the background stays opaque black.
              if(0 != alpha) {

                // Opacity is (1 - alpha) * 255 as hex. For example, alpha 0.25 gives 191, which is
                // "bf", so the background becomes "#bf000000".
                String hex =  Integer.toHexString(((int) ((1.0f - alpha) % 1.0f*255)));

                // Pads a one-digit hex value to two digits, so "f" becomes "0f".
                hex = String.format(MarsApplicationLike.mCurrentLocale, "%2s", hex).replace(" ", "0");
                allhex = "#"+hex+"000000";
              }
              rootView.setBackgroundColor(Color.parseColor(allhex));
              // The image shrinks as the drag grows, so alpha 0.25 gives scale 0.75. At alpha 0,
              // 1.0 % 1.0 yields 0, which the check below skips.
              float  scale =  (1.0f-alpha)%1.0f;
              // A new scale is applied only when it differs from the last one by at least 0.001
              // and is not zero.
              if(Math.abs(mLastScale - scale)>= 0.001 && 0 != scale) {
                itemHolder.image.setScaleY(scale);
                itemHolder.image.setScaleX(scale);
              }
              mLastScale =  scale;

              View footView = rootView.findViewById(R.id.image_browser_foot);
              View backView = rootView.findViewById(R.id.imgBrowserBack);
              if(null != footView && null != backView && 0 != alpha) {

                // The foot and back views fade 1.2 times faster than the background. For example,
                // alpha 0.25 gives 0.7.
                float f = (float) ((1.0f - (alpha * 1.2)) % 1.0);
                footView.setAlpha(f);
                backView.setAlpha(f);
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else if(MotionEvent.ACTION_UP == keyAction) {

          try {

            if(mContext instanceof  Activity) {
              View rootView = (((ViewGroup) ((Activity) mContext).findViewById(android.R.id.content)).getChildAt(0));
              // On release, both branches restore an opaque black background.
              rootView.setBackgroundColor(Color.parseColor("#000000"));

              // A drag longer than a tenth of the screen height closes the activity. On a 1920 px
              // screen that is 192 px, using integer division.
              if(Math.abs(moveDistanceY) > MarsApplicationLike.SCREEN_H / 10) {

                ((Activity) mContext).finish();
              } else {

                // For a shorter drag, the image snaps back: layout size returns to MATCH_PARENT,
                // scale to 1, and the foot and back views to full opacity.
                ViewGroup.LayoutParams paras = itemHolder.image.getLayoutParams();
                paras.width = LinearLayout.LayoutParams.MATCH_PARENT;
                paras.height = LinearLayout.LayoutParams.MATCH_PARENT;
                itemHolder.image.setScaleY(1.0f);
                itemHolder.image.setScaleX(1.0f);
                View footView = rootView.findViewById(R.id.image_browser_foot);
                View backView = rootView.findViewById(R.id.imgBrowserBack);
                if(null != footView && null != backView) {

                  footView.setAlpha(1.0f);
                  backView.setAlpha(1.0f);
                }
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    });

    return view;
  }

  @Override
  public int getCount() {

    // The list is stored by reference, not copied, so the count follows whatever the caller's list
    // holds.
    return mListPictures.size();
  }

  public void setCurrentPosition(int position) {
    mCurrentPosition = position;
  }

  public void setWidgetScreenRect(List<ScreenRect> rects) {
    mRects = rects;
  }

  class ViewHolder {
    PhotoDraweeView image;
  }

  public void setOnClickListener(IOnClickListener listener) {

    mListener = listener;
  }

  public void setOnClickVListener(VOnClickListener listener) {

    this.vListener = listener;
  }

  /**
   * Called when the picture itself is tapped.
   */
  public interface IOnClickListener {
    void onClicked();
  }

  /**
   * Called when the view is tapped, through OnViewTapListener.
   */
  public interface VOnClickListener {
    void onClicked();
  }

  public void setLongClick(View.OnLongClickListener mLongClick) {
    this.mLongClick = mLongClick;
  }
}
