/*
 * Lists the tasks of one extra-task group as RecyclerView rows, each with a "Task n" label, title,
 * price and either a button or a completed icon chosen by the row's status string.
 * onBindViewHolder pulls six fields from the extraTaskListModel at the position and passes them to
 * setData, which fills the text and sets visibility. For status "1" a tap on the button writes
 * tskno, title and the task id into shared preferences and opens ExtraTaskDetailActivity. The
 * intent carries no extras, so those preference values are what the adapter hands on.
 */
package com.lanmero.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.Activity.ExtraTaskDetailActivity;
import com.lanmero.R;
import com.lanmero.response.extraTaskListModel;

import java.util.List;

public class extraTaskListAdapter extends RecyclerView.Adapter<extraTaskListAdapter.Viewholder> {

    /**
     * Held by reference and read live, so changes to the list need a notify call on the adapter
     * before they show.
     */
    private List<extraTaskListModel> extraTaskModel;
    private Context context;

    public extraTaskListAdapter(List<extraTaskListModel> extraTaskModel, Context context) {
        this.extraTaskModel = extraTaskModel;
        this.context = context;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.extra_task_list_item, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, int position) {
        // Order must match setData's six String parameters, since a swap still compiles: the
        // fourth value becomes status and the sixth is saved under "taskno".
        viewholder.setData(extraTaskModel.get(position).getTLETsno(),
                extraTaskModel.get(position).getTLETtskno(),
                extraTaskModel.get(position).getTLETtitle(),
                extraTaskModel.get(position).getTLETactive(),
                extraTaskModel.get(position).getTLETprice(),
                extraTaskModel.get(position).getTLETtskid());
    }

    @Override
    public int getItemCount() {
        return extraTaskModel.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {

        private TextView tskid, tsktitle, txt_price;
        private ImageView cmpTask;
        private Button btnGoTask;
        private LinearLayout lnr_priceshow;

        public Viewholder(View view) {
            super(view);

            tskid = view.findViewById(R.id.tskid);
            tsktitle = view.findViewById(R.id.tsktitle);
            cmpTask = view.findViewById(R.id.cmpTask);
            btnGoTask = view.findViewById(R.id.btnGoTask);
            txt_price = view.findViewById(R.id.txt_price);
            lnr_priceshow = view.findViewById(R.id.lnr_priceshow);
        }

        /**
         * status must be non-null because equals is called on it; a value other than "0", "1" or
         * "2" matches no branch.
         */
        private void setData(final String sno, final String tskno, final String title, final String status, final String price,final String tl_tskid) {
            // Serial "3" shows as "Task 3".
            tskid.setText("Task " + sno);
            tsktitle.setText(title);
            txt_price.setText(price);
            // The price row is shown on every bind, whatever the status.
            lnr_priceshow.setVisibility(View.VISIBLE);

            // Status "1" shows the button, relabels it and attaches a click handler.
            if (status.equals("1")) {
                btnGoTask.setVisibility(View.VISIBLE);
                cmpTask.setVisibility(View.GONE);
                btnGoTask.setText("Submit");
                btnGoTask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("gio24Login", Context.MODE_PRIVATE).edit();
                        editor.putString("tskno", tskno);
                        editor.putString("title", title);
                        // tskno and the task id go under two different keys, "tskno" and "taskno".
                        editor.putString("taskno", tl_tskid);
                        // All three values go out in one apply(). They are in memory before
                        // ExtraTaskDetailActivity is started.
                        editor.apply();

                        Intent intent = new Intent(context, ExtraTaskDetailActivity.class);
                        // Required when starting an activity from a Context that may not be an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            }
            // Status "2" swaps the button for the completed icon. Status "0" restores the locked
            // button without a click handler and hides the icon.
            if (status.equals("2")) {
                btnGoTask.setVisibility(View.GONE);
                cmpTask.setVisibility(View.VISIBLE);
            }
            if (status.equals("0")) {
                btnGoTask.setVisibility(View.VISIBLE);
                cmpTask.setVisibility(View.GONE);
                btnGoTask.setText("Locked");
                // A recycled holder may still carry a status "1" handler from an earlier row;
                // clearing it stops a locked row from opening the detail screen.
                btnGoTask.setOnClickListener(null);
            }
        }
    }
}
