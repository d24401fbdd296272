package lime.taxi.key.lib.ngui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.math.BigDecimal;

import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.FeatureInfo;

/**
 * An order feature row: a check with the name, cost and comment. Checking it selects the feature
 * (value Boolean.TRUE) in the list it was given.
 */
public class FeatureItemView extends CheckBox implements CompoundButton.OnCheckedChangeListener {
    private FeatureInfo featureInfo;

    public FeatureItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnCheckedChangeListener(this);
    }

    public void setFeatureInfo(FeatureInfo info) {
        // Unset while the recycled row is refilled, so setChecked does not write to it.
        featureInfo = null;
        String text = info.getName();
        // compareTo ignores scale, so a cost of 0.00 adds no price text either; equals would not
        // treat it as zero.
        if (info.getCost() != null && info.getCost().compareTo(BigDecimal.ZERO) != 0) {
            text += " +" + OrderManager.getInstance().getSettings().getFormatters().currencyFormatter.formatFull(info.getCost());
        }
        if (!TextUtils.isEmpty(info.getComment())) {
            text += "\n" + info.getComment();
        }
        setText(text);
        // The value may arrive as Boolean or as the string "1"; anything else, null included,
        // shows unchecked.
        setChecked(info.getValue() == Boolean.TRUE || "1".equals(info.getValue()));
        featureInfo = info;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (featureInfo != null) {
            // Always writes a Boolean, even where the value came as a string.
            featureInfo.setValue(isChecked ? Boolean.TRUE : Boolean.FALSE);
        }
    }
}
