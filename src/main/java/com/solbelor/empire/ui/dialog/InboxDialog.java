/*
 * Runs a three-tab inbox over wall messages, pending gifts and news, with one tab's list bound at
 * a time. Opening or switching a tab sets currentTab, shows the shared progress dialog and clears
 * all lists. It then starts a worker that fills messages, giftItems or newsItems according to
 * currentTab and sends code 200. The handler, on the UI thread, then shows the matching layout,
 * rebinds the adapter and closes the progress dialog. Posts and gift actions run on their own
 * thread classes and report with 200, 202 or 300. Every close resets GiftManager.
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
import android.widget.RelativeLayout;

import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.custom.CustomEntry;
import com.solbelor.empire.gift.GiftManager;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.social.wall.Record;
import com.solbelor.empire.social.wall.WallService;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.adapter.ChooseListAdapter;
import com.solbelor.empire.ui.adapter.DialogListAdapter;
import com.solbelor.empire.ui.adapter.SimpleListAdapter;
import com.solbelor.util.StringUtil;
import com.solbelor.util.ToastUtil;

import java.util.List;

/**
 * Tabbed dialog for wall messages (tab 1), pending gifts (tab 2) and news (tab 3). Loading and
 * posting run on worker threads, which report back through the handler.
 */
public final class InboxDialog extends Dialog
{
    /**
     * Its background drawable is set again on every showTab.
     */
    private View panel;
    /**
     * The header image, cleared and then set to the chosen tab's title.
     */
    private ImageView panelTitle;

    /**
     * Each tab has a clickable image and a separate focus image; only the current tab's focus
     * image is visible.
     */
    private ImageView messageTab;
    private ImageView messageTabFocus;

    private ImageView newsTab;
    private ImageView newsTabFocus;

    private ImageView giftTab;
    private ImageView giftTabFocus;

    /**
     * The focus image now shown, which selectTab hides before showing the next one.
     */
    private ImageView currentTabView;

    private ImageView closeButton;
    /**
     * Tab loads, posts and gift actions all show this same progress dialog.
     */
    public ProgressDialog progressDialog;

    private RelativeLayout messageLayout;
    private ListView messageList;
    private EditText postInput;
    private Button postButton;

    private RelativeLayout giftLayout;
    private ListView giftList;
    private Button acceptButton;
    private Button declineButton;

    private RelativeLayout newsLayout;
    private ListView newsList;

    /**
     * 1 is the message tab, 2 the gift tab and 3 the news tab; it is set on the UI thread and read
     * by the loading threads.
     */
    int currentTab;

    /**
     * The result of WallService.loadMessages, null when that load failed.
     */
    List<Record> messages;

    /**
     * Set to the GameState.pendingGifts list itself.
     */
    List<CustomEntry> giftItems;

    /**
     * The result of WallService.loadNews, null when that load failed.
     */
    List<Record> newsItems;

    long insertedId;

    /**
     * Built without a Looper argument, so it is bound to the thread that constructs the dialog.
     * Worker threads send codes here so that every view change runs on that thread.
     */
    Handler handler = new Handler()
    {
        @Override
        public final void handleMessage(Message msg)
        {
            // Codes other than 200, 202 and 300 are ignored.
            switch (msg.what)
            {
                case 200:
                    // currentTab is read when code 200 arrives, not when the load started, so the
                    // tab shown is whichever one was selected last.
                    switch (currentTab)
                    {
                        case 1:
                            newsLayout.setVisibility(View.INVISIBLE);
                            giftLayout.setVisibility(View.INVISIBLE);
                            messageLayout.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            messageLayout.setVisibility(View.INVISIBLE);
                            newsLayout.setVisibility(View.INVISIBLE);
                            giftLayout.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            messageLayout.setVisibility(View.INVISIBLE);
                            giftLayout.setVisibility(View.INVISIBLE);
                            newsLayout.setVisibility(View.VISIBLE);
                            break;
                    }
                    // Rebinding after the visibility switch puts the freshly loaded list into the
                    // layout that is now visible.
                    bindAdapter(currentTab);
                    // Dismissed last, after the new list is in place.
                    progressDialog.dismiss();
                    break;
                // Every progressDialog.show() in this class waits for one of these codes to close
                // it.
                case 300:
                    progressDialog.dismiss();
                    dismiss();
                    break;
                // Sent after gifts are accepted. dismiss() also resets GiftManager through the
                // override below.
                case 202:
                    dismiss();
                    progressDialog.dismiss();
                    // Only this code refreshes SyncErrorDialog.taskDialog; the 200 sent after a
                    // decline does not.
                    SyncErrorDialog.taskDialog.notifyRefresh();
            }
        }
    };

    public InboxDialog(Context context)
    {
        super(context, R.style.customized_dialog);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.message_dialog);

        panel = findViewById(R.id.panel);
        panelTitle = (ImageView) findViewById(R.id.panel_title);
        messageTab = (ImageView) findViewById(R.id.tab_message);
        messageTabFocus = (ImageView) findViewById(R.id.tab_message_focus);
        newsTab = (ImageView) findViewById(R.id.tab_news);
        newsTabFocus = (ImageView) findViewById(R.id.tab_news_focus);
        giftTab = (ImageView) findViewById(R.id.tab_gift);
        giftTabFocus = (ImageView) findViewById(R.id.tab_gift_focus);
        closeButton = (ImageView) findViewById(R.id.close_button);

        // A single progress dialog is shared by tab loads, posts and gift actions.
        progressDialog = new ProgressDialog(getContext());
        // One message text serves every use of the progress dialog.
        progressDialog.setMessage("Loading...");
        messageLayout = (RelativeLayout) findViewById(R.id.message_layout);
        messageList = (ListView) findViewById(R.id.message_item);
        postInput = (EditText) findViewById(R.id.post_message);
        // The hint is set again in bindAdapter after each reload of tab 1.
        postInput.setBackgroundColor(Color.WHITE);
        postInput.setHint(R.string.wall_msg_hint);
        postButton = (Button) findViewById(R.id.post_button);

        // post message
        postButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                // The text is trimmed, so whitespace-only input shows the toast and posts nothing.
                String message = postInput.getText().toString().trim();
                if (StringUtil.isNotEmpty(message))
                {
                    // Shown before the thread starts, so it is already up when the thread reports
                    // back.
                    progressDialog.show();
                    new PostMessageThread(InboxDialog.this, message).start();
                }
                else
                {
                    ToastUtil.show(getContext(), R.string.no_wall_msg);
                }
            }
        });

        giftLayout = (RelativeLayout) findViewById(R.id.gift_layout);
        giftList = (ListView) findViewById(R.id.gift_item);
        acceptButton = (Button) findViewById(R.id.accept_button);
        declineButton = (Button) findViewById(R.id.decline_button);

        // accept gift
        acceptButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                // A tap while GiftManager reports busy is ignored, and no progress dialog is
                // shown.
                if (GiftManager.isBusy())
                {
                    return;
                }
                progressDialog.show();
                // AcceptGiftThread reports with 202, which closes this dialog. Declining reports
                // with 200, which keeps the dialog open and rebinds the list.
                new AcceptGiftThread(InboxDialog.this).start();
            }
        });

        // decline gift
        declineButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                // The same busy guard as the accept button.
                if (GiftManager.isBusy())
                {
                    return;
                }
                progressDialog.show();
                new DeclineGiftThread(InboxDialog.this).start();
            }
        });

        newsLayout = (RelativeLayout) findViewById(R.id.news_layout);
        newsList = (ListView) findViewById(R.id.news_item);

        // These bitmaps come from ImageAssets, so the assets must be loaded before the dialog is
        // built; a null bitmap leaves the tab blank.
        messageTab.setImageBitmap(ImageAssets.tabMessage);
        messageTabFocus.setImageBitmap(ImageAssets.tabMessageFocus);
        giftTab.setImageBitmap(ImageAssets.tabGift);
        giftTabFocus.setImageBitmap(ImageAssets.tabGiftFocus);
        newsTab.setImageBitmap(ImageAssets.tabNews);
        newsTabFocus.setImageBitmap(ImageAssets.tabNewsFocus);

        messageTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                // Unlike the other tabs, this one does not hide the keyboard, because it holds the
                // input box.
                showMessageTab();
            }
        });

        giftTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                showGiftTab();
                // hide keyboard
                BackKeyHelper.hideKeyboard(getContext(), postInput);
            }
        });

        newsTab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                showNewsTab();
                // hide keyboard
                BackKeyHelper.hideKeyboard(getContext(), postInput);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                // Goes through the dismiss override, so GiftManager is reset here too.
                dismiss();
            }
        });
    }

    /**
     * Every plain show() opens on the message tab, whichever tab was open before.
     */
    @Override
    public final void show()
    {
        currentTab = 1;
        // This override never calls super.show itself; showTab does.
        showTab(currentTab);
    }

    /**
     * Opens the dialog on the given tab and starts loading it. An index outside 1 to 3 leaves the
     * focus on the message tab and the title empty.
     */
    public final void showTab(int index)
    {
        // The dialog is shown before its state is set, so the progress dialog appears on top of
        // it.
        super.show();

        // LoadTabThread reads currentTab, so it must be set before that thread starts.
        currentTab = index;

        panel.setBackgroundDrawable(ImageAssets.panelBackground);

        // Focus is reset to the message tab so that selectTab below always has a currentTabView to
        // hide. For tab 2 or 3 it then moves the focus image across.
        giftTabFocus.setVisibility(View.INVISIBLE);
        newsTabFocus.setVisibility(View.INVISIBLE);
        messageTabFocus.setVisibility(View.VISIBLE);
        panelTitle.setImageBitmap(null);
        currentTabView = messageTabFocus;

        // Old adapters are dropped first, so stale rows from a previous opening are not shown
        // while loading.
        progressDialog.show();
        // Clears all three lists, not only the chosen tab's.
        clearLists();

        // load data
        new LoadTabThread(this).start();

        // select tab
        switch (index)
        {
            case 1:
                // From the reset state this hides messageTabFocus and shows it again, so the
                // message tab stays focused.
                selectTab(messageTabFocus);
                panelTitle.setImageBitmap(ImageAssets.titleMessage);
                break;
            case 2:
                selectTab(giftTabFocus);
                panelTitle.setImageBitmap(ImageAssets.titleGift);
                // hide keyboard
                BackKeyHelper.hideKeyboard(getContext(), postInput);
                break;
            case 3:
                selectTab(newsTabFocus);
                panelTitle.setImageBitmap(ImageAssets.titleNews);
                // hide keyboard
                BackKeyHelper.hideKeyboard(getContext(), postInput);
                break;
        }
    }

    /**
     * Recreates the list adapter for one tab and passes this dialog to it. An index other than 1
     * to 3 changes nothing.
     */
    private void bindAdapter(int index)
    {
        switch (index)
        {
            case 1:
                // The old adapter is removed before the new one is set.
                messageList.setAdapter(null);
                // This runs on every code 200 while tab 1 is current, including the one sent after
                // a post, so the input box is emptied then too.
                postInput.setText("");
                postInput.setHint(R.string.wall_msg_hint);
                // Each adapter gets this dialog as well as its list.
                DialogListAdapter dialogListAdapter = new DialogListAdapter(getContext(), messages, this);
                messageList.setAdapter(dialogListAdapter);
                break;
            case 2:
                giftList.setAdapter(null);
                ChooseListAdapter chooseListAdapter = new ChooseListAdapter(getContext(), giftItems, this);
                giftList.setAdapter(chooseListAdapter);
                break;
            case 3:
                newsList.setAdapter(null);
                SimpleListAdapter simpleListAdapter = new SimpleListAdapter(getContext(), newsItems, this);
                newsList.setAdapter(simpleListAdapter);
                break;
        }
    }

    /**
     * Needs currentTabView to be non-null. showTab sets it before any tab click can reach here.
     */
    private void selectTab(ImageView tab)
    {
            // Example: moving from messages to gifts hides messageTabFocus, shows giftTabFocus and
            // remembers it as current.
            currentTabView.setVisibility(View.INVISIBLE);
            tab.setVisibility(View.VISIBLE);
            currentTabView = tab;
    }
    
    /**
     * Rebinds the current tab from the lists already held, without loading again.
     */
    public final void refreshList()
    {
        bindAdapter(currentTab);
    }

    /**
     * The worker reads currentTab when it runs. A second tab switch before then makes it load that
     * other tab, and each worker still sends its own 200.
     */
    public final void showMessageTab()
    {
        currentTab = 1;
        // The progress dialog is shown before the lists are cleared and the worker starts.
        progressDialog.show();
        clearLists();

        Thread t = new Thread()
        {
            @Override
            public final void run()
            {
                // currentTab is read when the thread runs, not when it was created.
                switch (currentTab)
                {
                    case 1:
                        // Loads the player's own wall; with a null userKey, WallService sends an
                        // empty key.
                        messages = WallService.loadMessages(PlayerState.userKey, true);
                        break;
                    case 2:
                        // The dialog shares the pendingGifts list object itself. Nothing is
                        // fetched over the network for this tab.
                        giftItems = GameState.pendingGifts;
                        break;
                    case 3:
                        newsItems = WallService.loadNews();
                        break;
                }
                // 200 is sent even when a load returned null, so the progress dialog always
                // closes.
                handler.sendEmptyMessage(200);
            }
        };
        t.start();

        // The focus and title change at once, before the data arrives.
        selectTab(messageTabFocus);
        panelTitle.setImageBitmap(ImageAssets.titleMessage);
    }

    /**
     * Same pattern as showMessageTab, for the news tab (3).
     */
    public final void showNewsTab()
    {
        // The news tab index, read by the worker below.
        currentTab = 3;
        progressDialog.show();
        clearLists();

        Thread t = new Thread()
        {
            @Override
            public final void run()
            {
                switch (currentTab)
                {
                    case 1:
                        messages = WallService.loadMessages(PlayerState.userKey, true);
                        break;
                    case 2:
                        giftItems = GameState.pendingGifts;
                        break;
                    case 3:
                        newsItems = WallService.loadNews();
                        break;
                }
                handler.sendEmptyMessage(200);
            }
        };
        t.start();

        selectTab(newsTabFocus);
        panelTitle.setImageBitmap(ImageAssets.titleNews);
    }

    /**
     * Same pattern as showMessageTab, for the gift tab (2).
     */
    public final void showGiftTab()
    {
        // The gift tab index; its worker only takes GameState.pendingGifts and fetches nothing.
        currentTab = 2;
        progressDialog.show();
        clearLists();

        Thread t = new Thread()
        {
            @Override
            public final void run()
            {
                switch (currentTab)
                {
                    case 1:
                        messages = WallService.loadMessages(PlayerState.userKey, true);
                        break;
                    case 2:
                        giftItems = GameState.pendingGifts;
                        break;
                    case 3:
                        newsItems = WallService.loadNews();
                        break;
                }
                handler.sendEmptyMessage(200);
            }
        };
        t.start();

        selectTab(giftTabFocus);
        panelTitle.setImageBitmap(ImageAssets.titleGift);
    }

    private void clearLists()
    {
        // Removing the adapters empties the visible rows at once, while the held lists stay until
        // the next load replaces them.
        messageList.setAdapter(null);
        giftList.setAdapter(null);
        newsList.setAdapter(null);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back is consumed, so the dialog closes only through the close button or a handler code.
        if (BackKeyHelper.isBackKey(keyCode))
        {
            // Returning true marks the key as handled, so Dialog's own back handling never runs.
            return true;
        }

        // All other keys keep the default behaviour.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void dismiss()
    {
        // Runs on every close path, including codes 202 and 300, so gift state never outlives the
        // dialog.
        GiftManager.reset();
        // Closes the dialog only after the gift state has been reset.
        super.dismiss();
    }
}
