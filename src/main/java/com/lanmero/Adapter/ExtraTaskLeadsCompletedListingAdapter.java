/*
 * Shows completed leads in rows built from the extrataskleadslistingitme layout, the same one the
 * open-leads adapter inflates. Each bind copies one leadlistCompletedResponse into the holder:
 * title with credit, conversion text, task id with a fixed "Credited" status, and a small preview
 * image. The action button is always hidden, and the completed mark depends on the status value.
 */
package com.lanmero.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.R;
import com.lanmero.response.leadlistCompletedResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExtraTaskLeadsCompletedListingAdapter extends RecyclerView.Adapter<ExtraTaskLeadsCompletedListingAdapter.Viewholder> {

    private List<leadlistCompletedResponse> ExtraTaskLeadsListingModel;
    private Context context;

    public ExtraTaskLeadsCompletedListingAdapter(List<leadlistCompletedResponse> extraTaskLeadsListingModel, Context context) {
        ExtraTaskLeadsListingModel = extraTaskLeadsListingModel;
        this.context = context;
    }


    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.extrataskleadslistingitme, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        // Arguments go to setData in its parameter order: campid as tid, title as task, then
        // subid, amount as credit, the image URL, conversion and status.
        String campid = ExtraTaskLeadsListingModel.get(position).get_CPA_c_campid();
        String title = ExtraTaskLeadsListingModel.get(position).get_CPA_c_title();
        String imageurl = ExtraTaskLeadsListingModel.get(position).get_CPA_c_img_preview_small();

        holder.setData(campid, title,
                ExtraTaskLeadsListingModel.get(position).get_CPA_c_subid(),
                ExtraTaskLeadsListingModel.get(position).get_CPA_c_amount(),
                imageurl,
                ExtraTaskLeadsListingModel.get(position).get_CPA_c_conversion(),
                ExtraTaskLeadsListingModel.get(position).get_CPA_c_status());
    }

    @Override
    public int getItemCount() {
        return ExtraTaskLeadsListingModel.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {

        private TextView txt_title, txt_about, txt_instruction;
        private ImageView img_lead,cmpTask;
        private Button btn_extratask;


        public Viewholder(@NonNull View itemView) {
            super(itemView);

            txt_title = itemView.findViewById(R.id.txt_title);
            txt_instruction = itemView.findViewById(R.id.txt_instruction);
            txt_about = itemView.findViewById(R.id.txt_about);
            img_lead = itemView.findViewById(R.id.img_lead);
            cmpTask = itemView.findViewById(R.id.cmpTask);

            btn_extratask = itemView.findViewById(R.id.btn_extratask);

        }

        private void setData(String tid, String task, String subid, String credit, final String imageurl, String conversation, String status) {
            // For task "Survey" and credit "5" the title reads Survey, a newline, then Credit: 5.
            txt_title.setText(task + "\nCredit: " + credit);
            txt_instruction.setText(conversation);
            // The status line is fixed text, and the status argument only controls the mark below;
            // the double newline leaves a blank line after the task id.
            txt_about.setText("T-ID: " + tid + "\n" + "\nStatus: Credited");

            Picasso.with(context.getApplicationContext()).load(imageurl.replace("http://", "https://")).into(img_lead);

            // Completed rows offer no action, so the shared layout's button is hidden on every
            // bind.
            btn_extratask.setVisibility(View.GONE);

            // Only status "1" shows the completed mark; other values hide it.
            if (status.equals("1")) {
                cmpTask.setVisibility(View.VISIBLE);
            } else {
                // The else branch matters because a recycled holder may still show the mark from
                // an earlier row.
                cmpTask.setVisibility(View.GONE);
            }
        }


    }
}
