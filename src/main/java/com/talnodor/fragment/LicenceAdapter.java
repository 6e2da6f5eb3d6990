/*
 * Shows a list of licence entries in a RecyclerView. Each entry is a String array: its first
 * element fills the title and its second fills the details line of an item_licence row. The
 * adapter keeps a reference to the caller's list, so the row count and the row contents come from
 * that list at bind time.
 */
package com.talnodor.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.slywebradio.R;

import java.util.ArrayList;

public final class LicenceAdapter extends RecyclerView.Adapter {

    /**
     * Raw list whose elements are cast to String[] when bound; an element with fewer than two
     * strings throws at bind time.
     */
    public final ArrayList items;

    public LicenceAdapter(ArrayList arrayList) {
        this.items = arrayList;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_licence,
                parent, false);

        // Borrows the holder type from FragmentAboutApp and fills in its two text views once here,
        // so binding only has to set the text.
        FragmentAboutApp.AboutViewHolder viewHolder = new FragmentAboutApp.AboutViewHolder(inflate);
        viewHolder.titleView = inflate.findViewById(R.id.tv_lib_name);
        viewHolder.detailsView = inflate.findViewById(R.id.tv_lib_version);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(
            RecyclerView.ViewHolder holder,
            int position
    ) {

        FragmentAboutApp.AboutViewHolder aboutHolder = (FragmentAboutApp.AboutViewHolder) holder;
        // The cast relies on every holder coming from onCreateViewHolder above.
        aboutHolder.titleView.setText(((String[])items.get(position))[0]);
        aboutHolder.detailsView.setText(((String[])items.get(position))[1]);
    }


    @Override
    public final int getItemCount() {
        return items.size();
    }
}
