/*
 * Lists the main tasks as RecyclerView rows, each showing a "Task n" label, title, an optional
 * price row and either a button or a completed icon, chosen by two string flags from the
 * tasklistingModel. onBindViewHolder reads six fields at the position and setData applies them:
 * the show flag controls the price row and the status flag controls the button, its label and the
 * icon. For status "1" a tap writes the serial, title and demo URL into shared preferences and
 * then opens GIO_2_Instructions. The intent carries no extras, so those preference values are what
 * the adapter hands on.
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

import com.lanmero.Activity.GIO_2_Instructions;
import com.lanmero.R;
import com.lanmero.response.tasklistingModel;

import java.util.List;

public class tasklistingAdapter extends RecyclerView.Adapter<tasklistingAdapter.Viewholder> {

    /**
     * Held by reference and read live, so changes to the list need a notify call on the adapter
     * before they show.
     */
    private List<tasklistingModel> taskListingModel;
    private Context context;

    public tasklistingAdapter(List<tasklistingModel> taskListingModel, Context context) {
        this.taskListingModel = taskListingModel;
        this.context = context;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gio3tasklistingsub, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, int position) {
        // getTactive supplies status and getTLshow supplies show; the order must match setData's
        // parameters, since all six are Strings and a swap would still compile.
        viewholder.setData(taskListingModel.get(position).getTLsno(),
                taskListingModel.get(position).getTLtitle(),
                taskListingModel.get(position).getTLdemourl(),
                taskListingModel.get(position).getTactive(),
                taskListingModel.get(position).getTLprice(),
                taskListingModel.get(position).getTLshow());
    }

    @Override
    public int getItemCount() {
        return taskListingModel.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {

        private TextView tskid, tsktitle, txt_price;
        private ImageView cmpTask;
        private Button btnGoTask;
        private LinearLayout banner_dynamic,lnr_priceshow;

        public Viewholder(View view) {
            super(view);

            tskid = view.findViewById(R.id.tskid);
            tsktitle = view.findViewById(R.id.tsktitle);
            cmpTask = view.findViewById(R.id.cmpTask);
            btnGoTask = view.findViewById(R.id.btnGoTask);
            banner_dynamic = view.findViewById(R.id.banner_dynamic);
            txt_price = view.findViewById(R.id.txt_price);
            lnr_priceshow = view.findViewById(R.id.lnr_priceshow);
        }

        /**
         * show and status must be non-null because equals is called on each of them.
         */
        private void setData(final String sno, final String title, final String demourl, final String status, final String price, final String show) {
            // Serial "3" shows as "Task 3".
            tskid.setText("Task " + sno);
            tsktitle.setText(title);

            // Only show "1" or "2" fills and reveals the price row. Other values hide it.
            if (show.equals("1")||show.equals("2")) {
                txt_price.setText(price);
                lnr_priceshow.setVisibility(View.VISIBLE);
            } else {
                // Hiding it here keeps a recycled holder from showing the previous row's price.
                lnr_priceshow.setVisibility(View.GONE);
            }

            // Status "1" shows the button, relabels it and attaches a click handler.
            if (status.equals("1")) {
                btnGoTask.setVisibility(View.VISIBLE);
                cmpTask.setVisibility(View.GONE);
                btnGoTask.setText("View Task");
                // A new listener on each bind captures this row's sno, title and demourl,
                // replacing the earlier row's handler.
                btnGoTask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same preference file the other task adapters write to.
                        SharedPreferences.Editor editor = context.getSharedPreferences("gio24Login", Context.MODE_PRIVATE).edit();
                        // The serial sno is stored under "tasksno" (read by GIO_4_TaskDetails)
                        // and "taskno" (read by the Task_* screens and GIO_5), next to title and
                        // demourl. apply() puts them in memory before GIO_2_Instructions starts.
                        editor.putString("tasksno", sno);
                        editor.putString("taskno", sno);
                        editor.putString("title", title);
                        editor.putString("demourl", demourl);
                        editor.apply();

                        Intent intent = new Intent(context, GIO_2_Instructions.class);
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
                // clearing it stops a locked row from opening the instructions screen.
                btnGoTask.setOnClickListener(null);
            }
        }
    }
}
