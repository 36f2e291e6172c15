/*
 * Row click handler that passes the clicked view and the row position it was built with to the
 * adapter's listener, always with false.
 */
package com.lantarex.weather.adapter;

import android.view.View;

class LocationItemClickListener implements View.OnClickListener
{
    final int position;
    final LocationSearchAdapter adapter;

    LocationItemClickListener(LocationSearchAdapter adapter, int position)
    {
        this.adapter=adapter;
        this.position=position;
    }

    @Override
    public void onClick(View view)
    {
        adapter.listener.onLocationSelected(view, position,false);
    }
}
