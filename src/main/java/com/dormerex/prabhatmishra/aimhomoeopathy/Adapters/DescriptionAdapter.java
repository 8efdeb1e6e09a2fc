/*
 * Builds one review card for each entry of questionFirebaseObject.Questions. Each card shows the
 * numbered question and its description in two WebViews, and the correct option as a text line.
 * getAnswerNr picks which of the four options is correct, and processOptionText flattens it to
 * plain text. The question and description are wrapped in small HTML documents whose "_n" markers
 * become line breaks. Tapping the key icon switches the hosting ResultActivity's pager to page 1
 * and scrolls Key's static question list to the same position.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.ResultActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.Key;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;

public class DescriptionAdapter extends RecyclerView.Adapter<DescriptionAdapter.DescriptionViewHolder> {
    private QuestionFirebaseObject questionFirebaseObject;
    /**
     * Working values for the position being bound; they are overwritten on each bind.
     */
    private String correctAnswerText, questionText;
    public DescriptionAdapter(QuestionFirebaseObject questionFirebaseObject){
        this.questionFirebaseObject=questionFirebaseObject;
    }

    @NonNull
    @Override
    public DescriptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DescriptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.description_item,parent,false));
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onBindViewHolder(@NonNull final DescriptionViewHolder holder, final int position) {


        questionText=questionFirebaseObject.Questions.get(position).getQuestion();
        // Answer numbers 1 to 4 select the matching option as the text after the "Correct Answer :
        // " label.
        switch (questionFirebaseObject.Questions.get(position).getAnswerNr()){
            case 1: correctAnswerText = "Correct Answer : "+processOptionText(questionFirebaseObject.Questions.get(position).getOption1());
                break;
            case 2: correctAnswerText = "Correct Answer : "+processOptionText(questionFirebaseObject.Questions.get(position).getOption2());
                break;
            case 3: correctAnswerText = "Correct Answer : "+processOptionText(questionFirebaseObject.Questions.get(position).getOption3());
                break;
            case 4: correctAnswerText = "Correct Answer : "+processOptionText(questionFirebaseObject.Questions.get(position).getOption4());
                break;
            default:
        }

        holder.webViewQuestion.setBackgroundColor(Color.TRANSPARENT);
        // The "Q.n)" label is black and numbered from 1, so position 0 shows "Q.1)". The rest
        // takes the #1174a2 body colour from the style block, and the question is wrapped in bold
        // with justified paragraphs and list items.
        String questionTextHTML = "<html><head>"
                + "<style type=\"text/css\">body{color: #1174a2;}"
                + "</style></head>"
                + "<body>"
                + "<span style=\"color: black;\">Q."+(position+1)+") <br></span> "+
                "<b>" +
                "<div class=\"job-details\">\n" +
                "<style>\n" +
                ".job-details p {\n" +
                "text-align: justify;\n" +
                "}\n" +
                "</style>\n" +
                " \n" +
                "<style>\n" +
                ".job-details li {\n" +
                "text-align: justify;\n" +
                "} </style>"+
                        questionText+
                "</b>"
                + "</body></html>";
        holder.webViewQuestion.getSettings().setJavaScriptEnabled(true);
        // Every "_n" in the assembled HTML, including those inside the question text, becomes
        // <br/>. A null base URL makes the WebView load the string directly with about:blank as
        // its base.
        holder.webViewQuestion.loadDataWithBaseURL(null, questionTextHTML.replace("_n","<br/>"), "text/html", "utf-8", null);

        holder.webViewDescription.setBackgroundColor(Color.TRANSPARENT);
        // Same template as the question, but with a black "Description :" label and no bold
        // wrapper.
        String questionDescription ="<html><head>"
                + "<style type=\"text/css\">body{color: #1174a2;}"
                + "</style></head>"
                + "<body>"
                + "<span style=\"color: black;\"> Description : "+"</span>"+
                "<div class=\"job-details\">\n" +
                "<style>\n" +
                ".job-details p {\n" +
                "text-align: justify;\n" +
                "}\n" +
                "</style>\n" +
                " \n" +
                "<style>\n" +
                ".job-details li {\n" +
                "text-align: justify;\n" +
                "} </style>"+
                questionFirebaseObject.Questions.get(position).getDescription()
                + "</body></html>";
        holder.webViewDescription.getSettings().setJavaScriptEnabled(true);
        holder.webViewDescription.loadDataWithBaseURL(null, questionDescription.replace("_n","<br>"), "text/html", "utf-8", null);



        // Characters 0 to 16 are exactly "Correct Answer :" (16 characters), so only the label
        // turns black and the option text keeps the TextView's own colour.
        SpannableString spannableString = new SpannableString(correctAnswerText);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK),0,16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.correctAnswer.setText(spannableString);
        // The tap relies on the view's context being a ResultActivity and on the static
        // Key.recyclerViewKeyQuestions being set. It switches the pager to page 1, then scrolls
        // that list to this card's position.
        holder.ivKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = v.getContext();
                ((ResultActivity)context).viewPager.setCurrentItem(1);
                Key.recyclerViewKeyQuestions.smoothScrollToPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return questionFirebaseObject.Questions.size();
    }

    public class DescriptionViewHolder extends RecyclerView.ViewHolder{
        private WebView webViewQuestion,webViewDescription;
        private TextView correctAnswer;
        private ImageView ivKey;
        public DescriptionViewHolder(View view){
            super(view);
            webViewQuestion=view.findViewById(R.id.webViewQuestion);
            webViewDescription = view.findViewById(R.id.webViewDescription);
            correctAnswer= view.findViewById(R.id.description_correct_answer);
            ivKey = view.findViewById(R.id.description_key);
            // Returning true consumes long-presses. setLongClickable(false) is called after the
            // listener is attached because attaching a long-click listener turns long-clicking
            // back on.
            webViewQuestion.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            webViewQuestion.setLongClickable(false);
            webViewDescription.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            webViewDescription.setLongClickable(false);
        }
    }
    /**
     * Flattens an option to plain text. "_n" becomes <br>, Html.fromHtml parses the markup, and
     * toString drops the bold and italic styling but keeps the line breaks, so "A_nB" becomes A
     * and B on two lines. Text without these markers is returned unchanged.
     */
    private String processOptionText(String optionText) {
        if(optionText.contains("_n") || optionText.contains("<i>") || optionText.contains("<b>") || optionText.contains("<br>")){
            return Html.fromHtml(optionText.replaceAll("_n","<br>")
                            .replaceAll("<i>","<i>")
                            .replaceAll("</i>","</i>")
                    .replaceAll("<b>","<b>")
                    .replaceAll("</b>","</b>")
                    .replaceAll("<br>","<br>"))
                    .toString();
        }
        else {
            return optionText;
        }
    }
}
