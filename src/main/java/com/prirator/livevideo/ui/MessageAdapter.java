/*
 * Binds each LiveMessage to a live_message_item row, holding the avatar and text views in a
 * ViewHolder stored as the row's tag. getView checks for a joining user before a chat message, so
 * an entry carrying both shows only the join notice, and an entry carrying neither shows an empty
 * row. The avatar view is shown only for a non-empty address and is set to GONE otherwise, so a
 * recycled row does not keep another sender's picture.
 */
package com.prirator.livevideo.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.livevideo.R;
import com.prirator.livevideo.command.NewPlayerCmd;
import com.prirator.livevideo.command.ReceiveMsgCmd;
import com.prirator.livevideo.model.LiveMessage;

import java.util.List;

/**
 * The live chat list: a join notice ("name 来了") for an entry with a new user, "name: text" for
 * a chat message, each with the sender's avatar. Reads the list it is given, so the owner changes
 * that list and calls notifyDataSetChanged.
 */
public class MessageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<LiveMessage> mMessages;

    public MessageAdapter(Context context, List<LiveMessage> messages) {
        mInflater = LayoutInflater.from(context);
        mMessages = messages;
    }

    @Override
    public int getCount() {
        // A null list shows no rows instead of failing.
        return mMessages == null ? 0 : mMessages.size();
    }

    @Override
    public LiveMessage getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself, so ids shift whenever entries are inserted before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up the two views once per row; recycled rows reuse them from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.live_message_item, parent, false);
            holder = new ViewHolder();
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.live_message_avatar);
            holder.content = (TextView) convertView.findViewById(R.id.live_message_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LiveMessage message = getItem(position);
        String avatar = null;
        if (message.getNewUser() != null) {
            NewPlayerCmd user = message.getNewUser();
            avatar = user.avatar;
            holder.content.setText(nameOf(user.name) + " 来了");
        } else if (message.getNewMsg() != null) {
            ReceiveMsgCmd msg = message.getNewMsg();
            avatar = msg.avatar;
            holder.content.setText(nameOf(msg.name) + ": " + (msg.msg == null ? "" : msg.msg));
        } else {
            // Clears text that a recycled row may still show from an earlier message.
            holder.content.setText("");
        }
        if (!TextUtils.isEmpty(avatar)) {
            holder.avatar.setVisibility(View.VISIBLE);
            holder.avatar.setImageURI(Uri.parse(avatar));
        } else {
            holder.avatar.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Visitors join with an empty name.
     */
    private static String nameOf(String name) {
        // Null counts as empty too, so a missing name also shows the visitor label.
        return TextUtils.isEmpty(name) ? "游客" : name;
    }

    static class ViewHolder {
        SimpleDraweeView avatar;
        TextView content;
    }
}
