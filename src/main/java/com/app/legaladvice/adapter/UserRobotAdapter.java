/*
 * Lists UserRobotBean questions in list_item_question_answer rows, with the answer view hidden.
 */
package com.app.legaladvice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.mytest.adapter.AbsAdapter;

import com.app.legaladvice.R;
import com.app.legaladvice.bean.UserRobotBean;

/**
 * Questions of the Q&A list; the answer is shown on the detail page.
 */
public class UserRobotAdapter extends AbsAdapter<UserRobotBean> {
    public UserRobotAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_question_answer, parent, false);
        }
        TextView question = convertView.findViewById(R.id.question);
        question.setText(getItem(position).question);
        // The layout also has an answer view, so it is hidden on every bind, which keeps a reused
        // row from ever showing an answer.
        convertView.findViewById(R.id.answer).setVisibility(View.GONE);
        return convertView;
    }
}
