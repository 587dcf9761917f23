/*
 * List adapter for a takeout order's products. It inflates item_goods rows, keeps each row's three
 * text views in a ViewHolder stored as the view's tag, and fills them from the product at that
 * position. setData swaps the backing list and refreshes the list.
 */
package com.synovia.staffLtd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovia.staffLtd.R;
import com.synovia.staffLtd.model.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of a takeout order: title, count and price per row.
 */
public class GoodsItemAdapter extends BaseAdapter {
    private Context context;
    private List<Data.Product> products = new ArrayList<>();

    public GoodsItemAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the shown products; null shows nothing. */
    public void setData(List<Data.Product> products) {
        // The caller's list is kept by reference, not copied.
        this.products = products == null ? new ArrayList<Data.Product>() : products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever setData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the holder from its tag and skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_goods_title);
            holder.number = (TextView) convertView.findViewById(R.id.tv_goods_number);
            holder.price = (TextView) convertView.findViewById(R.id.tv_goods_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Data.Product product = products.get(position);
        holder.title.setText(product.title);
        // A number of 3 shows as "x3". The price text is shown as it is after the yuan sign, so
        // "12.5" becomes "￥12.5".
        holder.number.setText("x" + product.number);
        holder.price.setText("￥" + product.price);
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        TextView title;
        TextView number;
        TextView price;
    }
}
