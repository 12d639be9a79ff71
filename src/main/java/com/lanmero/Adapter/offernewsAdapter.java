/*
 * Shows offer and news entries as RecyclerView rows of title and content, and makes a row open a
 * link when tapped. onBindViewHolder reads link, title, content and content type from the
 * OfferNewsModel at the position and hands them to setData. The content type picks the tap action:
 * "1" treats link as an app package id and opens its store page through a market: URI, and "0"
 * opens link as a web address in the browser package named on the intent. Any other value leaves
 * the row with no click listener.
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

import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.R;
import com.lanmero.response.OfferNewsModel;

import java.util.List;

public class offernewsAdapter extends RecyclerView.Adapter<offernewsAdapter.Viewholder> {
    private List<OfferNewsModel> offerNewsModel;
    private Context context;

    public offernewsAdapter(List<OfferNewsModel> offerNewsModel, Context context) {
        this.offerNewsModel = offerNewsModel;
        this.context = context;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offernewsstructure, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(Viewholder viewholder, int position) {
        final String link = offerNewsModel.get(position).getONLink();
        final String title = offerNewsModel.get(position).getONTitle();
        final String contype = offerNewsModel.get(position).getONcontype();
        viewholder.setData(link,
                title,
                offerNewsModel.get(position).getONContent(),
                contype);
    }

    @Override
    public int getItemCount() {
        return offerNewsModel.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {

        private TextView txt_title, txt_content;
        /**
         * Whole-row container that receives the tap.
         */
        private LinearLayout lnr_offerlist;

        public Viewholder(View view) {
            super(view);

            txt_title = view.findViewById(R.id.txt_title);
            txt_content = view.findViewById(R.id.txt_content);
            lnr_offerlist = view.findViewById(R.id.lnr_offerlist);
        }

        /**
         * contype must be non-null because equals is called on it.
         */
        private void setData(final String link,final String title, final String content, final String contype) {
            txt_title.setText(title);
            txt_content.setText(content);
            // Clears a listener left from the row this holder showed before, so a row whose type
            // is neither "0" nor "1" is not tappable with an old link.
            lnr_offerlist.setOnClickListener(null);
            if(contype.equals("1")) {
                lnr_offerlist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // setFlags replaces any earlier flags; NEW_TASK is needed when context is
                        // not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("market://details?id=" + link));
                        context.startActivity(intent);
                    }
                });
            }
            if(contype.equals("0")) {
                lnr_offerlist.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Resolution is limited to that one package, so the page opens only in
                        // that app.
                        intent.setPackage("com.android.chrome");
                        intent.setData(Uri.parse(link));
                        context.startActivity(intent);
                    }
                });
            }
        }
    }
}
