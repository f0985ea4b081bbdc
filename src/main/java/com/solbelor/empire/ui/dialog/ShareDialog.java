package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solbelor.bannerad.store.StoreLinks;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.state.GameState2;
import com.solbelor.empire.network.NetworkCenter;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.share.ShareItem;
import com.solbelor.empire.share.ShareManager;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.ui.adapter.ShopItemAdapter;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.facebook.FacebookPoster;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Lists the ShareManager.items entries. Clicking one runs the action chosen by the item's id,
 * usually removes the item once that action succeeds, and then rebuilds the list.
 */
public final class ShareDialog extends Dialog {
    private Context context;
    private List<ShareItem> items;
    private RelativeLayout rootLayout;
    private ListView shareList;

    private ImageView closeButton;

    public ShareDialog(Context context) {
        super(context, R.style.customized_dialog);
        setContentView(R.layout.share_dialog);
        // This holds the same list object as ShareManager.items, so removals made through
        // ShareManager.items show up here on the next refresh.
        this.items = ShareManager.items;
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        rootLayout.setBackgroundDrawable(ImageAssets.dialogBackground);
        shareList = (ListView) findViewById(R.id.share_item);

        shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView<?> arg0, View arg1,
                    int arg2, long arg3) {// 当点击listview上的某一item项的事件处理
                SoundManager.play(SoundManager.clickSound);
                // A position outside the current list does nothing, but the list is still rebuilt
                // below.
                if (items != null && arg2 < items.size()) {
                    // Ids without a case leave all state unchanged.
                    switch (items.get(arg2).id) {
                    case 100:// tapjoy
                        com.tapjoy.b.a();
                        com.tapjoy.b.b();
                        if (GameState.isMuted) {
                            System.exit(0);
                        }
                        break;

                    case 200:
                        if (!GameState2.facebookShared) {
                            String status = "Wow reached level "
                                    + GameState2.level
                                    + " in example studio's android social game:elf city. Come and join us.";
                            FacebookPoster.instance.postStatus(status);
                        }

                        // The Facebook entry is removed even when no post was made because
                        // facebookShared was already set.
                        ShareManager.items.remove(arg2);

                        break;

                    case 300:
                        StoreLinks.openAppPage(context, context.getPackageName());
                        // The store page opens first. The flag, the gems and the removal follow
                        // only if reportRated throws nothing, so a failed report leaves the entry
                        // in the list.
                        try {
                            NetworkCenter.getInstance().reportRated();
                            GameState2.rated = true;
                            GameState2.gems += 6;
                            ShareManager.items.remove(arg2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 400:// share
                        if (!GameState2.otherShared) {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(
                                    Intent.EXTRA_SUBJECT,
                                    context.getString(R.string.share_other_title_hint));
                            intent.putExtra(
                                    Intent.EXTRA_TEXT,
                                    context.getString(R.string.share_other_content_hint)
                                            + " Download Here: "
                                            + StoreLinks.getDownloadLink(context
                                                    .getPackageName()));
                            context.startActivity(Intent.createChooser(intent,
                                    context.getString(R.string.share_other_title_hint)));
                            // The coins, the flag and the removal follow only if reportShared
                            // succeeds, so the reward is given once.
                            try {
                                NetworkCenter.getInstance().reportShared();
                                GameState2.coins += 5000;
                                GameState2.otherShared = true;
                                ShareManager.items.remove(arg2);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case 500:
                        if (!GameState2.questRewardClaimed) {
                            GameState.notifyQuestDone();

                            // Any report failure is caught here, so the coins and the removal
                            // below still apply.
                            try {
                                NetworkCenter.getInstance().reportQuestDone();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            GameState2.coins += 2000;
                            GameState2.questRewardClaimed = true;
                            ShareManager.items.remove(arg2);
                        }
                        break;
                    }
                }
                // Runs after every click, including ignored ones, so the view matches the list
                // after any removal.
                refreshList();
            }

        });

        closeButton = (ImageView)findViewById(R.id.close_button);
        
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.play(SoundManager.clickSound);
                ShareDialog.this.dismiss();
            }
        });
        
        refreshList();
        this.context = context;
    }

    @Override
    public void show() {
        super.show();
        // The background is set again on each show so the dialog uses whatever
        // ImageAssets.dialogBackground holds at that moment.
        rootLayout.setBackgroundDrawable(ImageAssets.dialogBackground);
        refreshList();
    }

    /**
     * A new adapter is built over the same list every time instead of notifying the old one.
     */
    private void refreshList() {
        shareList.setAdapter(null);
        ShopItemAdapter adapter = new ShopItemAdapter(this.getContext(),
                this.items);
        shareList.setAdapter(adapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Keys that BackKeyHelper reports as handled are consumed here. All other keys get the
        // default Dialog handling.
        if (BackKeyHelper.isBlockedKey(keyCode)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
