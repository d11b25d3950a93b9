/*
 * Fills each list_item_question_answer row with a LitigationPreservationBean's question and
 * answer, reusing the row when the list passes one in.
 */
package com.app.legaladvice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.mytest.adapter.AbsAdapter;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.LitigationPreservationBean;

/**
 * Common problems: each question with its answer.
 */
public class UserLitigationPreservationAdapter extends AbsAdapter<LitigationPreservationBean> {
    public UserLitigationPreservationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_question_answer, parent, false);
        }
        // No holder is kept, so both TextViews are looked up by id on every bind. Both texts are
        // reset each time, so a reused row never keeps stale text.
        TextView question = convertView.findViewById(R.id.question);
        TextView answer = convertView.findViewById(R.id.answer);
        question.setText(getItem(position).question);
        answer.setText(getItem(position).answer);
        return convertView;
    }
}
