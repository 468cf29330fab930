/*
 * A RecyclerView adapter for a chat thread. Each MessageRecord is bound into one of two bubble
 * layouts, chosen by getIsFromMe: 0 uses the "me" layout, anything else the "you" layout. For
 * "you" messages the sender's avatar path is looked up in ContactsDatabase on every bind. Callers
 * replace the list with setMessages, change it with addMessage or removeMessage, and can register
 * a long-click listener.
 */
package com.zensatec.fakecall.girlfriend.chat;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.girlfriend.fakecall.R;

import de.hdodenhof.circleimageview.CircleImageView;

import chat.ContactsDatabase;
import chat.MessageRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ContactsDatabase dbHelper;
    private List<MessageRecord> messages;
    private Context context;
    private final int TYPE_ME = 100;
    private final int TYPE_YOU = 200;
    private MessageLongClickListener longClickListener;

    public MessageAdapter(Context context) {
        this.messages = new ArrayList<>();
        this.dbHelper = new ContactsDatabase(context);
        this.context = context;
    }

    public void setMessages(List<MessageRecord> messages) {
        // Keeps the caller's list object itself, so later adds and removes change that list. No
        // notify is sent here.
        this.messages = messages;
    }

    public void setLongClickListener(MessageLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        MessageRecord message = messages.get(position);
        // getIsFromMe of 0 marks the message as sent by "me"; any other value is "you".
        if (message.getIsFromMe() == 0)
            return TYPE_ME;
        else
            return TYPE_YOU;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            final MessageRecord message = messages.get(position);
            ((MessageViewHolder) holder).contentView.setText(message.getContent());
            ((MessageViewHolder) holder).timeView.setText(message.getDate());

            ((MessageViewHolder) holder).timeView.setVisibility(message.getShowTime() == 0 ? View.VISIBLE : View.GONE);

            // The read marker shows only on the final item, and only when that item is from "me".
            // With 5 items, only position 4 can show it.
            if ((position == getItemCount() - 1) && message.getIsFromMe() == 0)
                ((MessageViewHolder) holder).readLayout.setVisibility(View.VISIBLE);
            else
                ((MessageViewHolder) holder).readLayout.setVisibility(View.INVISIBLE);

            if (getItemViewType(position) == TYPE_YOU) {
                // Opens the database on every "you" bind; getImagePath is queried twice for the
                // same sender.
                dbHelper.open();
                if (!(dbHelper.getImagePath(message.getSenderId()).isEmpty())) {
                    String imgName = dbHelper.getImagePath(message.getSenderId());
                    // A value containing "/" is treated as a file path. Any other value is looked
                    // up as a drawable name, and getIdentifier returns 0 when no drawable has that
                    // name.
                    if (imgName.contains("/")) {
                        ((MessageViewHolder) holder).avatarView.setImageURI(Uri.parse(new File(imgName).toString()));
                    } else {
                        int drawableId = context.getResources().getIdentifier(imgName, "drawable", context.getPackageName());
                        ((MessageViewHolder) holder).avatarView.setImageResource(drawableId);
                    }
                    ((MessageViewHolder) holder).avatarView.setVisibility(View.VISIBLE);
                } else {
                    ((MessageViewHolder) holder).avatarView.setVisibility(View.GONE);
                }
                dbHelper.close();
            }

            // The message image follows the same rule: a path containing "/" is a file, otherwise
            // it is a drawable name, and an empty value hides the view.
            if (!message.getImage().isEmpty()) {
                if (message.getImage().contains("/")) {
                    ((MessageViewHolder) holder).imageMe.setImageURI(Uri.parse(new File(message.getImage()).toString()));
                } else {
                    int drawableId = context.getResources().getIdentifier(message.getImage(), "drawable", context.getPackageName());
                    ((MessageViewHolder) holder).imageMe.setImageResource(drawableId);
                }
                ((MessageViewHolder) holder).imageMe.setVisibility(View.VISIBLE);
            } else {
                ((MessageViewHolder) holder).imageMe.setVisibility(View.GONE);
            }

            ((MessageViewHolder) holder).parentLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null)
                        longClickListener.onItemLongClick(v, message, holder.getAdapterPosition());
                    // Returning false leaves the long click unconsumed. The position is read at
                    // click time and can be -1 if the item has already been removed.
                    return false;
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use MessageViewHolder; only the inflated layout differs.
        if (viewType == TYPE_ME) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_facebook_me, parent, false);
            return new MessageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_facebook_you, parent, false);
            return new MessageViewHolder(view);
        }
    }

    public void addMessage(MessageRecord message) {
        messages.add(message);
        // The previous last item is rebound so its read marker can hide. Going from 3 to 4 items
        // inserts at index 3 and rebinds index 2.
        notifyItemInserted(getItemCount() - 1);
        if (getItemCount() > 1)
            notifyItemChanged(getItemCount() - 2);
    }

    public void removeMessage(int index) {
        // An out-of-range index throws before any notify, so the exception is logged and the view
        // is left unchanged.
        try {
            messages.remove(index);
            notifyItemRemoved(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        ImageView imageMe;
        CircleImageView avatarView;
        TextView timeView;
        RelativeLayout readLayout;
        LinearLayout parentLayout;

        public MessageViewHolder(View view) {
            super(view);
            imageMe = view.findViewById(R.id.imgme);
            timeView = view.findViewById(R.id.text_time);
            contentView = view.findViewById(R.id.text_content);
            readLayout = view.findViewById(R.id.lyt_read);
            parentLayout = view.findViewById(R.id.lyt_parent);
            // avatarView is only touched when binding TYPE_YOU items.
            avatarView = view.findViewById(R.id.image);
        }

    }

    /**
     * Receives the long-pressed row's view, its message and its adapter position.
     */
    public interface MessageLongClickListener {
        void onItemLongClick(View itemView, MessageRecord message, int position);
    }
}
