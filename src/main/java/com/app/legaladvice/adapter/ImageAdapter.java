package com.app.legaladvice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.legaladvice.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid of chosen pictures (paths or URLs), each with a delete mark. The list given to refresh is
 * kept, not copied: the caller edits it and calls notifyDataSetChanged.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<String> mList = new ArrayList<>();
    private onItemDeleteListener mOnItemDeleteListener;

    /** The int is taken as given; the only caller passes 0. */
    public ImageAdapter(Context context, int type) {
        mContext = context;
    }

    public void refresh(ArrayList<String> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemDeleteClickListener(onItemDeleteListener listener) {
        mOnItemDeleteListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Glide.with(mContext).load(mList.get(position)).placeholder(R.mipmap.no_imgs).error(R.mipmap.no_imgs).into(holder.img);
        holder.delete.setOnClickListener(v -> {
            if (mOnItemDeleteListener != null) {
                mOnItemDeleteListener.onDeleteClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /** Holder of list_item_image, shared with ImageFromUrlAdapter. */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img, delete;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            delete = itemView.findViewById(R.id.delete);
        }
    }

    public interface onItemDeleteListener {
        void onDeleteClick(int position);
    }
}
