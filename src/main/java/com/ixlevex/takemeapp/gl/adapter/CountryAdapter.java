/*
 * Lists countries in a RecyclerView and narrows them by typed text through Filterable. mSourceList
 * always keeps the full list given to the constructor, while mFilterList is what the rows show.
 * The filter builds a subset from mSourceList, and publishResults swaps it in and redraws. Each
 * row shows the name and flag, shows a check mark when its code equals AppData.CountryCode, and
 * reports taps to an optional listener.
 */
package com.ixlevex.takemeapp.gl.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.CountryBean;
import com.ixlevex.takemeapp.gl.data.AppData;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryHolder> implements Filterable {

    private Context mContext;
    /**
     * Never replaced after construction, so filtering always starts from the full list.
     */
    private List<CountryBean> mSourceList;
    /**
     * Drives getItemCount and binding; both fields point at the same list until a filter result
     * arrives.
     */
    private List<CountryBean> mFilterList;

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(CountryBean countryBean, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CountryAdapter(Context context, List<CountryBean> list) {
        mContext = context;
        mSourceList = list;
        mFilterList = list;
    }

    @NonNull
    @Override
    public CountryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CountryHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_country, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final CountryHolder countryHolder, int position) {
        // position indexes the filtered list, not the source list.
        final CountryBean countryBean = mFilterList.get(position);
        countryHolder.tvName.setText(countryBean.countryName);
        countryHolder.ivFlag.setImageResource(countryBean.flagRes);
        countryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The bean is captured at bind time, while the position is read at tap time
                    // from the current filtered list.
                    onItemClickListener.onItemClick(countryBean, countryHolder.getAdapterPosition());
                }
            }
        });
        // The mark reflects AppData.CountryCode at bind time, so after that value changes the rows
        // need a refresh to move it.
        countryHolder.ivSelect.setVisibility(countryBean.countryCode.equals(AppData.CountryCode) ?
                View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mFilterList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String filterString = charSequence.toString();
                List<CountryBean> resultList;
                // An empty query restores the whole source list; otherwise both sides are
                // lowercased, so "AN" keeps both "Japan" and "France".
                if (filterString.isEmpty()) {
                    resultList = mSourceList;
                } else {
                    List<CountryBean> filteredList = new ArrayList<>();
                    for (CountryBean row : mSourceList) {
                        // case-insensitive match on the country name
                        if (row.countryName.toLowerCase().contains(filterString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the displayed list and redraws every row, since positions change with
                // the subset.
                mFilterList = (ArrayList<CountryBean>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Caches the name, flag and check-mark views found once per inflated row.
     */
    class CountryHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivFlag, ivSelect;

        private CountryHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_country_name);
            ivFlag = itemView.findViewById(R.id.iv_country_flag);
            ivSelect = itemView.findViewById(R.id.iv_select);
        }
    }
}
