/*
 * Fills a horizontal strip of numbered cards, one per question, shown inside a Dialog for jumping
 * to a question. The two constructors choose the data source. The "Mock" form takes a map of
 * QuestionStatusMock keyed by the zero-based question index as a string. The "TestSeries" form
 * takes a list of QuestionStatus. activityName must match the constructor used, because the other
 * collection stays null. Binding colours each card from its status, and a tap writes the index
 * into the hosting activity's counter, shows that question and its status there, then closes the
 * dialog.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.QuizStartingScreenActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.TestSeriesActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionStatus;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionStatusMock;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class HorizontalRecyclerView extends RecyclerView.Adapter<HorizontalRecyclerView.HorizontalRecyclerView_ViewHolder> {
    private Context context;
    /**
     * Number of cards, passed in rather than taken from either status collection, so questions
     * without a status entry still get a card.
     */
    private int numberCount;
    private Dialog dialog;
    private ArrayList<QuestionStatus> questionStatusArrayList;
    private HashMap<String,QuestionStatusMock> questionStatusMap;
    private String activityName;
    /**
     * Mock form: questionStatusArrayList stays null, so this instance must be used with
     * activityName "Mock".
     */
    public HorizontalRecyclerView(String activityName, int numberCount, Context context, Dialog dialog, HashMap<String,QuestionStatusMock> questionStatusMap){
        this.numberCount=numberCount;
        this.context=context;
        this.dialog=dialog;
        this.questionStatusMap=questionStatusMap;
        this.activityName = activityName;
    }

    /**
     * TestSeries form: questionStatusMap stays null, so this instance must be used with
     * activityName "TestSeries".
     */
    public HorizontalRecyclerView(String activityName, int numberCount, Context context, Dialog dialog, ArrayList<QuestionStatus> questionStatusArrayList){
        this.numberCount=numberCount;
        this.context=context;
        this.dialog=dialog;
        this.questionStatusArrayList =questionStatusArrayList;
        this.activityName = activityName;
    }

    @NonNull
    @Override
    public HorizontalRecyclerView_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HorizontalRecyclerView_ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_recycler_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull HorizontalRecyclerView_ViewHolder holder, final int position) {
            // Labels are one-based: position 0 shows "1".
            holder.textView.setText(String.valueOf(position + 1));
            if (activityName == "Mock") {
                    // Keys are the zero-based position as a string, so "0" is the card labelled 1.
                    // A position with no entry, or a button value not listed below, keeps the
                    // card's existing colour.
                    if(questionStatusMap.containsKey(Integer.toString(position))) {
                        if (questionStatusMap.get(Integer.toString(position)).getSubmitButtonSelected().equals("NEXT")) {
                            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.custom_red));
                        } else if (questionStatusMap.get(Integer.toString(position)).getSubmitButtonSelected().equals("SAVE_AND_NEXT")) {
                            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.save_and_next));
                        } else if (questionStatusMap.get(Integer.toString(position)).getSubmitButtonSelected().equals("MARK_FOR_REVIEW_AND_NEXT")) {
                            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.mark_for_review_and_next));
                        } else if (questionStatusMap.get(Integer.toString(position)).getSubmitButtonSelected().equals("SAVE_AND_MARK_FOR_REVIEW")) {
                            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.save_and_mark_for_review));
                        }
                    }
                    // Requires context to be a QuizStartingScreenActivity. The counter is written
                    // before showQuestion and showQuestionStatus are called, and the dialog closes
                    // last.
                    holder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((QuizStartingScreenActivity) context).questionCounter = position;
                            ((QuizStartingScreenActivity) context).showQuestion();
                            ((QuizStartingScreenActivity) context).showQuestionStatus();
                            dialog.dismiss();
                        }
                    });
            } else if (activityName == "TestSeries") {
                    // Scans for entries whose question number equals this position. The first
                    // answered match colours the card green when the selected option equals the
                    // correct answer, red otherwise, and ends the scan. Unanswered matches are
                    // passed over, so an unanswered question keeps its current colour.
                    Iterator<QuestionStatus> iterator = questionStatusArrayList.iterator();
                    while (iterator.hasNext()) {
                        QuestionStatus questionStatus = iterator.next();
                        if (questionStatus.getQuestionNumber() == position) {
                            if (questionStatus.isAnswered()) {
                                if (questionStatus.getOptionSelected() == questionStatus.getCorrectAnswer()) {
                                    holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.custom_green));
                                } else {
                                    holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.custom_red));
                                }
                                break;
                            }
                        }
                    }

                    // Same jump as the Mock branch, but using TestSeriesActivity's counter and
                    // show methods, so context must be a TestSeriesActivity.
                    holder.cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((TestSeriesActivity) context).questionCounterTestSeries = position;
                            ((TestSeriesActivity) context).showQuestionTestSeries();
                            ((TestSeriesActivity) context).showQuestionStatus();
                            dialog.dismiss();
                        }
                    });
            }
    }

    @Override
    public int getItemCount() {
        return numberCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class HorizontalRecyclerView_ViewHolder extends RecyclerView.ViewHolder{
        TextView textView;
        CardView cardView;
        public HorizontalRecyclerView_ViewHolder(View view){
            super(view);
            cardView=view.findViewById(R.id.cardview_numbers);
            textView=view.findViewById(R.id.numbers);
        }
    }
}
