/*
 * Builds one gem-pack row for the purchase list and fills it from a PriceEntry. bindPayItem shows
 * the gem count and the price scaled by GameState.priceFactor, with a currency mark chosen by
 * Edition.versionCode. When the factor is below 1.0, the unscaled price also appears, struck
 * through, as the old price.
 */
package com.solbelor.empire.ui.customized;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelor.empire.balance.Edition;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.state.GameState;
import com.solbelor.empire.model.util.CurrencyConverter;
import com.solbelor.empire.model.util.PriceCalculator;
import com.solbelor.empire.pay.PriceEntry;
import com.solbelor.empire.images.ImageAssets;

public final class PayListItemView extends RelativeLayout
{
  private TextView gemsText = null;
  private TextView priceText = null;
  private TextView realPriceText = null;
  private RelativeLayout layout = null;

  public PayListItemView(Context paramContext)
  {
    super(paramContext);
    View localView = null;
    // The layout is picked once from GameState.isKindleFire. Later changes to the flag don't affect an
    // existing row.
    if (GameState.isKindleFire)
      localView = LayoutInflater.from(paramContext).inflate(R.layout.pay_list_item_amazon, null);
    else
      localView = LayoutInflater.from(paramContext).inflate(R.layout.pay_list_item, null);
    
    this.gemsText = ((TextView)localView.findViewById(R.id.gem));
    this.priceText = ((TextView)localView.findViewById(R.id.price));
    this.realPriceText = ((TextView)localView.findViewById(R.id.real_price));
    this.layout = ((RelativeLayout)localView.findViewById(R.id.layout));
    // The background is applied only when the shared asset is loaded; otherwise the layout keeps
    // its own background.
    if (ImageAssets.payItemBackground != null)
      this.layout.setBackgroundDrawable(ImageAssets.payItemBackground);
    
    addView(localView);
  }

  public void bindPayItem(PriceEntry paramPriceEntry)
  {
    // Below 1.0 the original price is shown struck through
    if (GameState.priceFactor < 1.0D) {
      String strValue = "";
      // Code 1 and any code not listed add no symbol; codes 4 to 6 share one symbol.
      switch (Edition.versionCode) {
      case 1:
        strValue = "";
        break;
      case 2:
        strValue = "$";
        break;
      case 4:
      case 5:
      case 6:
        strValue = "￥";
        break;
      }

      // The old price is formatted unscaled, so it differs from realPriceText only by the factor.
      strValue += CurrencyConverter.format(paramPriceEntry.price);
      SpannableStringBuilder stringBuilder = new SpannableStringBuilder(strValue);
      StrikethroughSpan localStrikethroughSpan = new StrikethroughSpan();
      // The strike-through covers the whole string, symbol included.
      stringBuilder.setSpan(localStrikethroughSpan, 0, strValue.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      this.priceText.setVisibility(View.VISIBLE);
      this.priceText.setText(stringBuilder);
    } else {
      this.priceText.setVisibility(View.GONE);
    }

    // For 120 gems the text reads "120  Gems", with two spaces.
    this.gemsText.setText(paramPriceEntry.gems + "  Gems");
    try
    {
      // The shown price is price times priceFactor. For example, 10 at 0.5 gives 5 before
      // formatting.
      String str = CurrencyConverter.format(PriceCalculator.multiply(paramPriceEntry.price, GameState.priceFactor));

      // A code outside 1, 2 and 4 to 6 leaves realPriceText as it was from the previous bind.
      switch (Edition.versionCode) {
      case 1:
        this.realPriceText.setText(str);
        break;
      case 2:
        this.realPriceText.setText("$" + str);
        break;
      case 4:
      case 5:
      case 6:
        this.realPriceText.setText(str + " 元");
        break;
      }
      return;
    }
    catch (Exception localException)
    {
      // If multiplying or formatting throws, the raw double product is shown with a dollar sign
      // whatever the edition; for example, 10 at 0.5 gives "$5.0".
      this.realPriceText.setText("$" + paramPriceEntry.price * GameState.priceFactor);
    }
  }
}
