/*
 * Binds a header row that shows either a store or a user: a logo or avatar, up to three picture
 * thumbnails, a name and a follow button. A follow tap is routed through btnFavOperation to the
 * hosting view when it implements MomentContract.View. The button and the entity's follow flag are
 * flipped at once, without waiting for the request result. Tapping a thumbnail opens
 * ImageBrowserActivity, and tapping the logo or name opens the store detail or personal page.
 */
package com.telvorix.mars.ui.view.business.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yohoutils.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.telvorix.mars.R;
import com.telvorix.mars.data.model.bizarea.StoreInfoEntity;
import com.telvorix.mars.data.model.comment.UserInfoEntity;
import com.telvorix.mars.ui.view.base.BaseLceView;
import com.telvorix.mars.ui.view.business.common.ImageBrowserActivity;
import com.telvorix.mars.ui.view.business.personal.PersonalPageActivity;
import com.telvorix.mars.utils.EnumSingleton;
import com.telvorix.mars.utils.ImageViewUtil;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;

public class MomentSpecialViewHolder extends UltimateRecyclerviewViewHolder {

    private static final int FAV_STORE = 1;
    private static final int FAV_USER = 2;

    /**
     * Hosting view; follow actions reach it only through a MomentContract.View cast.
     */
    public BaseLceView mView;
    public SimpleDraweeView mImgUserLogo;
    /**
     * Fixed three thumbnail slots; pictures past the third are not shown.
     */
    public SimpleDraweeView[] mImages = new SimpleDraweeView[3];
    public SimpleDraweeView mImgStoreLogo;
    public ImageView mUserVip;
    public TextView mTxtName;
    public Button mBtnFav;

    /**
     * Looks up every child view once and applies the shared typeface to the name here rather than
     * on each bind.
     */
    public MomentSpecialViewHolder(View itemView, BaseLceView view) {

        super(itemView);
        mImgUserLogo = (SimpleDraweeView)itemView.findViewById(R.id.img_moment_user_logo);
        mImgStoreLogo = (SimpleDraweeView)itemView.findViewById(R.id.img_moment_store_logo);
        mUserVip = (ImageView)itemView.findViewById(R.id.user_vip);
        mImages[0] = (SimpleDraweeView)itemView.findViewById(R.id.img_moment_pic_i);
        mImages[1] = (SimpleDraweeView)itemView.findViewById(R.id.img_moment_pic_ii);
        mImages[2] = (SimpleDraweeView)itemView.findViewById(R.id.img_moment_pic_iii);
        mTxtName = (TextView)itemView.findViewById(R.id.txt_moment_name);
        mTxtName.setTypeface(EnumSingleton.getTypeface(itemView.getContext()));
        mBtnFav = (Button)itemView.findViewById(R.id.btn_moment_fav);
        mView = view;

    }

    /**
     * Maps a tap to one of four view calls. isFav true means already followed, so it unfollows;
     * false follows. It does nothing if mView is not a MomentContract.View or mode is neither
     * code.
     */
    private void btnFavOperation(int mode, boolean isFav, String uid, int toID) {

        if (!(mView instanceof MomentContract.View))
            return;

        if (mode == FAV_STORE) {
            if (isFav)
                ((MomentContract.View) mView).delFavStore(uid, toID);
            else
                ((MomentContract.View) mView).addFavStore(uid, toID);
        } else if (mode == FAV_USER) {
            if (isFav)
                ((MomentContract.View) mView).delFavUser(uid, toID);
            else
                ((MomentContract.View) mView).addFavUser(uid, toID);
        }
    }

    /**
     * Fills the given holder from a StoreInfoEntity or a UserInfoEntity. A null holder returns at
     * once, and any other object leaves the row unchanged.
     */
    public void bindStoreHeaderViewHolder(final MomentSpecialViewHolder holder, Object ob) {

        if (null == holder)
            return ;
        if (ob instanceof StoreInfoEntity) {

            final StoreInfoEntity storeInfoEntity = (StoreInfoEntity)ob;

            holder.mImgUserLogo.setVisibility(View.INVISIBLE);
            holder.mUserVip.setVisibility(View.GONE);
            holder.mImgStoreLogo.setVisibility(View.VISIBLE);
            ImageViewUtil.setImage(holder.mImgStoreLogo, ((StoreInfoEntity) ob).getHeadpic(), true);

            // Hide all three slots first so a recycled holder does not keep thumbnails from a
            // previous row that had more pictures.
            for (SimpleDraweeView sdv : holder.mImages) {
                sdv.setVisibility(View.GONE);
            }
            if (null != storeInfoEntity.getPics()) {
                // Fills slots until pictures or slots run out: 5 pictures fill slots 0 to 2, and 1
                // picture fills slot 0 while the other two stay hidden.
                for (int i = 0; i < storeInfoEntity.getPics().size()&&i< holder.mImages.length; i++) {

                    ImageViewUtil.setImage(holder.mImages[i], (storeInfoEntity.getPics().get(i)).getUrl(), true);
                    holder.mImages[i].setVisibility(View.VISIBLE);
                    // Copied to a final local so the click listener can read the index.
                    final int finalI = i;
                    holder.mImages[i].setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    UmengAgent.MobclickAgentEvent(v.getContext(), "HOME_FLR_UGC");

                                    // Opens the browser on the whole picture list, pointed at the
                                    // tapped picture's comment ID, along with the holder's
                                    // position.
                                    Intent intent = ImageBrowserActivity.getStartUpIntent(getContext(), storeInfoEntity.getPics(), storeInfoEntity.getPics().get(finalI).getCommentId(),
                                            position, null, true);
                                    getContext().startActivity(intent);
                                }
                            }
                    );
                }
            }

            // English store name when present, otherwise the plain store name; the store link
            // below uses the same rule.
            holder.mTxtName.setText(StringUtil.isEmpty(storeInfoEntity.getStoreEnglishName()) ? storeInfoEntity.getStoreName() : storeInfoEntity.getStoreEnglishName());
            // isFav 0 means not followed and shows follow text on black; any other value shows
            // already-followed text on gray.
            holder.mBtnFav.setText(storeInfoEntity.getIsFav() == 0 ? R.string.my_friends_text_follow : R.string.already_follow);
            holder.mBtnFav.setBackgroundColor(storeInfoEntity.getIsFav() == 0 ? getResources().getColor(R.color.pure_black) : getResources().getColor(R.color.text_gray));
            holder.mBtnFav.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Example: with isFav 0 this calls addFavStore, then shows
                        // already-followed on gray and stores isFav 1, so the next tap unfollows.
                        // The button and flag change before any result comes back.
                        btnFavOperation(FAV_STORE, storeInfoEntity.getIsFav() == 0 ? false : true, UserInfoUtil.getuId(getContext()), Integer.valueOf(storeInfoEntity.getId()));
                        // These tests are inverted: they read the old flag to show the new state,
                        // so they must run before setIsFav below. Moved after it, the button would
                        // keep the old look.
                        holder.mBtnFav.setBackgroundColor(storeInfoEntity.getIsFav() != 0 ? getResources().getColor(R.color.pure_black) : getResources().getColor(R.color.text_gray));
                        holder.mBtnFav.setText( storeInfoEntity.getIsFav() != 0 ? R.string.my_friends_text_follow : R.string.already_follow);
                        storeInfoEntity.setIsFav(storeInfoEntity.getIsFav() != 0 ? 0 : 1);
                    }
                }
            );
            // One listener serves both the store logo and the name.
            View.OnClickListener listenerGotoStore = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = StoreDetailActivity.getStartUpIntent(MomentSpecialViewHolder.this.getContext(),
                            storeInfoEntity.getId(), StringUtil.isEmpty(storeInfoEntity.getStoreEnglishName()) ? storeInfoEntity.getStoreName() : storeInfoEntity.getStoreEnglishName());
                    getContext().startActivity(intent);
                }
            };
            holder.mImgStoreLogo.setOnClickListener(listenerGotoStore);
            holder.mTxtName.setOnClickListener(listenerGotoStore);

        } else if (ob instanceof UserInfoEntity) {

            final UserInfoEntity user = (UserInfoEntity)ob;
            holder.mImgStoreLogo.setVisibility(View.INVISIBLE);
            holder.mImgUserLogo.setVisibility(View.VISIBLE);
            // The VIP badge follows user.isVip().
            holder.mUserVip.setVisibility(user.isVip() ? View.VISIBLE : View.GONE);
            ImageViewUtil.setImage(holder.mImgUserLogo, user.getHeadpic(), true);

            for (SimpleDraweeView sdv : holder.mImages) {
                sdv.setVisibility(View.GONE);
            }
            if (null != user.getPics()) {
                for (int i = 0; i < user.getPics().size()&&i< holder.mImages.length; i++) {

                    ImageViewUtil.setImage(holder.mImages[i], user.getPics().get(i).getUrl(), true);
                    holder.mImages[i].setVisibility(View.VISIBLE);
                    final int finalI = i;
                    holder.mImages[i].setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = ImageBrowserActivity.getStartUpIntent(getContext(), user.getPics(), (user.getPics().get(finalI)).getCommentId(),
                                            position, null, true);
                                    getContext().startActivity(intent);
                                }
                            }
                    );
                }
            }

            holder.mTxtName.setText(user.getNickname());
            // User follow state is a string: "0" means not followed, and any other value counts as
            // followed.
            holder.mBtnFav.setText(user.getIsFav().equals("0") ? R.string.my_friends_text_follow : R.string.already_follow);
            holder.mBtnFav.setBackgroundColor(user.getIsFav().equals("0") ? getResources().getColor(R.color.pure_black) : getResources().getColor(R.color.text_gray));
            holder.mBtnFav.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Same toggle as the store branch, with the user's UID parsed to an int
                        // for the view call.
                        btnFavOperation(FAV_USER, user.getIsFav().equals("0") ? false : true, UserInfoUtil.getuId(getContext()), MarsSystemUtil.parseToInt(user.getUid(), 0));
                        // The inverted tests again read the old flag, so they must stay ahead of
                        // setIsFav.
                        holder.mBtnFav.setBackgroundColor(!user.getIsFav().equals("0") ? getResources().getColor(R.color.pure_black) : getResources().getColor(R.color.text_gray));
                        holder.mBtnFav.setText( !user.getIsFav().equals("0") ? R.string.my_friends_text_follow : R.string.already_follow);
                        user.setIsFav(user.getIsFav().equals("0") ? "1" : "0");
                    }
                }
            );
            // Opens the user's personal page from the avatar or the name.
            View.OnClickListener listenerGotoUserPage = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = PersonalPageActivity.getInstance(MomentSpecialViewHolder.this.getContext(), user.getUid());
                    getContext().startActivity(intent);
                }
            };
            mImgUserLogo.setOnClickListener(listenerGotoUserPage);
            mTxtName.setOnClickListener(listenerGotoUserPage);
        }
    }
}
