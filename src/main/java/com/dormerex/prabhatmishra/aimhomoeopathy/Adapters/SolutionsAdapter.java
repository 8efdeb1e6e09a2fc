/*
 * Shows the solutions list for a finished mock test, with one row per entry in
 * questionFirebaseObject.Questions. Each row shows the question as HTML in a WebView, the four
 * options as plain TextView text, and three answer numbers: the user's, the correct one and the
 * topper's. The user's answer comes from mockTestData, keyed by the question position as a string.
 * The topper's answer is read from topperAnswerSelection, which can have one of two document
 * shapes. Tapping the description icon switches the enclosing ResultActivity pager to page 2 and
 * scrolls the Description list to the same position, so that list must keep the same question
 * order.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.ResultActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.Description;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.MockTestData;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.MockTestDataList;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.List;

/**
 * All three sources given to the constructor must agree on positions, so that index i of Questions
 * is question i in both the user's and the topper's answers.
 */
public class SolutionsAdapter extends RecyclerView.Adapter<SolutionsAdapter.SolutionViewHolder> {

    /**
     * Scratch values for the row being bound; each bind overwrites them before use, so nothing
     * carries over from one row to the next.
     */
    private String questionText, option1Text, option2Text, option3Text, option4Text, correctAnswerText, yourAnswerText;
    private MockTestData mockTestData;
    private QuestionFirebaseObject questionFirebaseObject;
    /**
     * Holds either a "questionSelection" list or a document that maps to MockTestDataList;
     * onBindViewHolder checks for the list first.
     */
    private DocumentSnapshot topperAnswerSelection;

    public SolutionsAdapter(@NonNull MockTestData mockTestData, QuestionFirebaseObject questionFirebaseObject, DocumentSnapshot topperAnswerSelection) {
        this.mockTestData = mockTestData;
        this.questionFirebaseObject = questionFirebaseObject;
        this.topperAnswerSelection = topperAnswerSelection;
    }

    @NonNull
    @Override
    public SolutionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v =
                LayoutInflater
                        .from(parent.getContext()).inflate(R.layout.solutions_item, parent,
                                false);
        return new SolutionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SolutionViewHolder holder, int position) {

        questionText = questionFirebaseObject.Questions.get(position).getQuestion();
        option1Text = "1) " + questionFirebaseObject.Questions.get(position).getOption1();
        option2Text = "2) " + questionFirebaseObject.Questions.get(position).getOption2();
        option3Text = "3) " + questionFirebaseObject.Questions.get(position).getOption3();
        option4Text = "4) " + questionFirebaseObject.Questions.get(position).getOption4();
        // Answers are shown as bare option numbers, so 3 means option 3.
        correctAnswerText = String.valueOf(questionFirebaseObject.Questions.get(position).getAnswerNr());

        // User answers are keyed by the zero-based position as a string, so the row labelled Q.5)
        // looks up "4"; a missing key means the question was skipped and is shown as 0.
        if (mockTestData.getUserInteractionPerQuestion().containsKey(String.valueOf(position))) {
            yourAnswerText = String.valueOf(mockTestData.getUserInteractionPerQuestion().get(String.valueOf(position)).getSelectedAnswer());
        } else {
            yourAnswerText = String.valueOf(0);
        }

        // A transparent WebView background lets the row layout's own background show behind the
        // question.
        holder.webViewQuestion.setBackgroundColor(Color.TRANSPARENT);

        // The label uses one-based numbering, so position 2 shows Q.3), and is drawn in black. The
        // question itself takes the body colour and is bold, and the style rules justify
        // paragraphs and list items inside the job-details div.
        String html = "<html><head><style type=\"text/css\">body{color: #1174a2;}</style></head><body>" +
                "<span style=\"color: black;\">" + "Q." + (position + 1) + ")" + " <br></span> "
                + "<b>" + "<div class=\"job-details\">\n" +
                "<style>\n" +
                ".job-details p {\n" +
                "text-align: justify;\n" +
                "}\n" +
                "</style>\n" +
                " \n" +
                "<style>\n" +
                ".job-details li {\n" +
                "text-align: justify;\n" + "}" +
                " </style>"
                +questionText+"</b></body></html>";

        holder.webViewQuestion.getSettings().setJavaScriptEnabled(true);
        // Question text marks line breaks with "_n", which becomes <br> here; for example, "A_nB"
        // renders A and B on two lines.
        holder.webViewQuestion.loadDataWithBaseURL(null, html.replace("_n", "<br>"), "text/html", "utf-8", null);

        // processOptionText flattens any markup in each option to plain text, with breaks turned
        // into newlines.
        option1Text = processOptionText(questionFirebaseObject.Questions.get(position).getOption1());
        option2Text = processOptionText(questionFirebaseObject.Questions.get(position).getOption2());
        option3Text = processOptionText(questionFirebaseObject.Questions.get(position).getOption3());
        option4Text = processOptionText(questionFirebaseObject.Questions.get(position).getOption4());

        SpannableString spannable1 = new SpannableString(option1Text);
        SpannableString spannable2 = new SpannableString(option2Text);
        SpannableString spannable3 = new SpannableString(option3Text);
        SpannableString spannable4 = new SpannableString(option4Text);

        ForegroundColorSpan color1 = new ForegroundColorSpan(Color.BLACK);
        ForegroundColorSpan color2 = new ForegroundColorSpan(Color.BLACK);
        ForegroundColorSpan color3 = new ForegroundColorSpan(Color.BLACK);
        ForegroundColorSpan color4 = new ForegroundColorSpan(Color.BLACK);

        // The span covers characters 0 to 2 (fewer for a shorter option), but toString below
        // drops every span, so this colour never shows.
        spannable1.setSpan(color1, 0, Math.min(2, option1Text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable2.setSpan(color2, 0, Math.min(2, option2Text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable3.setSpan(color3, 0, Math.min(2, option3Text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable4.setSpan(color4, 0, Math.min(2, option4Text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Html.fromHtml treats a raw newline as ordinary whitespace, so each newline from
        // processOptionText is turned back into <br /> to keep the line break.
        Spanned spanned1 = Html.fromHtml(spannable1.toString().replace("\n", "<br />"));
        holder.option1.setText(spanned1);

        Spanned spanned2 = Html.fromHtml(spannable2.toString().replace("\n", "<br />"));
        holder.option2.setText(spanned2);

        Spanned spanned3 = Html.fromHtml(spannable3.toString().replace("\n", "<br />"));
        holder.option3.setText(spanned3);

        Spanned spanned4 = Html.fromHtml(spannable4.toString().replace("\n", "<br />"));
        holder.option4.setText(spanned4);

        holder.yourAnswer.setText(yourAnswerText);
        holder.correctAnswer.setText(correctAnswerText);

        // A non-null "questionSelection" field is read as a list of the topper's chosen options
        // indexed by position, so it must hold an entry for every question in this list.
        if (topperAnswerSelection.get("questionSelection") != null) {
            holder.topperAnswer.setText(String.valueOf(((List) topperAnswerSelection.get("questionSelection")).get(position)));
        } else {
            if (topperAnswerSelection.exists()) {
                // Otherwise the whole document is mapped to MockTestDataList, but only when it
                // exists.
                MockTestDataList mockTestDataList = topperAnswerSelection.toObject(MockTestDataList.class);
                if (mockTestDataList != null) {
                    // The topper's most recent attempt is the last entry
                    MockTestData topperData = mockTestDataList.getMockTestDataList().get(mockTestDataList.getMockTestDataList().size() - 1);

                    // Uses the same keying as the user's answers: a missing position means the
                    // topper gave no answer, shown as 0.
                    if (topperData.getUserInteractionPerQuestion().containsKey(String.valueOf(position))) {
                        holder.topperAnswer.setText(String.valueOf(topperData.getUserInteractionPerQuestion().get(String.valueOf(position)).getSelectedAnswer()));
                    } else {
                        holder.topperAnswer.setText(String.valueOf(0));
                    }
                }
            }
        }

        holder.ivDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                ((ResultActivity) view.getContext()).viewPager.setCurrentItem(2);
                // recyclerViewDescriptions is static, so the Description fragment must already
                // have created its list before this tap arrives; the scroll uses the position
                // captured when this row was bound.
                Description.recyclerViewDescriptions.smoothScrollToPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per question, and both answer sources are indexed by these same positions.
        return questionFirebaseObject.Questions.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so each bind only sets content.
     */
    public class SolutionViewHolder extends RecyclerView.ViewHolder {

        private WebView webViewQuestion;
        private TextView option1, option2, option3, option4, correctAnswer, yourAnswer, topperAnswer;
        private ImageView ivDescription;

        public SolutionViewHolder(@NonNull View itemView) {
            super(itemView);
            webViewQuestion = itemView.findViewById(R.id.webViewQuestion);
            option1 = itemView.findViewById(R.id.solution_option1);
            option2 = itemView.findViewById(R.id.solution_option2);
            option3 = itemView.findViewById(R.id.solution_option3);
            option4 = itemView.findViewById(R.id.solution_option4);

            correctAnswer = itemView.findViewById(R.id.solution_correct_answer);
            yourAnswer = itemView.findViewById(R.id.solution_your_answer);
            topperAnswer = itemView.findViewById(R.id.solution_topper_answer);

            ivDescription = itemView.findViewById(R.id.iv_description);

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
     * Returns the option unchanged unless it contains "_n", <i>, <b> or <br>. Otherwise "_n"
     * becomes <br>, Html.fromHtml parses the markup and toString keeps only the text. Bold and
     * italic styling is therefore lost while breaks survive as newlines; for example,
     * "A_n<b>B</b>" gives "A\nB".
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
