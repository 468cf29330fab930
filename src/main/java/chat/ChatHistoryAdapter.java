/*
 * Shows a list of past chats in a RecyclerView and opens the chat screen for the row that is
 * tapped. onCreateViewHolder inflates layout_chat_history. onBindViewHolder fills in name, last
 * message, time and avatar from the item at that position. A tap hands that item's fields to
 * AutoGirlChatMessageActivity as intent extras, together with the source string given to the
 * constructor. The list is held by reference and read again at click time, so it must still have
 * an item at the bound position when a row is tapped.
 */
package chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.girlfriend.fakecall.R;
import com.zensatec.fakecall.girlfriend.chat.AutoGirlChatMessageActivity;

import java.io.File;
import java.util.ArrayList;

public class ChatHistoryAdapter extends RecyclerView.Adapter<ChatHistoryAdapter.HistoryViewHolder> {

    private ArrayList<ChatHistoryItem> items;
    private Context context;
    /**
     * Sent unchanged as the "isFrom" extra of every chat this adapter opens.
     */
    private String source;
    private Activity activity;


    public ChatHistoryAdapter(ArrayList<ChatHistoryItem> items, Context context, String source, Activity activity) {
        this.items = items;
        this.context = context;
        this.source = source;
        this.activity = activity;
    }

    /**
     * Copies the name, status, video path, number, image path and id of the item at position into
     * extras. The cast to Activity means context must be an Activity, or a ClassCastException is
     * thrown.
     */
    private void openChat(int position){
        Intent intent = new Intent(context, AutoGirlChatMessageActivity.class);
        intent.putExtra("name",items.get(position).getName());
        intent.putExtra("status",items.get(position).getStatus());
        intent.putExtra("videopath",items.get(position).getVideoPath());
        intent.putExtra("number",items.get(position).getNumber());
        intent.putExtra("imgpath",items.get(position).getImgPath());
        intent.putExtra("id",items.get(position).getId());
        intent.putExtra("isFrom",source);
        ((Activity)context).startActivity(intent);

    }


    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chat_history, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        ChatHistoryItem item = items.get(position);
        holder.nameText.setText(item.getName());
        holder.lastMessage.setText(item.getMessage());
        holder.timeText.setText(item.getTime());
        // An image path that contains "/" is loaded as a file URI. Any other value is used as a
        // drawable resource name: a name such as "girl1" is looked up in this package's drawables.
        // A null image path throws a NullPointerException at contains.
        if(item.getImgPath().contains("/")){
            holder.avatar.setImageURI(Uri.parse(new File(item.getImgPath()).toString()));
        }else {
            int imgId = context.getResources().getIdentifier(item.getImgPath(), "drawable", context.getPackageName());
            holder.avatar.setImageResource(imgId);
        }
        holder.avatar.setVisibility(View.VISIBLE);

        // The listener keeps the position it was bound with, not the holder's current adapter
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChat(position);
            }
        });
    }

    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nameText;
        public TextView lastMessage;
        public TextView timeText;
        public TextView nameLabel;
        public RelativeLayout layout;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.varticalrlMain);
            // nameLabel and nameText both look up chat_profile_name, so they point to the same
            // view.
            nameLabel = itemView.findViewById(R.id.chat_profile_name);
            avatar = itemView.findViewById(R.id.chat_profile_image);
            nameText = itemView.findViewById(R.id.chat_profile_name);
            lastMessage = itemView.findViewById(R.id.txtLastMsg);
            timeText = itemView.findViewById(R.id.txtTime);
        }
    }
}
