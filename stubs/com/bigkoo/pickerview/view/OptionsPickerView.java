// Stand-in for Android-PickerView (com.bigkoo.pickerview): a single-choice dialog over the options' text.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * A single tap fires both listeners with a null view and closes the dialog, whereas the library's
 * wheels wait for its confirm button.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private List<T> items;
    private int selected;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener, OnOptionsSelectChangeListener changeListener) {
        this.context = context;
        this.selectListener = selectListener;
        this.changeListener = changeListener;
    }

    public void setPicker(List<T> items) {
        this.items = items;
    }

    public void setSelectOptions(int option) {
        selected = option;
    }

    public void show() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        new AlertDialog.Builder(context).setSingleChoiceItems(labels, selected, (dialog, which) -> {
            selected = which;
            if (changeListener != null) changeListener.onOptionsSelectChanged(which, 0, 0);
            selectListener.onOptionsSelect(which, 0, 0, null);
            dialog.dismiss();
        }).show();
    }
}
