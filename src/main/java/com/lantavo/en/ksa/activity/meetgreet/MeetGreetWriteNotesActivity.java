/*
 * Lets the user edit free-text notes kept in MeetGreetCache. initData preloads any saved notes
 * into the field. Tapping Done trims and saves the text, posts EVENT_WRITE_NOTES_SUCCESS on
 * EventBus and closes the screen. onCreate is routed through
 * WriteNotesActivityAspect.traceOnCreate.
 */
package com.lantavo.en.ksa.activity.meetgreet;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lantavo.en.ksa.MyApplication;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.base.BaseActivity;
import com.lantavo.en.ksa.cache.MeetGreetCache;
import com.lantavo.intlapp.utils.eventbus.MsgEvent;

import org.greenrobot.eventbus.EventBus;

public class MeetGreetWriteNotesActivity extends BaseActivity {
    private EditText notesEdit;
    private Button doneButton;

    private void saveNotes() {
        // The trimmed text is stored even when empty, so clearing the field clears the saved
        // notes.
        final String notes = notesEdit.getText().toString().trim();
        MeetGreetCache.setNotes(notes);
    }

    private void loadNotes() {
        final String notes = MeetGreetCache.getNotes();
        // When the saved notes are empty, the field stays blank so its hint shows.
        if (!TextUtils.isEmpty(notes)) notesEdit.setText(notes);
    }

    /**
     * Calls the superclass onCreate directly, without the aspect routing done by this class's
     * override.
     */
    final void onCreate$___twin___(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sent after saveNotes, so subscribers that read MeetGreetCache on receipt see the new notes.
     */
    private void notifyNotesWritten() {
        MsgEvent msgEvent = new MsgEvent();
        msgEvent.setMsg("EVENT_WRITE_NOTES_SUCCESS");
        EventBus.getDefault().post(msgEvent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_meet_greet_write_notes;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        loadNotes();
    }

    @Override
    protected void initView() {
        setTitle("MeetGreet_getnotes");
        setBackButtonRes(R.drawable.icon_btn_close);
        doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
        doneButton.setText(MyApplication.translate("MeetGreet_Passenger_doen"));
        notesEdit = findViewById(R.id.edt_notes);
        notesEdit.setHint(MyApplication.translate("MeetGreet_getnote_placeholder"));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Saves, notifies, then finishes, in that order. Other clicks reach only the base class
        // handler.
        if (v.getId() == R.id.btn_done) {
            saveNotes();
            notifyNotesWritten();
            finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The aspect runs the original onCreate, timing it and logging the intent extras
        WriteNotesActivityAspect.traceOnCreate(this, savedInstanceState);
    }
}
