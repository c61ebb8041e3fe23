/*
 * Full-screen message dialog that shows itself from its constructor. onCreate binds the title,
 * content and dismiss button, and the button closes the dialog.
 */
package com.lantavo.en.ksa.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;

public class NetworkErrorDialog extends Dialog {
    private Button dismissButton;
    private TextView titleView, contentView;

    public NetworkErrorDialog(Context context) {
        super(context, R.style.MyDialog);
        // show() triggers onCreate, so the getters return the bound views only after a successful
        // show; if showing throws, the exception is printed and the views stay null.
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_left_title_close);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        dismissButton = findViewById(R.id.dialog_cancelbtn);
        titleView = findViewById(R.id.tv_dialog_title);
        contentView = findViewById(R.id.tv_dialog_content);

        dismissButton.setText(MyApplication.translate("dialog_internet"));
        dismissButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NetworkErrorDialog.this.dismiss();
            }
        });

    }
}
