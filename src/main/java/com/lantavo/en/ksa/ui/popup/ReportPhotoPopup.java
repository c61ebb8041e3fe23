/*
 * Shows a full-screen popup with a report-photo button and a cancel button over a translucent dark
 * backdrop, with labels fetched through MyApplication.translate. A tap on either button or on the
 * linearContent view closes it. The report button first calls the optional ReportListener.
 */
package com.lantavo.en.ksa.ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;

public class ReportPhotoPopup extends PopupWindow implements View.OnClickListener {

    private Context context;
    private ReportListener listener;

    public ReportPhotoPopup(Context context) {

        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_report_photo, null);
        this.setContentView(view);
        // Being focusable lets the back key close the popup, and the MATCH_PARENT size makes the
        // backdrop fill the screen.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        bindButtons(view);
    }

    private void bindButtons(View view) {
        Button btnPhoto = view.findViewById(R.id.btnReportPhoto);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        btnPhoto.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnCancel.setText(MyApplication.translate("ReportShare_cancel"));
        btnPhoto.setText(MyApplication.translate("ReportShare_title"));

        // A tap on this view also reaches onClick and closes the popup.
        RelativeLayout relativeLayout = view.findViewById(R.id.linearContent);
        relativeLayout.setOnClickListener(this);

    }

    public void setListener(ReportListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // There is no break here: after the listener is notified, the case falls through to
            // dismiss, so reporting also closes the popup.
            case R.id.btnReportPhoto:
                if (listener != null) {
                    listener.onReportPhoto();
                }
            case R.id.btnCancel:
            case R.id.linearContent:
                dismiss();
                break;

        }


    }


    /**
     * Implemented by the caller to start the photo report. It is called before the popup is
     * dismissed.
     */
    public interface ReportListener {
        void onReportPhoto();
    }


}
