/*
 * Shows each extra-task entry from a list of extraTaskModel objects as one RecyclerView row with
 * its serial, name, count and rupee price. The RecyclerView calls onCreateViewHolder to inflate a
 * row and wrap it in a Viewholder, then onBindViewHolder to copy one model's fields into it
 * through setData. The row's button saves the entry's subsection in shared preferences and then
 * opens ExtraTaskListActivity. The intent carries no extras, so that preference value is the only
 * data this adapter passes along.
 */
package com.lanmero.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.Activity.ExtraTaskListActivity;
import com.lanmero.R;
import com.lanmero.response.extraTaskModel;

import java.util.List;

public class extraTaskAdapter extends RecyclerView.Adapter<extraTaskAdapter.Viewholder> {
    /**
     * Held by reference, not copied, and read live by getItemCount and onBindViewHolder, so after
     * the list changes the adapter needs a notify call before the rows update.
     */
    private List<extraTaskModel> extraTaskModel;
    private Context context;


    public extraTaskAdapter(List<extraTaskModel> extraTaskModel, Context context) {
        this.extraTaskModel = extraTaskModel;
        this.context = context;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.extra_task_item, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, int position) {
        viewholder.setData(extraTaskModel.get(position).getET_sno(),
                extraTaskModel.get(position).getET_name(),
                extraTaskModel.get(position).getET_count(),
                extraTaskModel.get(position).getET_price(),
                extraTaskModel.get(position).getET_subsection());
    }

    @Override
    public int getItemCount() {
        return extraTaskModel.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {

        private TextView tskid, tsktitle, txt_t_count, txt_t_amount;
        private Button btn_visittask;
        private LinearLayout lnrToVisit;

        public Viewholder(View view) {
            super(view);

            tskid = view.findViewById(R.id.txt_t_id);
            tsktitle = view.findViewById(R.id.txt_t_title);
            txt_t_count = view.findViewById(R.id.txt_t_count);
            txt_t_amount = view.findViewById(R.id.txt_t_amount);
            btn_visittask = view.findViewById(R.id.btn_visittask);
        }

        private void setData(final String sno, final String name, final String count, final String price, final String subsection) {
            // Serial "3" shows as "3." and price "50" as "₹50".
            tskid.setText(sno+".");
            tsktitle.setText(name);
            txt_t_count.setText(count);
            txt_t_amount.setText("₹"+price);
            // A new listener replaces the previous row's one on each bind, so a tap always saves
            // this row's subsection.
            btn_visittask.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences pref = context.getSharedPreferences("gio24Login", Context.MODE_PRIVATE);
                    pref.edit().putString("subsection",subsection).apply();

                    Intent intent = new Intent(context, ExtraTaskListActivity.class);
                    // Required when starting an activity from a Context that may not be an
                    // Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }
}
