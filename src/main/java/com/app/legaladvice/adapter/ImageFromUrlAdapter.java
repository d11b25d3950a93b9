/*
 * Shows a grid of pictures from URLs in RecyclerView cells that reuse ImageAdapter's holder and
 * the list_item_image layout, with the delete mark hidden. refresh stores the caller's list and
 * redraws every cell. A tap on a cell passes the cell's current position to the listener set by
 * setOnItemClickListener.
 */
package com.app.legaladvice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.legaladvice.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid of pictures loaded from URLs; a tap reports the picture's position.
 */
public class ImageFromUrlAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<String> mList = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public ImageFromUrlAdapter(Context context) {
        mContext = context;
    }

    public void refresh(ArrayList<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public ImageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageAdapter.ViewHolder holder, int position) {
        // The shared layout carries a delete mark that this grid never uses, so it is hidden on
        // every bind, including for recycled holders.
        holder.delete.setVisibility(View.GONE);
        Glide.with(mContext).load(mList.get(position)).placeholder(R.mipmap.no_imgs).error(R.mipmap.no_imgs).into(holder.img);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position is read from the holder at tap time rather than captured at bind
                // time, so the reported index follows the cell if items move.
                mOnItemClickListener.onClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
