/*
 * A bottom sheet that renders a description string as HTML and, when the user cancels it, tells
 * the host TestSeriesActivity to start its countdown. The text travels in the fragment arguments.
 * onCreateView reads it, turns each "_n" into a line break, and loads it into a transparent
 * WebView that has JavaScript on. Long presses on the WebView are swallowed.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.TestSeriesActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class CustomBottomSheet extends BottomSheetDialogFragment {
    private TextView descriptionTextView;
    private String descriptionText;
    private WebView webView;
    private View contentView;
    private Context context;

    public CustomBottomSheet() {
        // Required empty public constructor
    }

    /**
     * The description goes into the arguments, so a sheet that the system recreates through the
     * no-argument constructor still has it.
     */
    public CustomBottomSheet(Context context, String descriptionText) {
        Bundle args = new Bundle();
        args.putString("descriptionText", descriptionText);
        setArguments(args);
    this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This requires arguments set by the two-argument constructor. Without them,
        // getArguments() is null and this line throws.
        descriptionText = getArguments().getString("descriptionText");
        View view = View.inflate(getContext(), R.layout.description_bottom_sheet, null);
        webView = view.findViewById(R.id.webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        // For example, "Dose_nTwice daily" becomes "Dose<br/>Twice daily". A null base URL means
        // the HTML has no origin to resolve relative links against.
        webView.loadDataWithBaseURL(null, descriptionText.replace("_n", "<br/>")
                , "text/html", "utf-8", null);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press. With setLongClickable(false), this keeps
                // the text-selection menu from appearing.
                return true;
            }
        });
        webView.setLongClickable(false);
        return view;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // onCancel runs when the user cancels with back or an outside tap, not when dismiss() is
        // called in code. Only a user cancel restarts the countdown.
        super.onCancel(dialog);
        // The cast requires the host activity to be a TestSeriesActivity.
        TestSeriesActivity activity = (TestSeriesActivity) getActivity();
        activity.startCountDownTestSeries();
    }

    @Override
    public int getTheme() {
        // Supplies the style used for the sheet's dialog window.
        return R.style.AppBottomSheetDialogTheme;
    }
}
