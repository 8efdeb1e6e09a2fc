/*
 * Binds bookmarked questions into cards. Each card shows the question as HTML in a WebView, the
 * four numbered options, the correct answer and the user's answer. The delete icon removes the row
 * from the in-memory list and also from a Gson-serialised list stored in the "Bookmark"
 * SharedPreferences under the key "Bookmark Questions". A stored entry is matched by both this
 * adapter's activityName and the question number. The text fields are shared adapter state that
 * onBindViewHolder overwrites for each row, so they only ever hold values for the row bound most
 * recently.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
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

import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebase;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> {
    private ArrayList<QuestionFirebase> bookmarkQuestions;
    private Context context;
    private QuestionFirebase currentQuestion;
    private String correctAnswerText, yourAnswerText, option1Text, option2Text, option3Text, option4Text;
    /**
     * Used in removeBookmark to pick out stored entries that belong to the screen this adapter
     * serves. Questions from other screens can share the same number.
     */
    private String activityName;

    public BookmarkAdapter(ArrayList<QuestionFirebase> bookmarkQuestions, Context context, String activityName) {
        this.bookmarkQuestions = bookmarkQuestions;
        this.context = context;
        this.activityName = activityName;
    }

    public class BookmarkViewHolder extends RecyclerView.ViewHolder {
        private WebView webViewQuestion;
        private TextView option1, option2, option3, option4, correctAnswer, yourAnswer;
        private ImageView delete;

        public BookmarkViewHolder(View itemView) {
            super(itemView);
            webViewQuestion = itemView.findViewById(R.id.webViewQuestion);
            option1 = itemView.findViewById(R.id.bookmark_option1);
            option2 = itemView.findViewById(R.id.bookmark_option2);
            option3 = itemView.findViewById(R.id.bookmark_option3);
            option4 = itemView.findViewById(R.id.bookmark_option4);
            correctAnswer = itemView.findViewById(R.id.bookmark_correct_answer);
            yourAnswer = itemView.findViewById(R.id.bookmark_your_answer);
            delete = itemView.findViewById(R.id.bookmark_delete);
            //To restrict WebView from LongClick Callback.
            webViewQuestion.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            webViewQuestion.setLongClickable(false);
        }
    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookmarkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final BookmarkViewHolder holder, final int position) {
        // Overwrites the shared fields below. Nothing outside this call reads them, so each bind
        // builds its row from the question at this position alone.
        currentQuestion = bookmarkQuestions.get(position);
        correctAnswerText = "Correct Answer : " + String.valueOf(currentQuestion.getAnswerNr());
        yourAnswerText = "Your Answer : " + String.valueOf(currentQuestion.getYourAnswer());
        holder.webViewQuestion.setBackgroundColor(Color.TRANSPARENT);  //To set transparent background.
        // Wraps the question in an HTML page with blue body text and justified paragraphs and list
        // items. "Q.", the question number and ") " are placed before the question body.
        String text = "<html><head>"
                + "<style type=\"text/css\">body{color: #1174a2;}"
                + "</style></head>"
                + "<body><div class=\"job-details\">\n" +
                "<style>\n" +
                ".job-details p {\n" +
                "text-align: justify;\n" +
                "}\n" +
                "</style>\n" +
                " \n" +
                "<style>\n" +
                ".job-details li {\n" +
                "text-align: justify;\n" +
                "} " +
                "</style>Q."
                + currentQuestion.getQuestionNumber() + ") </span>"
                + currentQuestion.getQuestion()
                + "</body></html>";
        holder.webViewQuestion.getSettings().setJavaScriptEnabled(true);
        // Each "_n" marker in the question becomes an HTML line break before loading. A null base
        // URL means relative links in the question have no origin to resolve against.
        holder.webViewQuestion.loadDataWithBaseURL(null, text.replace("_n", "<br/>"), "text/html", "utf-8", null);
        option1Text = "1. " + currentQuestion.getOption1();
        option2Text = "2. " + currentQuestion.getOption2();
        option3Text = "3. " + currentQuestion.getOption3();
        option4Text = "4. " + currentQuestion.getOption4();
        SpannableString spannableString1, spannableString2, spannableString3, spannableString4, spannableString5, spannableString6;
        spannableString1 = new SpannableString(option1Text);
        spannableString2 = new SpannableString(option2Text);
        spannableString3 = new SpannableString(option3Text);
        spannableString4 = new SpannableString(option4Text);
        spannableString5 = new SpannableString(correctAnswerText);
        spannableString6 = new SpannableString(yourAnswerText);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.BLACK);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.BLACK);
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.BLACK);
        ForegroundColorSpan foregroundColorSpan4 = new ForegroundColorSpan(Color.BLACK);
        ForegroundColorSpan foregroundColorSpan5 = new ForegroundColorSpan(Color.BLACK);
        ForegroundColorSpan foregroundColorSpan6 = new ForegroundColorSpan(Color.BLACK);
        // Spans 0 to 2 cover the "1." to "4." prefixes added above, for example "1." in "1.
        // Sulphur".
        spannableString1.setSpan(foregroundColorSpan1, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(foregroundColorSpan2, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString3.setSpan(foregroundColorSpan3, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString4.setSpan(foregroundColorSpan4, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 16 characters is exactly "Correct Answer :", and 13 on the next line is "Your Answer :".
        // Both end just before the space and the value.
        spannableString5.setSpan(foregroundColorSpan5, 0, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString6.setSpan(foregroundColorSpan6, 0, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // processOptionText receives the plain characters of each string.
        holder.option1.setText(processOptionText(String.valueOf(spannableString1)));
        holder.option2.setText(processOptionText(String.valueOf(spannableString2)));
        holder.option3.setText(processOptionText(String.valueOf(spannableString3)));
        holder.option4.setText(processOptionText(String.valueOf(spannableString4)));
        holder.correctAnswer.setText(Html.fromHtml(String.valueOf(spannableString5)));
        holder.yourAnswer.setText(Html.fromHtml(String.valueOf(spannableString6)));
        // The listener holds the position from this bind. The notifyItemRangeChanged call in
        // removeBookmark rebinds the later rows so that their captured positions move down as
        // well.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeBookmark(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return bookmarkQuestions.size();
    }

    /**
     * Removes the row from the visible list first, then rewrites the stored bookmark list. The
     * stored JSON must already hold a list, because the loop calls size() on the parsed result.
     */
    public void removeBookmark(int position) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Bookmark", Context.MODE_PRIVATE);
        int questionNumber = bookmarkQuestions.get(position).getQuestionNumber();
        bookmarkQuestions.remove(position);
        // notifyItemRemoved animates the removal. The range update then rebinds the rows that
        // shifted. For example, deleting position 2 out of 5 leaves 4 items and calls
        // notifyItemRangeChanged(2, 4).
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, bookmarkQuestions.size());
        Gson gsonObject = new Gson();
        Type questionType = new TypeToken<ArrayList<QuestionFirebase>>() {
        }.getType();
        SharedPreferences sharedPreferences1 = context.getSharedPreferences("Bookmark", Context.MODE_PRIVATE);
        String json = sharedPreferences1.getString("Bookmark Questions", "");
        ArrayList<QuestionFirebase> storedQuestionList = gsonObject.fromJson(json, questionType);
        for (int i = 0; i < storedQuestionList.size(); i++) {
            // Matches on both the screen name and the question number, so a bookmark with the same
            // number from another screen is kept.
            if (storedQuestionList.get(i).getActivityName().equals(activityName) && storedQuestionList.get(i).getQuestionNumber() == questionNumber) {
                storedQuestionList.remove(i);
            }
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply() writes asynchronously and returns at once, while the in-memory edit is visible
        // immediately to later reads of these preferences.
        editor.putString("Bookmark Questions", new Gson().toJson(storedQuestionList));
        editor.apply();

    }

    /**
     * Text that contains "_n", "<i>", "<b>" or "<br>" is turned into line breaks and parsed as
     * HTML. toString() then keeps only the characters, so "1. a_nb" becomes "1. a", a newline,
     * then "b". Any other text is returned unchanged.
     */
    private String processOptionText(String str) {
        if (str.contains("_n") || str.contains("<i>") || str.contains("<b>") || str.contains("<br>")) {
            return Html.fromHtml(str.replaceAll("_n", "<br>")
                    .replaceAll("<i>", "<i>")
                    .replaceAll("</i>", "</i>")
                    .replaceAll("<b>", "<b>")
                    .replaceAll("</b>", "</b>")
                    .replaceAll("<br>", "<br>")).toString();
        }
        return str;
    }

}
