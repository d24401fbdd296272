/*
 * Lists past trips, opens a trip's detail on tap, and deletes trips chosen in a contextual action
 * mode. onCreateView starts TripListTask with a progress dialog. Its result and the result of
 * DeleteTripsTask both reach onTaskUpdate and refresh TripAdapter. A long press starts the action
 * mode and puts the list in multiple choice; the delete action removes the checked trips from the
 * adapter at once and sends their refids to DeleteTripsTask. The actionMode field is the shared
 * switch: null means taps open details, non-null means taps select rows, and ending the mode sets
 * it back to null.
 */
package lime.taxi.key.lib.ngui;

import android.os.Bundle;
import android.support.v7.view.ActionMode;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.service.background.TripListTask;
import lime.taxi.key.lib.service.background.DeleteTripsTask;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

public class TripHistoryFragment extends BaseFragment {
    protected ListView tripList;
    protected TextView emptyView;
    /**
     * Created with the fragment rather than the view, so it survives view recreation and is
     * attached again to each new ListView in onCreateView.
     */
    protected TripAdapter adapter = new TripAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.frmtriphistory, container, false);

        tripList = (ListView) view.findViewById(R.id.listTrip);
        emptyView = (TextView) view.findViewById(R.id.tvEmpty);
        tripList.setAdapter(adapter);
        tripList.setOnItemClickListener(itemClickListener);
        tripList.setOnItemLongClickListener(itemLongClickListener);
        // Uses submitTask, so the default progress message is shown until the list arrives.
        submitTask(new TripListTask());

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super has detached the task listener. Finishing the mode triggers
        // onDestroyActionMode, which resets choices and sets actionMode to null, so a recreated
        // view starts in normal tap mode.
        if (actionMode != null)  {
            actionMode.finish();
        }
    }

    @Override
    protected void onTaskUpdate(int taskId, Runnable task) {
        if (task instanceof TripListTask) {
            TripListTask t = (TripListTask) task;
            showTrips(t.trips);
        }
        // The delete task also carries a trip list; when non-null it replaces what the adapter
        // shows, on top of the local removal done at delete time.
        if (task instanceof DeleteTripsTask) {
            DeleteTripsTask t = (DeleteTripsTask) task;
            showTrips(t.trips);
        }
        super.onTaskUpdate(taskId,task);
    }

    /**
     * A null list leaves the screen unchanged. An empty list hides the list and shows tvEmpty
     * without clearing the adapter. A non-empty list is copied into the adapter.
     */
    private void showTrips(List<TripInfo> items) {
        if (items != null) {
            if (items.size() > 0) {
                tripList.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                adapter.setTrips(items);
            } else {
                tripList.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.frmtriphistory_title);
    }

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            boolean consumed = false;
            // While a mode is active the long press is left unconsumed and the selection stays as
            // it is.
            if (actionMode != null)  {
                consumed = false;
            } else  {
                // The cast requires an AppCompatActivity host. The pressed row becomes the first
                // checked row.
                actionMode = ((android.support.v7.app.AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                // Change the CAB to be in multiple selection mode
                tripList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                tripList.setItemChecked(position, true);
                consumed = true;
            }
            return consumed;
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Outside the action mode a tap opens the trip. Inside it, the ListView in
            // multiple-choice mode has already toggled the row before calling this listener, so
            // the call re-applies the state it set.
            if (actionMode == null)  {
                TripInfo trip = adapter.getTrip(position);
                openTripDetail(trip);
            } else  {
                tripList.setItemChecked(position, tripList.isItemChecked(position));
            }
        }
    };

    private void openTripDetail(TripInfo tripInfo) {
        frmTripHistoryRec frm = frmTripHistoryRec.newInstance(tripInfo);
        openFragment(frm);
    }

    private ActionMode actionMode = null;
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_triphistory_context, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean consumed = false;
            switch (item.getItemId()) {
                case R.id.menu_delete:
                    ArrayList<TripInfo> selectedTrips = new ArrayList<>();
                    ArrayList<String> selectedIds = new ArrayList<>();
                    // The array can hold false entries for rows that were checked and then
                    // unchecked, so only true values count. Rows 1 and 3 checked with a false
                    // entry at 2 select the trips at 1 and 3. Positions are resolved to trips
                    // before removeTrips runs, because removal shifts later positions.
                    SparseBooleanArray checkedPositions = tripList.getCheckedItemPositions();
                    if (checkedPositions != null) {
                        for (int i = 0; i < checkedPositions.size(); i++) {
                            if (checkedPositions.valueAt(i)) {
                                int index = checkedPositions.keyAt(i);
                                TripInfo trip = adapter.getTrip(index);
                                selectedTrips.add(trip);
                                selectedIds.add(trip.getRefid());
                            }
                        }
                    }
                    // Rows disappear at once. DeleteTripsTask runs in the background with a
                    // progress dialog, and its trip list is shown when it returns.
                    adapter.removeTrips(selectedTrips);
                    submitTask(new DeleteTripsTask(selectedIds));
                    mode.finish();
                    consumed = true;
                    break;
            }
            return consumed;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing choices and leaving multiple-choice mode, then setting the adapter again,
            // makes the list rebuild its rows without checked state. Setting actionMode to null
            // sends later taps back to openTripDetail.
            tripList.clearChoices();
            tripList.setChoiceMode(ListView.CHOICE_MODE_NONE); //Works
            tripList.setAdapter(adapter);
            actionMode = null;
        }
    };

    /**
     * Holds its own list of trips. setTrips copies the given items, so later changes to the
     * caller's list do not reach the rows.
     */
    public class TripAdapter extends BaseAdapter {
        private List<TripInfo> trips = new ArrayList<>();

        public Object getItem(int position) {
            return getTrip(position);
        }

        @Override
        public int getCount() {
            return trips.size();
        }

        public TripInfo getTrip(int position) {
            return trips.get(position);
        }

        public void removeTrips(List<TripInfo> tripsToRemove) {
            // Matches trips through TripInfo.equals; a trip in the argument that is not in the
            // list is ignored.
            trips.removeAll(tripsToRemove);
            notifyDataSetChanged();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Derives the id from the refid alone, so it does not change with position, as
         * hasStableIds promises. A refid in UUID form is parsed and its UUID hash used. Any other
         * text makes fromString throw, and the string's own hash is used instead, e.g. "abc" gives
         * "abc".hashCode(). Either int is widened to long.
         */
        @Override
        public long getItemId(int position) {
            try {
                return UUID.fromString(getTrip(position).getRefid()).hashCode();
            } catch (Throwable e) {
                return getTrip(position).getRefid().hashCode();
            }
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            TripInfo trip = getTrip(position);
            // reuse views

            if (rowView == null) {
                // Inflated without a parent because the ListView attaches the returned row itself.
                LayoutInflater inflater = getActivity().getLayoutInflater();
                rowView = inflater.inflate(R.layout.triprec, null);
            }
            TextView tv = (TextView) rowView.findViewById(R.id.tvTime);
            // Uses the shared formatters from BaseFragment, so the time format follows the
            // settings.
            tv.setText(formatters.dateTimeFormat.format(trip.getEndtime()));

            TextView tvFrom = (TextView) rowView.findViewById(R.id.tvFrom1);
            TextView tvFrom2 = (TextView) rowView.findViewById(R.id.tvFrom2);
            Address from = Address.EMPTY;
            Address to = Address.EMPTY;
            // The start is the first address and the destination the last, taken only when there
            // are at least two. Three addresses give from = index 0 and to = index 2 and show
            // tvgap. One address leaves to as EMPTY.
            if (trip.getAddressList().size()>0)
                from = getServices().getSettings().getAddressProvider().toAddress(trip.getAddressList().get(0).getSerAddress());
            if (trip.getAddressList().size()>1)
                to = getServices().getSettings().getAddressProvider().toAddress(trip.getAddressList().get(trip.getAddressList().size()-1).getSerAddress());
            tvFrom.setText(from.toItem().getSubtitle());
            tvFrom2.setText(from.toItem().getExtra());
            TextView tvTo = (TextView) rowView.findViewById(R.id.tvTo1);
            TextView tvTo2 = (TextView) rowView.findViewById(R.id.tvTo2);
            ImageView imLine = (ImageView) rowView.findViewById(R.id.line1);
            ImageView imCircle = (ImageView) rowView.findViewById(R.id.circle2);
            // Compares with the EMPTY instance by identity. Both branches set every visibility
            // because a recycled row may still carry the previous trip's state.
            if (to != Address.EMPTY) {
                tvTo.setVisibility(View.VISIBLE);
                tvTo2.setVisibility(View.VISIBLE);
                tvTo.setText(to.toItem().getSubtitle());
                tvTo2.setText(to.toItem().getExtra());
                imLine.setVisibility(View.VISIBLE);
                imCircle.setVisibility(View.VISIBLE);
            } else {
                tvTo.setVisibility(View.GONE);
                tvTo2.setVisibility(View.GONE);
                imLine.setVisibility(View.GONE);
                imCircle.setVisibility(View.GONE);
            }
            TextView tvWay = (TextView) rowView.findViewById(R.id.tvgap);
            // More than two addresses means stops between start and destination, shown as a gap
            // marker.
            tvWay.setVisibility(trip.getAddressList().size()> 2?View.VISIBLE:View.GONE);

            return rowView;
        }

        public void setTrips(List<TripInfo> items) {
            // Clears and copies rather than keeping the caller's list; notifyDataSetChanged then
            // redraws all rows.
            this.trips.clear();
            this.trips.addAll(items);
            notifyDataSetChanged();
        }
    }

}
