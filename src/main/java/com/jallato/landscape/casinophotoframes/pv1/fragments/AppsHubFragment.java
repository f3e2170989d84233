/*
 * Builds a flat list of rows from AppsHubActivity.storeAdsData, which must already be loaded when
 * the fragment creates its view, and shows them in a vertical RecyclerView. newInstance stores the
 * position, title and maxFragmentSize in the arguments, so they survive re-creation, and appRows
 * reads them back to choose which list to show. Each row is a String array of name, image name and
 * package or link. The install button passes the third element to RequestUtils.selectRateUs.
 */
package com.jallato.landscape.casinophotoframes.pv1.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallato.landscape.casinophotoframes.pv1.R;
import com.jallato.landscape.casinophotoframes.pv1.activities.AppsHubActivity;
import com.jallato.landscape.casinophotoframes.pv1.rest.model.StoreAdsData;
import com.jallato.landscape.casinophotoframes.pv1.utils.RequestUtils;

import java.util.ArrayList;

/**
 * One tab of the apps hub. Positions below maxFragmentSize are the fixed tabs, named by their
 * title (Home, Top, New); later positions are the categories in order. Each app of the tab is a
 * row, followed by the apps grouped under it.
 */
public class AppsHubFragment extends Fragment {

    private static final String ARG_POSITION = "position";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MAX_FRAGMENT_SIZE = "maxFragmentSize";

    /**
     * Values go into the arguments Bundle, not fields, because the framework keeps arguments when
     * it re-creates the fragment.
     */
    public static AppsHubFragment newInstance(int position, String title, int maxFragmentSize) {
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_MAX_FRAGMENT_SIZE, maxFragmentSize);
        AppsHubFragment fragment = new AppsHubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_apps_hub, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Rows are built once per view creation, from whatever storeAdsData holds at that moment.
        recyclerView.setAdapter(new AppsAdapter(appRows()));
        return recyclerView;
    }

    /**
     * Rows of {name, image address, package}.
     */
    private ArrayList<String[]> appRows() {
        int position = getArguments().getInt(ARG_POSITION);
        int maxFragmentSize = getArguments().getInt(ARG_MAX_FRAGMENT_SIZE);
        String title = getArguments().getString(ARG_TITLE);
        StoreAdsData storeAdsData = AppsHubActivity.storeAdsData;
        ArrayList<StoreAdsData.StoreSubData> apps;
        // With maxFragmentSize 3, position 4 shows category index 1. The index must be below the
        // category count, or get throws.
        if (position >= maxFragmentSize) {
            apps = storeAdsData.getCategoryList().get(position - maxFragmentSize).getCatSubList();
        } else if ("Home".equals(title)) {
            apps = storeAdsData.getStoreHomeList();
        } else if ("Top".equals(title)) {
            apps = storeAdsData.getStoreTopList();
        } else {
            apps = storeAdsData.getStoreNewList();
        }
        ArrayList<String[]> rows = new ArrayList<>();
        // A null list gives an empty tab instead of a crash.
        if (apps != null) {
            for (StoreAdsData.StoreSubData app : apps) {
                rows.add(new String[]{app.getAppName(), app.getAppImage(), app.getAppPackage()});
                if (app.getAppsSubList() != null) {
                    for (StoreAdsData.StoreSubData.AdsSubData subApp : app.getAppsSubList()) {
                        // Sub-apps put their link, not a package, in the third slot, which is the
                        // value the install button passes on.
                        rows.add(new String[]{subApp.getAppName(), subApp.getAppImage(), subApp.getAppLink()});
                    }
                }
            }
        }
        return rows;
    }

    private class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.ViewHolder> {
        private final ArrayList<String[]> rows;

        AppsAdapter(ArrayList<String[]> rows) {
            this.rows = rows;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.apps_hub_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final String[] row = rows.get(position);
            holder.textView.setText(row[0]);
            // The image address is a fixed base plus the row's image name.
            Glide.with(holder.imageView).load("http://apps.example/" + row[1]).into(holder.imageView);
            holder.btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is captured per bind, so each button acts on its own item even when
                    // views are recycled.
                    RequestUtils.selectRateUs(getActivity(), row[2]);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView imageView;
            final TextView textView;
            final View btnInstall;

            ViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imageView);
                textView = itemView.findViewById(R.id.textView);
                btnInstall = itemView.findViewById(R.id.btnInstall);
            }
        }
    }
}
