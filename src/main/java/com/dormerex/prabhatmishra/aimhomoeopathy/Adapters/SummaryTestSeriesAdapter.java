/*
 * Shows a review list for a test-series attempt. Each row shows the question number, the question
 * as HTML in a WebView, the four numbered options as plain text, the user's chosen option and the
 * correct option number. The user's choice is found by scanning questionStatusArrayList for a
 * status that matches the row's zero-based position. The row count comes from totalQuestions
 * rather than from the question list, so it must not exceed Questions.size().
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Adapters;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionStatus;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;

import java.util.ArrayList;

public class SummaryTestSeriesAdapter extends RecyclerView.Adapter<SummaryTestSeriesAdapter.SummaryTestSeriesViewHolder> {

    /**
     * Scratch values for the row being bound; every bind overwrites them before use.
     */
    private String questionText, option1Text, option2Text, option3Text, option4Text, correctAnswerText, yourAnswerText;
    private ArrayList<QuestionStatus> questionStatusArrayList;
    private QuestionFirebaseObject questionFirebaseObject;
    /**
     * Row count supplied by the caller; every position below it is looked up in Questions.
     */
    private int totalQuestions;

    public SummaryTestSeriesAdapter(int totalQuestions, @NonNull
            ArrayList<QuestionStatus> questionStatusArrayList, QuestionFirebaseObject questionFirebaseObject) {
        this.questionStatusArrayList = questionStatusArrayList;
        this.questionFirebaseObject = questionFirebaseObject;
        this.totalQuestions = totalQuestions;
    }

    @NonNull
    @Override
    public SummaryTestSeriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v =
                LayoutInflater
                        .from(parent.getContext()).inflate(R.layout.summary_test_series_item, parent,
                                false);
        return new SummaryTestSeriesViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SummaryTestSeriesViewHolder holder, int position) {


        questionText = questionFirebaseObject.Questions.get(position).getQuestion();
        // The "1) " prefixes make each option at least three characters long, which the fixed
        // 0-to-2 spans below rely on.
        option1Text = "1) " + questionFirebaseObject.Questions.get(position).getOption1();
        option2Text = "2) " + questionFirebaseObject.Questions.get(position).getOption2();
        option3Text = "3) " + questionFirebaseObject.Questions.get(position).getOption3();
        option4Text = "4) " + questionFirebaseObject.Questions.get(position).getOption4();
        correctAnswerText = String.valueOf(questionFirebaseObject.Questions.get(position).getAnswerNr());


        // Defaults to "0" for a skipped question. The loop takes the first status whose
        // questionNumber equals the zero-based position and is marked answered, so position 0
        // needs a status with questionNumber 0.
        yourAnswerText = "0";
        for (QuestionStatus qs : questionStatusArrayList) {
            if (qs.getQuestionNumber() == position && qs.isAnswered()) {
                yourAnswerText = String.valueOf(qs.getOptionSelected());
                break;
            }
        }

        holder.webViewQuestion.setBackgroundColor(Color.TRANSPARENT);

        // Body text is black here, and the rules justify paragraphs and list items in the
        // job-details div; the question number goes in its own TextView instead of the HTML.
        String html = "<html><head><style type=\"text/css\">body{color: #000;}</style></head><body><div class=\"job-details\">\n" +
                "<style>\n" +
                ".job-details p {\n" +
                "text-align: justify;\n" +
                "}\n" +
                "</style>\n" +
                " \n" +
                "<style>\n" +
                ".job-details li {\n" +
                "text-align: justify;\n" + "}" +
                " </style>" + questionText + "</body></html>";

        holder.webViewQuestion.getSettings().setJavaScriptEnabled(true);

        // Question text marks line breaks with "_n"; for example, "A_nB" renders A and B on
        // separate lines.
        holder.webViewQuestion
                .loadDataWithBaseURL(null, html.replace("_n", "<br/>"), "text/html", "utf-8", null);

        SpannableString spannable1 = new SpannableString(option1Text);
        SpannableString spannable2 = new SpannableString(option2Text);
        SpannableString spannable3 = new SpannableString(option3Text);
        SpannableString spannable4 = new SpannableString(option4Text);

        ForegroundColorSpan color1 = new ForegroundColorSpan(Color.BLACK);
        ForegroundColorSpan color2 = new ForegroundColorSpan(Color.BLACK);
        ForegroundColorSpan color3 = new ForegroundColorSpan(Color.BLACK);
        ForegroundColorSpan color4 = new ForegroundColorSpan(Color.BLACK);

        // End index 2 stays within range because every option string starts with a three-character
        // prefix; toString below drops these spans.
        spannable1.setSpan(color1, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable2.setSpan(color2, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable3.setSpan(color3, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable4.setSpan(color4, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // processOptionText runs on the prefixed string, so "1) A_nB" becomes "1) A" and "B" on
        // two lines. Text without "_n", <i>, <b> or <br> is shown exactly as stored.
        holder.summaryOption1.setText(processOptionText(spannable1.toString()));

        holder.summaryOption2.setText(processOptionText(spannable2.toString()));

        holder.summaryOption3.setText(processOptionText(spannable3.toString()));

        holder.summaryOption4.setText(processOptionText(spannable4.toString()));

        holder.summaryYourAnswer.setText(yourAnswerText);
        holder.summaryCorrectAnswer.setText(correctAnswerText);
        // One-based label, so position 0 shows "Q. 1".
        holder.summaryQuestionNumber.setText("Q. " + (position + 1));
    }

    @Override
    public int getItemCount() {
        return totalQuestions;
    }

    public class SummaryTestSeriesViewHolder extends RecyclerView.ViewHolder {

        private TextView summaryQuestionNumber;
        private WebView webViewQuestion;
        private TextView summaryOption1, summaryOption2, summaryOption3, summaryOption4, summaryCorrectAnswer, summaryYourAnswer;

        public SummaryTestSeriesViewHolder(@NonNull View itemView) {
            super(itemView);
            summaryQuestionNumber = itemView.findViewById(R.id.summaryQuestionNumber);
            webViewQuestion = itemView.findViewById(R.id.webViewQuestion);
            summaryOption1 = itemView.findViewById(R.id.summaryOption1);
            summaryOption2 = itemView.findViewById(R.id.summaryOption2);
            summaryOption3 = itemView.findViewById(R.id.summaryOption3);
            summaryOption4 = itemView.findViewById(R.id.summaryOption4);
            summaryCorrectAnswer = itemView.findViewById(R.id.summaryCorrectAnswer);
            summaryYourAnswer = itemView.findViewById(R.id.summaryYourAnswer);

            // Consume long clicks so question text cannot be selected
            webViewQuestion.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            webViewQuestion.setLongClickable(false);
        }
    }

    /**
     * Flattens options the same way as SolutionsAdapter: the markup is parsed and then reduced to
     * plain text, with "_n" and <br> ending up as newlines.
     */
    private String processOptionText(String option){
        if (option.contains("_n")||option.contains("<i>")||option.contains("<b>")||option.contains("<br>")) {
            return Html.fromHtml(option.replaceAll("_n", "<br>")
                    .replaceAll("<i>", "<i>")
                    .replaceAll("</i>", "</i>")
                    .replaceAll("<b>", "<b>")
                    .replaceAll("</b>", "</b>")
                    .replaceAll("<br>", "<br>"))
                    .toString();
        }
        else{
            return option;
        }
    }
}
