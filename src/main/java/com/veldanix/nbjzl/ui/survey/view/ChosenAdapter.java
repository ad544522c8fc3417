/*
 * Builds one list row per SureryInfo item. A group header with the item's name is shown only where
 * the name changes from the previous item. Each row is filled with numbered questions, and each
 * question gets a RadioGroup built from its options. Options flagged as checked in the data start
 * out checked. Both those and the user's later taps are recorded in the public map, keyed by
 * question id with the option id as value. setData must be called before rows exist, since
 * getCount reports zero for a null list.
 */
package com.veldanix.nbjzl.ui.survey.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldanix.nbjzl.R;
import com.veldanix.nbjzl.logic.surery.model.SureryInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChosenAdapter extends BaseAdapter {

    private Context mContext;
    private List<SureryInfo> mSureryInfos;
    /**
     * Holder of the row most recently bound in getView; it is shared across calls and reassigned
     * on every call.
     */
    private ViewHolder mViewHolder;
    /**
     * This is overwritten for every option while rows are built, so a value passed to setIsCheck
     * is replaced by the next getView.
     */
    private boolean ischeck = false;
    /**
     * Answers keyed by question id, with the chosen option id as value; a later choice for the
     * same question replaces the earlier one.
     */
    public Map<String, String> map = new HashMap<String, String>();

    public ChosenAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<SureryInfo> sureryInfos) {
        // Stores the list reference as given; nothing here calls notifyDataSetChanged, so a
        // visible list needs the caller to do that.
        mSureryInfos = sureryInfos;
    }

    public void setIsCheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    @Override
    public int getCount() {
        return mSureryInfos == null ? 0 : mSureryInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the SureryInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The three child views are looked up only for freshly inflated rows; recycled rows reuse
        // the holder kept in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.choose_item, null);
            mViewHolder = new ViewHolder();
            mViewHolder.name = (TextView) convertView.findViewById(R.id.survey_name);
            mViewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_topview);
            mViewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.choose_bg);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The header shows for the first item and wherever the name differs from the previous
        // item, so consecutive items sharing a name form one group: names A, A, B show headers at
        // positions 0 and 2 and hide it at 1.
        if (position == 0) {
            mViewHolder.relativeLayout.setVisibility(View.VISIBLE);
            mViewHolder.name.setText(mSureryInfos.get(position).getName());
        } else if (!mSureryInfos.get(position).getName()
                .equals(mSureryInfos.get(position - 1).getName())) {
            mViewHolder.relativeLayout.setVisibility(View.VISIBLE);
            mViewHolder.name.setText(mSureryInfos.get(position).getName());

        } else {
            mViewHolder.relativeLayout.setVisibility(View.GONE);
        }
        List<SureryInfo.Question> questions = new ArrayList<SureryInfo.Question>();
        questions = mSureryInfos.get(position).getQuestions();
        List<SureryInfo.Option> options = new ArrayList<SureryInfo.Option>();
        // A recycled row still holds the previous item's question views, so they are removed
        // before this item's questions are added.
        mViewHolder.linearLayout.removeAllViews();
        for (int i = 0; i < questions.size(); i++) {
            View itemView;
            TextView codeText;
            TextView questionText;
            final RadioGroup rGroup;
            final SureryInfo.Question question = questions.get(i);
            itemView = LayoutInflater.from(mContext).inflate(
                    R.layout.choose_childitem, null);
            codeText = (TextView) itemView.findViewById(R.id.choose_code);
            questionText = (TextView) itemView.findViewById(R.id.choose_text);
            rGroup = (RadioGroup) itemView.findViewById(R.id.rgroup);
            questionText.setText(question.getQuestion());
            // Backgrounds alternate by question index, so questions numbered 1, 3, 5 are gray and
            // 2, 4 are white.
            if (i % 2 == 0) {
                itemView.setBackgroundColor(mContext.getResources().getColor(R.color.surveygray));
            } else {
                itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            // Numbering restarts at 1 within each row.
            codeText.setText(String.valueOf(i + 1));
            options = new ArrayList<SureryInfo.Option>();
            options = questions.get(i).getOptions();
            // When a question has no options, the group gets no buttons and no tag.
            if (options != null && options.size() > 0) {
                rGroup.removeAllViews();
                for (int j = 0; j < options.size(); j++) {
                    RadioButton tempButton = new RadioButton(mContext);
                    tempButton.setButtonDrawable(R.drawable.choose_click_selector);
                    tempButton.setPadding(20, 10, 0, 10);// 设置RadioButton的间距
                    tempButton.setTextSize(20f);
                    tempButton.setTextColor(mContext.getResources().getColor(R.color.surveytextgray));
                    tempButton.setText(options.get(j).getOption());
                    // Only "0" and "1" are recognised; any other is_check value leaves the button
                    // unchecked and records nothing, while "1" also stores this option as the
                    // question's answer in map.
                    if ("0".equals(options.get(j).getIs_check())) {
                        ischeck = false;
                        tempButton.setChecked(ischeck);
                    } else if ("1".equals(options.get(j).getIs_check())) {
                        ischeck = true;
                        tempButton.setChecked(ischeck);
                        map.put(question.getQuestion_id(), options.get(j).getOption_id());
                    }
                    // Ids are the option index and are unique only within this group; the listener
                    // looks buttons up through its own group, so equal ids in other groups do not
                    // clash.
                    tempButton.setId(j);
                    rGroup.addView(tempButton);
                }
                // The option list is kept on the group so the listener can map a checked child
                // back to its option by index.
                rGroup.setTag(options);
            }
            // The listener is attached after the pre-checked buttons were added, so it reacts only
            // to later changes, not to the initial state.
            rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group,
                                             int checkedId) {
                    List<SureryInfo.Option> list = (ArrayList<SureryInfo.Option>) group.getTag();
                    RadioButton button = (RadioButton) group.findViewById(checkedId);
                    // Every child is scanned rather than using checkedId alone; child index m
                    // matches option index because buttons were added in option order, so tapping
                    // the third button stores list.get(2)'s option id for this question.
                    for (int m = 0; m < group.getChildCount(); m++) {
                        RadioButton radioButton = (RadioButton) group.getChildAt(m);
                        if (radioButton.isChecked()) {
                            map.put(question.getQuestion_id(), list.get(m).getOption_id());
                        }
                    }
                }
            });
            mViewHolder.linearLayout.addView(itemView);
        }

        return convertView;
    }

    class ViewHolder {
        TextView name;
        LinearLayout linearLayout;
        RelativeLayout relativeLayout;
    }
}
