/*
 * Gem purchase dialog. The constructor picks a layout, fills a ListView from PayTable.priceEntries
 * and wires three click handlers, and show() refreshes the background. Tapping a row either starts
 * KoreanPaymentActivity with the row index or, for other editions, looks up a price and amount row
 * in GameData and passes a PayInfo to PayUtil. A row tap, a title tap or a close tap each
 * dismisses the dialog, while back-key presses are swallowed.
 */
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

import com.solbelor.empire.balance.Edition;
import com.solbelor.empire.balance.GameData;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.pay.PayTable;
import com.solbelor.empire.pay.PriceEntry;
import com.solbelor.empire.payment.korean.KoreanPaymentActivity;
import com.solbelor.empire.audio.SoundManager;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.util.BackKeyHelper;
import com.solbelor.empire.ui.adapter.PriceEntryAdapter;
import com.solbelor.pay.PayUtil;
import com.solbelor.util.DeviceInfo;

import java.text.MessageFormat;
import java.util.List;

public final class PayDialog extends Dialog
{
    private RelativeLayout rootLayout;

    private ListView payList;
    private ImageView titleImage;

    private ImageView closeButton;

    private List<PriceEntry> payItems;

    private Context context;

    public PayDialog(Context context)
    {
        super(context, R.style.customized_dialog);

        // The Kindle Fire flag only changes which layout is inflated; both layouts must supply the
        // same view ids looked up below.
        if (GameState.isKindleFire)
            setContentView(R.layout.pay_dialog_amazon);
        else
            setContentView(R.layout.pay_dialog);

        payItems = PayTable.priceEntries;

        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        rootLayout.setBackgroundDrawable(ImageAssets.payBackground);

        payList = (ListView) findViewById(R.id.pay_item);

        payList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                SoundManager.play(SoundManager.clickSound);

                // Edition 1 skips the price lookup and passes only the row index to the activity
                // as the buy_gems_index extra.
                if (Edition.versionCode == 1)
                {
                    Intent intent = new Intent(getContext(), KoreanPaymentActivity.class);

                    intent.putExtra("buy_gems_index", position);
                    PayDialog.this.context.startActivity(intent);
                }
                else
                {
                    // Column 0 is the price and column 1 the amount. Editions other than 4 and 5
                    // price from iapProductsV1; case 2 reassigns the same values. The position
                    // indexes these tables directly, so each table needs a row for every list
                    // entry.
                    double priceNumber = GameData.iapProductsV1[position][0];
                    double amount = GameData.iapProductsV1[position][1];
                    switch (Edition.versionCode)
                    {
                        case 2:
                            priceNumber = GameData.iapProductsV1[position][0];
                            amount = GameData.iapProductsV1[position][1];
                            break;
                        case 4:
                            priceNumber = GameData.gemPackAmounts[position][0];
                            amount = GameData.gemPackAmounts[position][1];
                            break;
                        case 5:
                            priceNumber = GameData.gemPackAmounts[position][0];
                            amount = GameData.gemPackAmounts[position][1];
                            break;
                    }
                    // When PayUtil reports that payment is unavailable, nothing is bought, but the
                    // dialog is still dismissed below.
                    if (PayUtil.isAvailable(context))
                    {
                        com.solbelor.pay.PayInfo payInfo = new com.solbelor.pay.PayInfo();

                        payInfo.packageName = context.getPackageName();

                        // The int cast truncates the price, so 2.99 becomes 2. The description
                        // instead renders amount as a double, so an amount of 100 prints as 100.0.
                        payInfo.title = MessageFormat.format(context.getString(R.string.pay_title), "" + (int) priceNumber);

                        payInfo.description = MessageFormat.format(context.getString(R.string.pay_info), "" + amount,
                                "" + (int) priceNumber);

                        payInfo.price = (int) priceNumber;

                        payInfo.amount = (float) amount;

                        payInfo.index = position;

                        // The product id is the fixed prefix plus the row index, so row 3 gives
                        // ft_elfcity_3. Reordering the list changes which id each row sends.
                        payInfo.productId = "ft_elfcity_" + position;

                        PayUtil.pay(context, payInfo);
                    }
                }
                // Runs after either branch, so every row tap closes the dialog.
                dismiss();
            }
        });

        titleImage = (ImageView) findViewById(R.id.title);
        if (ImageAssets.payTitle != null)
        {
            titleImage.setImageBitmap(ImageAssets.payTitle);
        }
        // INVISIBLE keeps the title's layout space. No click listener is set in this branch, so
        // the hidden title does nothing.
        if (DeviceInfo.isTapjoyDisabled() || DeviceInfo.isTapjoyUnavailable())
        {
            titleImage.setVisibility(View.INVISIBLE);
        }
        else
        {
            titleImage.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    SoundManager.play(SoundManager.clickSound);
                    dismiss();
                    com.tapjoy.b.a();
                    com.tapjoy.b.b();
                }
            });
        }

        closeButton = (ImageView) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View v)
            {
                SoundManager.play(SoundManager.clickSound);
                dismiss();
            }
        });

        // The adapter gets the same list reference as PayTable.priceEntries, so row positions line
        // up with the indexes used in the click handler.
        payList.setAdapter(new PriceEntryAdapter(getContext(), payItems));

        // The listeners read this field only when clicked, which is after the constructor has
        // finished, so assigning it last is enough.
        this.context = context;
    }

    @Override
    public final void show()
    {
        super.show();
        // Re-reads the static drawable on each show, so a background assigned after construction
        // still appears.
        rootLayout.setBackgroundDrawable(ImageAssets.payBackground);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Matching keys are consumed without calling super, so they never reach Dialog's own back
        // handling. Only the taps above close this dialog.
        if (BackKeyHelper.isBackKey(keyCode))
        {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
