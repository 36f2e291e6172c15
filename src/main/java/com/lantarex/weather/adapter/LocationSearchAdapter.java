/*
 * Shows a list of Address search results, one row per address with its formatted text. Each row's
 * views are looked up once, kept in a LocationViewHolder stored as the row's tag, and reused when
 * the row is recycled. On every bind the row layout gets a new LocationItemClickListener built
 * with that row's position, so a tap reports the row currently shown to the
 * LocationSelectListener.
 */
package com.lantarex.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantarex.weather.R;
import com.lantarex.weather.models.Location.Address;
import com.lantarex.weather.weather.LocationSelectListener;

import java.util.ArrayList;

public class LocationSearchAdapter extends BaseAdapter
{
    LocationSelectListener listener;

    private Context context;
    private ArrayList<Address> addresses;


    public LocationSearchAdapter(Context context,ArrayList<Address> addresses,LocationSelectListener listener)
    {
        this.context=context;
        this.addresses=addresses;

        this.listener=listener;
    }

    @Override
    public int getCount()
    {
        return addresses.size();
    }

    @Override
    public Object getItem(int position)
    {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are just positions; nothing from the Address is used to build them.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        LocationViewHolder holder;


        if (view == null)
        {
            holder = new LocationViewHolder(this);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_search_location, null);

            holder.addressText =  (TextView) view.findViewById(R.id.tv_info_location_search);


            holder.itemLayout= (LinearLayout) view.findViewById(R.id.ll_item_search);

            // The holder goes into the tag so the else branch can get the cached views back when
            // this row view is recycled.
            view.setTag(holder);
        } else
        {
            holder = (LocationViewHolder) view.getTag();
        }

        Address address = addresses.get(position);

        holder.addressText.setText(address.getFormatted_address());


        // A new listener is attached on every bind because a recycled row may now show another
        // position, and the old listener would still report the old one.
        holder.itemLayout.setOnClickListener(new LocationItemClickListener(this,position));


        return view;
    }


}
