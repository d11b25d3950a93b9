/*
 * A dialog at the bottom of the screen with three side-by-side ListViews for province, city and
 * district, built from an AddressBean tree. The select array holds the chosen index for each
 * column, with -1 meaning none. onPick updates it, clears the columns below and calls refresh from
 * the first column that must change. Picking a district, or a city with no districts, makes done
 * close the dialog and pass the chosen indices to the callback.
 */
package com.app.legaladvice.areapickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 省 / 市 / 区三列选择框。点区县（或没有区县的市）即回调所选下标并关闭。
 */
public class AreaPickerView extends Dialog {
    private final List<AddressBean> addressBeans;
    private final ListView[] listViews = new ListView[3];
    /**
     * The province starts at index 0 so the city column is filled on first display; city and
     * district start unselected.
     */
    private final int[] select = {0, -1, -1};
    private AreaPickerViewCallback areaPickerViewCallback;

    public AreaPickerView(Context context, int themeResId, List<AddressBean> addressBeans) {
        super(context, themeResId);
        this.addressBeans = addressBeans;
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < listViews.length; i++) {
            final int column = i;
            listViews[i] = new ListView(context);
            listViews[i].setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listViews[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                    onPick(column, position);
                }
            });
            layout.addView(listViews[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        setContentView(layout);
        // The window fills the screen width and is 300dp tall, for example 900px at density 3.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (300 * context.getResources().getDisplayMetrics().density));
        getWindow().setGravity(Gravity.BOTTOM);
        refresh(0);
    }

    public void setAreaPickerViewCallback(AreaPickerViewCallback areaPickerViewCallback) {
        this.areaPickerViewCallback = areaPickerViewCallback;
    }

    /** 设置初始选中的省、市、区下标 */
    public void setSelect(int... value) {
        for (int i = 0; i < select.length; i++) {
            // Missing values fall back to the defaults and values beyond three are ignored. For
            // example, setSelect(4) gives {4, -1, -1}.
            select[i] = i < value.length ? value[i] : (i == 0 ? 0 : -1);
        }
        refresh(0);
    }

    private void onPick(int column, int position) {
        select[column] = position;
        if (column == 0) {
            select[1] = -1;
            select[2] = -1;
            refresh(1);
        } else if (column == 1) {
            select[2] = -1;
            // Only the chosen city's districts decide whether a third column is needed; select[0]
            // is the province picked earlier.
            List<AddressBean.CityBean.AreaBean> areas = addressBeans.get(select[0]).children.get(position).children;
            if (areas == null || areas.isEmpty()) {
                // With no districts the callback receives two indices instead of three, so callers
                // must check the length.
                done(select[0], select[1]);
            } else {
                refresh(2);
            }
        } else {
            done(select[0], select[1], select[2]);
        }
    }

    private void done(int... value) {
        dismiss();
        areaPickerViewCallback.callback(value);
    }

    /** 重建从 column 列开始的各列 */
    private void refresh(int column) {
        // All three label lists are rebuilt from select on each call, and a -1 or out-of-range
        // index leaves the lists below it empty. For example, select {2, -1, -1} gives the
        // provinces and the cities of province 2 but no districts.
        List<String> provinces = new ArrayList<>();
        List<String> cities = new ArrayList<>();
        List<String> areas = new ArrayList<>();
        for (AddressBean province : addressBeans) {
            provinces.add(province.label);
        }
        if (select[0] >= 0 && select[0] < addressBeans.size() && addressBeans.get(select[0]).children != null) {
            List<AddressBean.CityBean> cityBeans = addressBeans.get(select[0]).children;
            for (AddressBean.CityBean city : cityBeans) {
                cities.add(city.label);
            }
            if (select[1] >= 0 && select[1] < cityBeans.size() && cityBeans.get(select[1]).children != null) {
                for (AddressBean.CityBean.AreaBean area : cityBeans.get(select[1]).children) {
                    areas.add(area.label);
                }
            }
        }
        List<List<String>> labels = new ArrayList<>();
        labels.add(provinces);
        labels.add(cities);
        labels.add(areas);
        // Only columns from column onward get new adapters, so the earlier columns keep their
        // contents. The saved index is checked and scrolled to only when it lies within the new
        // list.
        for (int i = column; i < listViews.length; i++) {
            listViews[i].setAdapter(new ArrayAdapter<>(getContext(),
                    android.R.layout.simple_list_item_activated_1, labels.get(i)));
            if (select[i] >= 0 && select[i] < labels.get(i).size()) {
                listViews[i].setItemChecked(select[i], true);
                listViews[i].setSelection(select[i]);
            }
        }
    }

    public interface AreaPickerViewCallback {
        void callback(int... value);
    }
}
