// Stands in for the MoPub ads SDK's native ad list adapter (not served by any registry). It places
// no ads: every row, id, view type and data change is the wrapped adapter's, and the list's
// observers are registered on the wrapped adapter so its changes reach the list.
package com.mopub.nativeads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public class MoPubAdAdapter implements ListAdapter {
    private final ListAdapter adapter;

    public MoPubAdAdapter(Context context, ListAdapter adapter,
                          MoPubNativeAdPositioning.MoPubServerPositioning positioning) {
        this.adapter = adapter;
    }

    public void registerAdRenderer(MoPubStaticNativeAdRenderer renderer) {
    }

    public void loadAds(String adUnitId, RequestParameters requestParameters) {
    }

    public void destroy() {
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
