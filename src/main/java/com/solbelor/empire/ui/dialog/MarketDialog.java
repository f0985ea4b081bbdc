/*
 * Shows the progress of a Deck's current product and lets the player finish it for gems.
 * bind(Deck) must be called to set the source and product before the handler loop starts. It fills
 * in the icon and name, draws the current progress and schedules message 123 after one second.
 * Each 123 redraws the bar and text, then either dismisses the dialog once progress reaches 100 or
 * posts itself again 50 ms later. The sell button spends 3 gems to finish the product at once, and
 * the more-gems button opens the pay dialog.
 */
package com.solbelor.empire.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbelor.empire.building.Deck;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.model.BattleRecord;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.state.PlayerState;
import com.solbelor.empire.state.TaskManager;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.ui.SyncErrorDialog;

public final class MarketDialog extends Dialog
{
    private ImageView       productIcon;
    private ImageView       closeButton;
    private TextView        durationText;
    private TextView        productName;
    private ProgressBar     progressBar;
    private Button          sellButton;
    private Button          moreGemsButton;

    private View            layoutRoot;

    /**
     * Each 123 reschedules itself every 50 ms, about 20 refreshes a second, until product.progress
     * reaches 100.
     */
    private Handler         handler = new Handler()
                                    {
                                        @Override
                                        public void handleMessage(
                                                final Message msg) {
                                            switch (msg.what) {
                                                case 123:
                                                    refreshProgress();
                                                    // The comparison is on the float rather than the
                                                    // bar's int: 99.9 shows as 99 and keeps polling,
                                                    // while only 100 or more closes the dialog.
                                                    if (product.progress >= 100f) {
                                                        dismiss();
                                                    }
                                                    else {
                                                        handler
                                                                .sendEmptyMessageDelayed(
                                                                        123, 50);
                                                    }

                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                    };
    /**
     * source is the Deck passed to bind() and receives finishNow(); product is what its
     * getProduct() returned, and it supplies the icon, name and progress.
     */
    private Deck            source;
    private BattleRecord    product;



    public MarketDialog(
            final Context context) {
        super(context, R.style.customized_dialog);

        setContentView(R.layout.market_dialog);

        layoutRoot = findViewById(R.id.layout_root);
        layoutRoot.setBackgroundDrawable(ImageAssets.marketBackground);
        productIcon = (ImageView) findViewById(R.id.product_icon);

        closeButton = (ImageView) findViewById(R.id.close_button);

        productName = (TextView) findViewById(R.id.product_name);
        durationText = (TextView) findViewById(R.id.duration);

        progressBar = (ProgressBar) findViewById(R.id.product_progress);

        sellButton = (Button) findViewById(R.id.sell_it_button);
        sellButton.setBackgroundDrawable(ImageAssets.sellButtonBackground);

        sellButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(
                    final View v) {
                SoundManager.play(SoundManager.clickSound);
                // The cost is a fixed 3 gems: with 5 gems the player is left with 2 and the
                // product is finished; with 2 gems nothing changes and the not-enough-gems message
                // is shown.
                if (PlayerState.gems >= 3) {
                    PlayerState.gems -= 3;
                    source.finishNow();
                    // TaskManager.onTaskType5 runs before TaskManager.checkProgress, so the check
                    // sees that call's effect.
                    TaskManager.onTaskType5();
                    TaskManager.checkProgress();
                }
                else {
                	SyncErrorDialog.messageDialog.showNotEnoughGems();
                }
            }
        });

        moreGemsButton = (Button) findViewById(R.id.get_more_gems_button);
        moreGemsButton.setBackgroundDrawable(ImageAssets.moreGemsButtonBackground);
        moreGemsButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(
                    final View v) {
                SoundManager.play(SoundManager.clickSound);
            	// Opening the pay dialog also closes the market dialog.
            	SyncErrorDialog.payDialog.show();
                dismiss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(
                    final View v) {
                SoundManager.play(SoundManager.clickSound);
                dismiss();
            }
        });

        // With a maximum of 100, product.progress maps straight onto the bar as a percentage after
        // the int cast in refreshProgress.
        progressBar.setMax(100);
    }



    public final void bind(
            final Deck product) {

        source = product;
        this.product = source.getProduct();

        productIcon.setImageBitmap(this.product.icon);

        productName.setText(this.product.name);

        // The first redraw is immediate; the loop then starts after a one-second delay rather than
        // the 50 ms used between later ticks.
        refreshProgress();

        handler.sendEmptyMessageDelayed(123, 1000);

    }



    private void refreshProgress() {
        // The cast truncates: a progress of 37.8 fills the bar to 37.
        progressBar.setProgress((int) product.progress);
        durationText.setText(product.progressText);
    }



    @Override
    protected final void onCreate(
            final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    protected final void onStop() {

    }



    @Override
    public final boolean onKeyDown(
            final int keyCode,
            final KeyEvent event) {
        // Blocked keys are consumed so they never reach Dialog's default handling.
        if (BackKeyHelper.isBlockedKey(keyCode)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
