/*
 * Bottom sheet with two rows. "View" only shows a toast. "Upload" opens the system chooser for
 * images, and once a picture is picked it sends the picture's URI as the "imageUri" string extra
 * of a local broadcast with action "SELECT_IMAGE_INTENT_FILTER". setupDialog inflates the sheet
 * and wires both rows. The result arrives later in onActivityResult, matched by the request code.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ImageSelectionCustomBottomSheet extends BottomSheetDialogFragment {
    private Uri filePath;
    private LinearLayout viewImage,uploadImage;
    /**
     * Ties the chooser started in selectImage to the result checked in onActivityResult; both must
     * use this same value.
     */
    private final int PICK_IMAGE_REQUEST = 22;

    public static ImageSelectionCustomBottomSheet newInstance() {
        ImageSelectionCustomBottomSheet fragment = new ImageSelectionCustomBottomSheet();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.fragment_image_selection_custom_bottom_sheet, null);
        dialog.setContentView(contentView);
        viewImage = (LinearLayout) contentView.findViewById(R.id.viewImage);
        uploadImage = (LinearLayout) contentView.findViewById(R.id.uploadImage);
        viewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "View", Toast.LENGTH_SHORT).show();
            }
        });
        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "Upload", Toast.LENGTH_SHORT).show();
                // selectImage returns right after starting the chooser, before the user picks
                // anything; the chosen image's URI is broadcast from onActivityResult.
                selectImage();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is broadcast only if it matches this request code, succeeded and carries a data
        // URI. A cancelled chooser or a result without data sends nothing.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            filePath = data.getData();
            Intent filterIntent = new Intent("SELECT_IMAGE_INTENT_FILTER");
            filterIntent.putExtra("imageUri",filePath.toString());
            // Delivered only to receivers registered with LocalBroadcastManager in this app's
            // process for that action string.
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(filterIntent);
        }
    }
    /**
     * Starts an ACTION_GET_CONTENT chooser limited to image MIME types. Its result comes back to
     * this fragment under PICK_IMAGE_REQUEST.
     */
    private String selectImage()
    {
        // Defining Implicit Intent to mobile gallery
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(
                Intent.createChooser(
                        intent,
                        "Select Image from here..."),
                PICK_IMAGE_REQUEST);

        return String.valueOf(intent.getData());
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

}
