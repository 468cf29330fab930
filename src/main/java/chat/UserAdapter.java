/*
 * Lists contacts with an avatar and a name, and opens AutoGirlChatMessageActivity with a contact's
 * fields when its row is tapped. onCreateViewHolder inflates layout_chat_user. onBindViewHolder
 * loads the avatar and name and sets up the click. Unlike the history list, every chat opened here
 * gets "auto" as its isFrom extra and also gets a "bgImage" extra.
 */
package chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.girlfriend.fakecall.R;
import com.zensatec.fakecall.girlfriend.chat.AutoGirlChatMessageActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

public class UserAdapter extends RecyclerView.Adapter<UserAdapter.UserViewHolder> {

    Context context;
    ArrayList<Contact> items;
    private Activity activity;

    public UserAdapter(ArrayList<Contact> items, Context context, Activity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
    }

    /**
     * Copies the fields of the contact at position into extras. The cast means context must be an
     * Activity, or a ClassCastException is thrown.
     */
    private void openChat(int position){
        Intent intent = new Intent(context, AutoGirlChatMessageActivity.class);
        intent.putExtra("name",items.get(position).getName());
        intent.putExtra("status",items.get(position).getStatus());
        intent.putExtra("imgpath",items.get(position).getImgPath());
        intent.putExtra("videopath",items.get(position).getVideoPath());
        intent.putExtra("number",items.get(position).getNumber());
        intent.putExtra("id",items.get(position).getId());
        // The value of this extra is the literal string "bgImage".
        intent.putExtra("bgImage","bgImage");
        intent.putExtra("isFrom","auto");
        ((Activity)context).startActivity(intent);
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chat_user, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // Prints the image path to standard output on every bind.
        System.out.println("image path==="+items.get(position).getImgPath());
        // A path that contains "/" is loaded as a file URI; any other value is looked up as a
        // drawable name in this package. A null path throws a NullPointerException here.
        if(items.get(position).getImgPath().contains("/")){
            holder.avatar.setImageURI(Uri.parse(new File(items.get(position).getImgPath()).toString()));
        }else {
            // getIdentifier returns 0 when there is no drawable with that name.
            int imgId = context.getResources().getIdentifier(items.get(position).getImgPath(), "drawable", context.getPackageName());
            holder.avatar.setImageResource(imgId);
        }
        holder.avatar.setVisibility(View.VISIBLE);
        holder.nameText.setText(items.get(position).getName());
        // The click uses the position from bind time, not the holder's current adapter position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChat(position);
            }
        });
    }

    /**
     * Caches the circular avatar view and the name view from layout_chat_user, so each bind does
     * not have to look them up again.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatar;
        public TextView nameText;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.profile_image);
            nameText = itemView.findViewById(R.id.profile_name);
        }
    }
}
