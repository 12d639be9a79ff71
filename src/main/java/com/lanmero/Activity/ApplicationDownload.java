package com.lanmero.Activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmero.Adapter.appDownloadAdapter;
import com.lanmero.response.extraIncomeModel;

import java.util.List;

/**
 * Lists the same offers as ExtraIncome (from extraincome) with appDownloadAdapter: an offer's
 * button opens PromotionalWebviewActivity.
 */
public class ApplicationDownload extends ExtraIncome {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Application Download");
    }

    @Override
    RecyclerView.Adapter<?> offerAdapter(List<extraIncomeModel> list) {
        return new appDownloadAdapter(list, getApplicationContext());
    }
}
