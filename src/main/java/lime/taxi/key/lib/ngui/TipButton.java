/*
 * Button that can be pinned in the pressed state: while setIsButtonSelected(true) is in force,
 * every setPressed call is turned into setPressed(true).
 */
package lime.taxi.key.lib.ngui;

import android.content.Context;
import android.util.AttributeSet;

public class TipButton extends android.support.v7.widget.AppCompatButton {

	// While selected, the button always stays in the pressed state
	private boolean buttonSelected = false;
	
	/**
	 * Only stores the flag; the look changes on the next setPressed call.
	 */
	public void setIsButtonSelected(boolean isSelected){
		buttonSelected = isSelected;
	}
	
	public TipButton(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public TipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

    @Override
    public void setPressed(boolean pressed) {
    	if (buttonSelected) super.setPressed(true);
    	else super.setPressed(pressed);
    }
}
