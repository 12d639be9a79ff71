/*
 * Shows a list of NotificationModelClass entries in a RecyclerView, one notificatio_item row per
 * entry with its title and description. onBindViewHolder passes each entry's title, description
 * and link into the holder's setData, which also makes the row container open that link in Chrome.
 * Opening goes through the context handed to the constructor rather than through the row's view.
 */
package com.lanmero.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.R;
import com.lanmero.response.NotificationModelClass;

import java.util.List;

public class Adapter extends RecyclerView.Adapter<Adapter.Viewholder> {

    private List<NotificationModelClass> notificationModelClassList;
    private Context context;

    /**
     * The list is kept by reference, not copied, and the adapter reads it on every getItemCount
     * and bind.
     */
    public Adapter(List<NotificationModelClass> notificationModelClassList, Context context) {
        this.notificationModelClassList = notificationModelClassList;
        this.context = context;
    }


    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notificatio_item, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        holder.setData(notificationModelClassList.get(position).getTitle(), notificationModelClassList.get(position).getDescription(), notificationModelClassList.get(position).getLink());
    }

    @Override
    public int getItemCount() {
        return notificationModelClassList.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {

        private TextView title, description;
        private LinearLayout lit_notification_main;


        public Viewholder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            lit_notification_main = itemView.findViewById(R.id.lit_notification_main);

        }

        private void setData(final String _title, String _desc, final String link) {
            title.setText(_title);
            description.setText(_desc);


            // The listener is replaced on each bind, so a recycled row opens the link of the entry
            // it now shows.
            lit_notification_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent notificationIntent = new Intent();
                    notificationIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                    // Activity, such as the application context, and setPackage below restricts
                    // the view intent to Chrome.
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    notificationIntent.setPackage("com.android.chrome");
                    notificationIntent.setData(Uri.parse(link));
                    context.startActivity(notificationIntent);

                }
            });


        }


    }
}
