/*
 * Shows open leads from a list of leadlistResponse in rows of the extrataskleadslistingitme
 * layout. Each bind passes eleven fields into the holder's setData, which fills title, amount,
 * conversion and instruction text and loads the small preview over https. The status decides the
 * row's mode: "1" shows the completed mark and hides the button, and "0" shows the button, whose
 * click starts ExtraTaskLeadsFinal with the lead's details as extras. A status other than "0" or
 * "1" sets neither view, so the row keeps whatever visibility it had.
 */
package com.lanmero.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.Activity.ExtraTaskLeadsFinal;
import com.lanmero.R;
import com.lanmero.response.leadlistResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ExtraTaskLeadsListingAdapter extends RecyclerView.Adapter<ExtraTaskLeadsListingAdapter.Viewholder> {

    private List<leadlistResponse> ExtraTaskLeadsListingModel;
    private Context context;

    public ExtraTaskLeadsListingAdapter(List<leadlistResponse> extraTaskLeadsListingModel, Context context) {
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

        // Arguments must stay in setData's parameter order; they are all Strings, so a swap still
        // compiles and puts a value in the wrong place.
        holder.setData(ExtraTaskLeadsListingModel.get(position).get_CPA_campid(),
                ExtraTaskLeadsListingModel.get(position).get_CPA_title(),
                ExtraTaskLeadsListingModel.get(position).get_CPA_instruction(),
                ExtraTaskLeadsListingModel.get(position).get_CPA_amount_org(),
                ExtraTaskLeadsListingModel.get(position).get_CPA_amount(),
                ExtraTaskLeadsListingModel.get(position).get_CPA_conversion(),
                ExtraTaskLeadsListingModel.get(position).get_CPA_mobile_app(),
                ExtraTaskLeadsListingModel.get(position).get_CPA_preview_small(),
                ExtraTaskLeadsListingModel.get(position).get_CPA_preview(),
                ExtraTaskLeadsListingModel.get(position).get_CPA_link(),
                ExtraTaskLeadsListingModel.get(position).get_CPA_status()
        );
    }

    @Override
    public int getItemCount() {
        return ExtraTaskLeadsListingModel.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {

        private TextView txt_title, txt_about, txt_instruction, txt_cred;
        private ImageView img_lead, cmpTask;
        private Button btn_extratask;


        public Viewholder(@NonNull View itemView) {
            super(itemView);

            txt_title = itemView.findViewById(R.id.txt_title);
            txt_instruction = itemView.findViewById(R.id.txt_instruction);
            txt_about = itemView.findViewById(R.id.txt_about);
            img_lead = itemView.findViewById(R.id.img_lead);
            txt_cred = itemView.findViewById(R.id.txt_cred);
            cmpTask = itemView.findViewById(R.id.cmpTask);


            btn_extratask = itemView.findViewById(R.id.btn_extratask);
        }

        /**
         * Parameters are final where the click listener captures them; link is captured too, which
         * compiles because it is effectively final.
         */
        private void setData(final String campid, final String title, final String instruction, final String amount_org, final String amount, final String conversation, final String mobile_app, final String preview_small, final String preview, String link, String status) {
            txt_title.setText(title);
            // txt_cred shows amount, while amount_org is not displayed and only travels to
            // ExtraTaskLeadsFinal as an extra.
            txt_cred.setText(amount);
            // Conversion text goes into txt_instruction and instruction text into txt_about.
            txt_instruction.setText(conversation);
            txt_about.setText(instruction);

            Picasso.with(context.getApplicationContext()).load(preview_small.replace("http://", "https://")).into(img_lead);

            // A completed lead hides the button, so it cannot be started again from this row.
            if (status.equals("1")) {
                cmpTask.setVisibility(View.VISIBLE);
                btn_extratask.setVisibility(View.GONE);

            }
            if (status.equals("0")) {
                cmpTask.setVisibility(View.GONE);
                btn_extratask.setVisibility(View.VISIBLE);
                // The listener is set on each "0" bind, so a recycled button starts the lead it
                // now shows.
                btn_extratask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ExtraTaskLeadsFinal.class);
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("amount_org", amount_org);
                        intent.putExtra("amount", amount);
                        intent.putExtra("campid", campid);
                        intent.putExtra("preview", preview);
                        // The conversation parameter is sent under the key "conversion", and
                        // ExtraTaskLeadsFinal has to read these exact key names.
                        intent.putExtra("conversion", conversation);
                        intent.putExtra("title", title);
                        intent.putExtra("link", link);
                        context.startActivity(intent);
                    }
                });
            }
        }


    }
}
