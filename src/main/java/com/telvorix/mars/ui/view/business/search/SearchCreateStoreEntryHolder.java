/*
 * Handles taps on the create-store cell in search results. A user with no id goes to login.
 * Otherwise a cached permission code chooses between opening shop creation and showing a denial
 * toast while the intent service rechecks permission.
 */
package com.telvorix.mars.ui.view.business.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telvorix.mars.R;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.ui.view.business.loginandregister.ui.LoginAndRegisterActivity;
import com.telvorix.mars.ui.view.business.post.CreateShopActivity;
import com.telvorix.mars.ui.view.widget.CustomToast;
import com.telvorix.mars.utils.SharedPrefUtil;
import com.telvorix.mars.utils.UmengAgent;
import com.telvorix.mars.utils.UserInfoUtil;

/**
 * 搜索结果页创建店铺cell
 */
public class SearchCreateStoreEntryHolder extends RecyclerView.ViewHolder {

    public RelativeLayout mCreateRl;

    public SearchCreateStoreEntryHolder(View itemView) {
        super(itemView);
        mCreateRl = (RelativeLayout) itemView.findViewById(R.id.create_rl);
    }

    /**
     * The listener goes on the layout of the holder passed in, not on this one. The context is
     * captured for all the work done on click.
     */
    public void bindSearchRecommandHolder(SearchCreateStoreEntryHolder holder, final Context context) {
        holder.mCreateRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // An empty user id, whether null or "", counts as logged out and opens the
                    // login screen instead.
                    if (TextUtils.isEmpty(UserInfoUtil.getuId(context))) {
                        context.startActivity(LoginAndRegisterActivity.getStartUpIntent(context,false));
                    } else {
                        //check comment's permission
                        int code = SharedPrefUtil.instance(context)
                                .getInt("comment/comment/create", 200);
                        // A missing preference defaults to 200, so creation is allowed until
                        // another code is stored. For example, a stored 403 shows the saved
                        // message, or the permission error string if no message is stored.
                        if (200 != code) {
                            String msg = SharedPrefUtil.instance(context).getString(
                                    "comment/comment/create/msg", context.getString(R.string.api_permission_error));
                            CustomToast.makeText(context, msg, Toast.LENGTH_LONG).show();
                            // Starts the intent service with the check_permission command after
                            // the toast.
                            Intent service = new Intent(context, YohoIntentService.class);
                            service.putExtra("command_tag", "check_permission");
                            context.startService(service);
                        } else {
                            context.startActivity(CreateShopActivity.getRecommendStartUpIntent(context));
                            // The analytics event is logged only after the create screen has been
                            // started.
                            UmengAgent.MobclickAgentEvent(context, "MRS_SEARCH_RECOMMEND","");
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the click is printed and swallowed, and the user stays on
                    // the current screen.
                    e.printStackTrace();
                }

            }
        });

    }
}
