/*
 * Wraps a RemoteViewsFactory as a BaseAdapter so a test can inflate a widget's collection rows as
 * a launcher would.
 */
package com.lantarex.weather.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService.RemoteViewsFactory;

/**
 * The launcher's adapter for a widget's collection: its pages are the factory's, applied as
 * collection items.
 */
class HostAdapter extends BaseAdapter {

    final RemoteViewsFactory factory;

    HostAdapter(RemoteViewsFactory factory) {
        this.factory = factory;
    }

    @Override
    public int getCount() {
        return factory.getCount();
    }

    @Override
    public Object getItem(int position) {
        // There are no item objects; rows exist only as views from the factory.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return factory.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RemoteViews page = factory.getViewAt(position);
        // The page is marked as a collection child before apply, then inflated with the parent's
        // context.
        page.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        return page.apply(parent.getContext(), parent);
    }
}
