/*
 * Grid or list adapter for an errand order's photo URLs. Each cell is an inflated ImageView that
 * Glide loads from the URL at that position. setData swaps the list and refreshes the view.
 */
package com.synovia.staffLtd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.synovia.staffLtd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of an errand order, one image per cell, loaded from their URLs.
 */
public class OrderDetailPicAdapter extends BaseAdapter {
    private Context context;
    private List<String> pics = new ArrayList<>();

    public OrderDetailPicAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the shown URLs; null shows nothing. */
    public void setData(List<String> pics) {
        // Null becomes an empty list, so getCount returns 0.
        this.pics = pics == null ? new ArrayList<String>() : pics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below requires the root of item_order_detail_pic to be an ImageView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_pic, parent, false);
        }
        // On a reused view, Glide clears that view's earlier request, so a recycled cell does not
        // later show the previous URL's image.
        Glide.with(context).load(pics.get(position)).into((ImageView) convertView);
        return convertView;
    }
}
