/*
 * Binds a list of extraIncomeModel entries to download_app_item rows. Each row shows a logo loaded
 * by Picasso, a title and an intro. An offer button appears only when the offer flag is "1" and
 * opens PromotionalWebviewActivity. The task button passes every field to appDownloadIntro, and
 * the extra-task button opens either a store listing or a web link in Chrome, depending on ptype.
 */
package com.lanmero.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.Activity.PromotionalWebviewActivity;
import com.lanmero.Activity.appDownloadIntro;
import com.lanmero.R;
import com.lanmero.response.extraIncomeModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class appDownloadAdapter extends RecyclerView.Adapter<appDownloadAdapter.Viewholder> {
    /**
     * Holds the caller's list itself; getItemCount and onBindViewHolder read it on every call.
     */
    private List<extraIncomeModel> extraIncomeModel;
    /**
     * Activities are started from it with FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity
     * context start them.
     */
    private Context context;

    public appDownloadAdapter(List<extraIncomeModel> extraIncomeModel, Context context) {
        this.extraIncomeModel = extraIncomeModel;
        this.context = context;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_app_item, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position ) {
        // Passes seven fields of the model at this position, including the offer flag, in
        // setData's parameter order.
        holder.setData(extraIncomeModel.get(position).getEITitle(), extraIncomeModel.get(position).getEILogo(), extraIncomeModel.get(position).getEILink(), extraIncomeModel.get(position).getEIPtype(), extraIncomeModel.get(position).getEIIntro(), extraIncomeModel.get(position).getEIContent(), extraIncomeModel.get(position).getEIoffer());
    }

    @Override
    public int getItemCount() {
        return extraIncomeModel.size();
    }


    /**
     * Looks up the row views once per holder; setData rebinds them for each recycled position.
     */
    class Viewholder extends RecyclerView.ViewHolder {
        private ImageView EIlogo;
        private TextView EItitle;
        private TextView EIlink;
        private TextView EIptype;
        private TextView EIintro;
        private Button btn_extratask;
        private Button taskBtn;
        private Button offer_btn;
        private TextView tag_offer;
        private View viewoffer;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            EIlogo = itemView.findViewById(R.id.EIlogo);
            viewoffer = itemView.findViewById(R.id.viewoffer);
            offer_btn = itemView.findViewById(R.id.offer_btn);
            tag_offer = itemView.findViewById(R.id.tag_offer);
            EItitle = itemView.findViewById(R.id.EItitle);
            btn_extratask = itemView.findViewById(R.id.btn_extratask);
            taskBtn = itemView.findViewById(R.id.taskBtn);
            EIintro = itemView.findViewById(R.id.EIintro);
        }

        private void setData(String ei_title, String ei_logo, String ei_link, String ei_ptype, String ei_intro, String ei_content, String ei_offer) {
            // Picasso loads the logo URL asynchronously into the image view.
            Picasso.with(context.getApplicationContext()).load(ei_logo).into(EIlogo);

            EItitle.setText(ei_title);
            EIintro.setText(ei_intro);

            // Compared with equals, so a null offer value throws NullPointerException here.
            if (ei_offer.equals("1")) {
                viewoffer.setVisibility(View.VISIBLE);
                offer_btn.setVisibility(View.VISIBLE);
                tag_offer.setVisibility(View.VISIBLE);

                offer_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PromotionalWebviewActivity.class);
                        intent.putExtra("ei_link", ei_link);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });

            } else {
                // Holders are recycled, so hiding the views and clearing the listener keeps a row
                // without an offer from reusing the previous row's offer link.
                viewoffer.setVisibility(View.GONE);
                offer_btn.setVisibility(View.GONE);
                tag_offer.setVisibility(View.GONE);
                offer_btn.setOnClickListener(null);
            }

            // Passes every field except the offer flag to the intro screen as string extras.
            taskBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, appDownloadIntro.class);
                    intent.putExtra("ei_title", ei_title);
                    intent.putExtra("ei_logo", ei_logo);
                    intent.putExtra("ei_link", ei_link);
                    intent.putExtra("ei_ptype", ei_ptype);
                    intent.putExtra("ei_intro", ei_intro);
                    intent.putExtra("ei_content", ei_content);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

            if (ei_ptype.equals("0")) {
                btn_extratask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            intent.setData(Uri.parse("market://details?id=" + ei_link));

                        context.startActivity(intent);
                    }
                });
            }
            // For ptype "1", ei_link is a full URL opened only in Chrome. If Chrome isn't
            // installed, startActivity throws ActivityNotFoundException.
            if (ei_ptype.equals("1")) {
                btn_extratask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent();
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage("com.android.chrome");
                        intent.setData(Uri.parse(ei_link));
                        context.startActivity(intent);

                    }
                });
            }
        }

    }
}
