/*
 * Shows a list of AddressSearchParams in an Android list view, turning each entry into a row
 * through ListItemWidget. Callers fill the list by changing the one returned from getItems, since
 * the adapter has no setter.
 */
package lime.taxi.key.lib.ngui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.ListItemWidget;
import lime.taxi.key.lib.ngui.address.AddressSearchParams;

public class AddressListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The same list object is handed out by getItems, so outside changes show up in getCount and
     * getView.
     */
    private List<AddressSearchParams> addresses = new ArrayList<>();


    public AddressListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return getAddress(i);
    }

    public AddressSearchParams getAddress(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is just the position, so ids shift whenever the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        AddressSearchParams addressParams = getAddress(i);
        // convertView is passed on so ListItemWidget can reuse a recycled row instead of building
        // a new one.
        return ListItemWidget.obtain(context, addressParams.toItem(), convertView);
    }

    public List<AddressSearchParams> getItems() {
        return addresses;
    }
}
