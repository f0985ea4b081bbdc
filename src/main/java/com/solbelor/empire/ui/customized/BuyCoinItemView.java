/*
 * Renders one cell of a coin-purchase grid. The constructor inflates the cell layout once, adds a
 * gem icon and background, and caches its text views. After that, bind can be called again and
 * again to fill those views from a GemItem, so an adapter can reuse the cell.
 */
package com.solbelor.empire.ui.customized;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.pay.GemItem;
import com.solbelor.empire.state.GameState;

public final class BuyCoinItemView extends RelativeLayout
{
    private TextView gemsText = null;

    private TextView coinText = null;
    private RelativeLayout background = null;
    private String coinSuffix = null;

    public BuyCoinItemView(final Context context, final ViewGroup root)
    {
        super(context);
        // Inflated with attachToRoot false, so root only supplies layout parameters; the view is
        // attached to this layout by the addView call below.
        final View view = LayoutInflater.from(context).inflate(
                R.layout.buy_coin_grid_item, root, false);

        this.gemsText = (TextView) view.findViewById(R.id.gems);
        this.gemsText.setCompoundDrawables(ImageAssets.gemIcon, null, null,
                null);
        this.gemsText.setCompoundDrawablePadding(5);
        this.coinText = (TextView) view.findViewById(R.id.coin);
        this.background = (RelativeLayout) view.findViewById(R.id.bg);
        this.background
                .setBackgroundDrawable(ImageAssets.buyCoinBackground);
        this.addView(view);

        // Cached once with a leading space, so each bind only concatenates it after the formatted
        // number.
        this.coinSuffix = " " + context.getString(R.string.coins);
    }

    public final void bind(final GemItem gemItem)
    {
        // Show the gemAmount.
        this.gemsText.setText(GameState.priceFormat.format(gemItem.gemAmount));
        // Show the coin amount.
        this.coinText.setText(GameState.priceFormat.format(gemItem.priceIndex)
                + this.coinSuffix);
    }
}
