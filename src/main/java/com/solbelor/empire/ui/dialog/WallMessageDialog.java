/*
 * Dialog that shows one wall's messages and lets the player post to that wall. open() stores the
 * wall key, shows a progress dialog and starts LoadWallThread, and the post button starts
 * PostWallThread. Both threads write wallMessages or insertedId on this object and then send
 * message 200. The handler then rebuilds the list adapter, clears the input and dismisses the
 * progress dialog on the handler's thread.
 */
package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.social.wall.Record;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.ui.adapter.RecordListAdapter;
import com.solbelor.util.StringUtil;
import com.solbelor.util.ToastUtil;

import java.util.List;

public final class WallMessageDialog extends Dialog
{
    private View panel;
    private ImageView panelTitle;

    private ImageView closeButton;
    public ProgressDialog progressDialog;

    private ListView messageList;
    private EditText postInput;
    private Button postButton;

    /**
     * These stay empty until open() sets them. The worker threads read wallKey when they run, so a
     * post goes to whichever wall is open at that moment.
     */
    String wallKey = "", wallName = "";

    /**
     * LoadWallThread replaces this list and PostWallThread adds to its front. It is null until the
     * first load finishes.
     */
    List<Record> wallMessages;

    /**
     * Written by PostWallThread. A value above zero means the post was stored and a local record
     * was added.
     */
    long insertedId;

    /**
     * Created in a field initializer, so it binds to the Looper of the thread that constructs the
     * dialog. The dialog must be built on the UI thread for the view updates below to be legal.
     */
    Handler handler = new Handler()
    {
        @Override
        public final void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Code 200 is the only message handled, and any other code is ignored. A fresh
                // adapter is built each time instead of updating the old one, because
                // LoadWallThread may have replaced the list.
                case 200:
                    RecordListAdapter adapter = new RecordListAdapter(getContext(), wallMessages,
                            WallMessageDialog.this);
                    messageList.setAdapter(adapter);
                    postInput.setText("");
                    postInput.setHint(R.string.wall_msg_hint);
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    public WallMessageDialog(Context context)
    {
        super(context, R.style.customized_dialog);
        setContentView(R.layout.wall_msg_dialog);

        panel = findViewById(R.id.panel);
        panel.setBackgroundDrawable(ImageAssets.panelBackground);
        
        panelTitle = (ImageView) findViewById(R.id.panel_title);
        closeButton = (ImageView) findViewById(R.id.close_button);

        // One progress dialog is reused for loads and posts. It is shown before each thread starts
        // and is dismissed only by the handler.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading...");
        messageList = (ListView) findViewById(R.id.message_item);
        postInput = (EditText) findViewById(R.id.post_message);
        postInput.setHint(R.string.wall_msg_hint);
        postInput.setBackgroundColor(Color.WHITE);
        postButton = (Button) findViewById(R.id.post_button);

        // post message
        postButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                // Input made only of whitespace trims to empty and takes the toast branch instead
                // of posting.
                String message = postInput.getText().toString().trim();
                if (StringUtil.isNotEmpty(message))
                {
                    progressDialog.show();
                    new PostWallThread(WallMessageDialog.this, message).start();
                }
                else
                {
                    ToastUtil.show(getContext(), R.string.no_wall_msg);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                dismiss();
            }
        });
    }

    public final void open(String wallId, String wallTitle)
    {
        super.show();
        // wallKey is set before LoadWallThread starts, because that thread reads it.
        wallKey = wallId;
        wallName = wallTitle;
        postInput.setText("");
        postInput.setHint(R.string.wall_msg_hint);
        
        panel.setBackgroundDrawable(ImageAssets.panelBackground);
        panelTitle.setImageBitmap(ImageAssets.titleMessage);        
        
        progressDialog.show();
        // Clearing the adapter hides the previous wall's messages while the new load runs.
        messageList.setAdapter(null);
        new LoadWallThread(this).start();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Matching keys are consumed without calling super, so the back key does not close this
        // dialog; the close button does.
        if (BackKeyHelper.isBackKey(keyCode))
        {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
