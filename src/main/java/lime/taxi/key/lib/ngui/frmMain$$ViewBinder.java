/*
 * Connects a frmMain fragment to its inflated layout. bind looks up each required view by numeric
 * id inside source, casts it to the field's widget type and stores it on the target. For six of
 * those views it also installs a click listener that forwards to a target method. unbind later
 * clears the same fourteen fields, so bind must run before the fields are used and unbind after
 * the views are no longer needed.
 */
package lime.taxi.key.lib.ngui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Typed on the fragment class, so each field assignment and handler call works against frmMain's
 * package-visible members.
 */
public class frmMain$$ViewBinder<T extends frmMain>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Lookups run one after another, and findRequiredView fails with the given description when the
   * id is absent. A missing view therefore stops bind at that point, and the fields after it stay
   * unset.
   */
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // The found view is kept in a local because it serves both the field cast and the click
    // listener; the description names both for the error message.
    View view = (View)finder.findRequiredView(source, 2131755359, "field 'liOption' and method 'showOptinForm'");
    target.liOption = ((ListItemWidget)finder.castView(view, 2131755359, "field 'liOption'"));
    // DebouncingOnClickListener ignores repeated clicks that arrive before the previous one has
    // been handled, so a quick double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        // target is final so each anonymous listener can call back into the fragment long after
        // bind returns.
        target.showOptinForm();
      }
    });
    view = (View)finder.findRequiredView(source, 2131755360, "field 'liFeatures' and method 'showFeaturesForm'");
    target.liFeatures = ((ListItemWidget)finder.castView(view, 2131755360, "field 'liFeatures'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.showFeaturesForm();
      }
    });
    view = (View)finder.findRequiredView(source, 2131755358, "field 'liTime' and method 'showTimeForm'");
    target.liTime = ((ListItemWidget)finder.castView(view, 2131755358, "field 'liTime'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.showTimeForm();
      }
    });
    // Views without a click handler are found and cast in one expression; castView reports the
    // field name if the view's class does not match.
    target.tvCostVal = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131755363, "field 'tvCostVal'"), 2131755363, "field 'tvCostVal'"));
    target.tvCostCaption = ((TextView)finder.castView((View)finder.findRequiredView(source, 2131755362, "field 'tvCostCaption'"), 2131755362, "field 'tvCostCaption'"));
    target.llCost = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, 2131755361, "field 'llCost'"), 2131755361, "field 'llCost'"));
    view = (View)finder.findRequiredView(source, 2131755304, "field 'liPayType' and method 'showPayTypePopup'");
    target.liPayType = ((ListItemWidget)finder.castView(view, 2131755304, "field 'liPayType'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.showPayTypePopup();
      }
    });
    target.edOrderComment = ((EditText)finder.castView((View)finder.findRequiredView(source, 2131755365, "field 'edOrderComment'"), 2131755365, "field 'edOrderComment'"));
    target.svContainer = ((ScrollView)finder.castView((View)finder.findRequiredView(source, 2131755351, "field 'svContainer'"), 2131755351, "field 'svContainer'"));
    view = (View)finder.findRequiredView(source, 2131755364, "field 'btnCreateOrder' and method 'btnCreateOrderClick'");
    target.btnCreateOrder = ((Button)finder.castView(view, 2131755364, "field 'btnCreateOrder'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.btnCreateOrderClick();
      }
    });
    target.llAddreses = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, 2131755353, "field 'llAddreses'"), 2131755353, "field 'llAddreses'"));
    target.llAfterAddresParent = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, 2131755357, "field 'llAfterAddresParent'"), 2131755357, "field 'llAfterAddresParent'"));
    view = (View)finder.findRequiredView(source, 2131755354, "field 'llAddAdress' and method 'addAddress'");
    target.llAddAdress = ((LinearLayout)finder.castView(view, 2131755354, "field 'llAddAdress'"));
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View clicked)
      {
        target.addAddress();
      }
    });
    target.ivCircleAdd = ((ImageView)finder.castView((View)finder.findRequiredView(source, 2131755356, "field 'ivCircleAdd'"), 2131755356, "field 'ivCircleAdd'"));
  }
  
  /**
   * Nulls every field set in bind, in the same order; the click listeners installed in bind are
   * left on the views.
   */
  public void unbind(T target)
  {
    target.liOption = null;
    target.liFeatures = null;
    target.liTime = null;
    target.tvCostVal = null;
    target.tvCostCaption = null;
    target.llCost = null;
    target.liPayType = null;
    target.edOrderComment = null;
    target.svContainer = null;
    target.btnCreateOrder = null;
    target.llAddreses = null;
    target.llAfterAddresParent = null;
    target.llAddAdress = null;
    target.ivCircleAdd = null;
  }
}
