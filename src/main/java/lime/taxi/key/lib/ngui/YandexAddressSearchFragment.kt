/*
 * Offers address suggestions while the user types and turns a picked suggestion into a chosen
 * address. Text changes are delayed and collapsed so that only the newest query starts a
 * HouseListTask. Picking a street puts the street back in the field for further typing, and
 * picking anything else starts a StreetSearchTask. Task results arrive in onTaskUpdate and are
 * checked against the stored task ids. While a street search is pending, queued house-list queries
 * are skipped.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import lime.taxi.key.id106.R
import lime.taxi.key.lib.ngui.address.IAddressListItem
import lime.taxi.key.lib.ngui.addressitems.ShortPlaceItem
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils
import lime.taxi.key.lib.service.background.HouseListTask
import lime.taxi.key.lib.service.background.StreetSearchTask

class YandexAddressSearchFragment : BaseFragment() {

    /**
     * Compared against a street-search result's precision, so a house is accepted only as an exact
     * match.
     */
    private val matchExact = "exact"
    /**
     * Runs the delayed query jobs, so one removeCallbacksAndMessages(null) call cancels every
     * pending search.
     */
    val handler = Handler()
    lateinit var edSearch: SearchView
    lateinit var lvSuggestAddressList: ListView
    val suggestList = ArrayList<ShortPlaceItem>()
    /**
     * Read from a resource in onCreateView and 0 until then, so no query is too short before the
     * view exists.
     */
    private var minSearchChars = 0
    /**
     * Id of the newest HouseListTask; results from older tasks are dropped in onTaskUpdate.
     */
    var queryTaskId: Int? = null
    /**
     * Non-null while a StreetSearchTask is pending, which blocks delayed queries; any
     * StreetSearchTask update clears it.
     */
    var geocodeTaskId: Int? = null

    val adapter = object : BaseAdapter() {
        override fun getCount(): Int {
            return suggestList.size
        }

        override fun getItem(position: Int): Any {
            return suggestionAt(position)
        }

        override fun getItemId(position: Int): Long {
            // Rows have no stable ids, so the position serves as the id.
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return ListItemWidget.obtain(activity, suggestionAt(position), convertView)
        }

        fun suggestionAt(i: Int): ShortPlaceItem {
            return suggestList[i]
        }
    }
    private val queryListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            // A submit skips both the delay and the minimum length and sends the current field
            // text at once.
            queryTaskId = submitTaskQuietly(HouseListTask(edSearch.query.toString()))
            return false
        }

        override fun onQueryTextChange(s: String): Boolean {
            if (!TextUtils.isEmpty(handler.toString())) {
                searchAddress(s.trim { it <= ' ' })
            }
            return false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.frmsearch, container, false)
        // toInt throws NumberFormatException if the resource is not a plain integer.
        minSearchChars = activity!!
                .resources
                .getString(R.string.search_min_characters)
                .toInt()

        lvSuggestAddressList = v.findViewById<View>(R.id.address_list) as ListView
        lvSuggestAddressList.adapter = adapter
        lvSuggestAddressList.setOnItemClickListener { parent, view, position, id ->
            onSuggestionSelected(adapter.getItem(position) as IAddressListItem)
        }

        edSearch = v.findViewById<View>(R.id.edtSearch) as SearchView
        // Keeps the field expanded rather than collapsed to an icon.
        edSearch.setIconifiedByDefault(false)
        edSearch.setOnQueryTextListener(queryListener)
        return v
    }

    override fun getTitle(): String? {
        // Every link is asserted non-null, so a missing provider or query throws here.
        return services!!.settings!!.addressProvider!!.query!!.text
    }

    fun searchAddress(query: String) {
        // With minSearchChars 3, "Le" is ignored and "Len" is scheduled.
        if (query.length >= minSearchChars) {
            // Only the latest query is sent, after the delay
            handler.removeCallbacksAndMessages(null)
            // Typing "Lenin" quickly cancels each earlier job, so one task for "Lenin" runs 500 ms
            // after the last key. If a street search is pending then, nothing is sent.
            handler.postDelayed({
                if (geocodeTaskId == null) queryTaskId = submitTaskQuietly(HouseListTask(query))
            }, searchDelayMillis.toLong())
        }
    }

    fun onSuggestionSelected(item: IAddressListItem) {
        val name = (item as ShortPlaceItem).fullName
        if ("street" == item.kind) {
            // Appending ", " leaves the street in the field so the user can go on to type the
            // house.
            edSearch.setQuery(name + ", ", false)
            edSearch.requestFocus()
        } else {
            edSearch.setQuery(name, false)
            geocodeTaskId = submitTaskQuietly(StreetSearchTask(item.fullName))
        }
    }

    override fun onTaskUpdate(taskId: Int, task: Runnable) {
        if (task is HouseListTask) {
            // Ignores results from house-list tasks that were replaced by a newer one.
            if (queryTaskId != null && taskId == queryTaskId) {
                val houseList = task.houses
                if (houseList != null) {
                    setSuggestions(houseList)
                }
            }
        }
        if (task is StreetSearchTask) {
            // Cleared before the results are read, so later queries are unblocked whatever the
            // outcome.
            geocodeTaskId = null
            val addressProvider = services!!.settings!!.addressProvider
            val searchResults = task.results
            if (searchResults != null && !searchResults.isEmpty()) {
                // First exact house match or any airport / railway station
                val foundHouse = searchResults.firstOrNull { poi ->
                    "house" == poi.kind && poi.precision != null && poi.precision == matchExact ||
                            "airport" == poi.kind || "railway" == poi.kind || "railway station" == poi
                            .kind
                }

                if (foundHouse != null) {
                    addressProvider!!.address = foundHouse
                    // completeAddress gives the next screen; if it gives null, the back stack is
                    // popped to the query's screen instead.
                    val addressScreen = addressProvider.completeAddress()
                    if (addressScreen != null) {
                        openFragment(addressScreen)
                    } else {
                        val redirectFragment = activity as frmRedirect
                        redirectFragment.popBackStackTo(addressProvider.query.query)
                    }
                    // A matched result returns early, so super.onTaskUpdate is not called for it.
                    return
                }
            }
            // The hint is shown only when nothing matched and the network is up (isNetworkAvailable
            // is true when it is down).
            if (!services!!.isNetworkAvailable) {
                SnackbarUtils.showLoggedSnackbarResource(view, R.string.suggest_please_specify_request)
            }
        }
        // Every other update, including an unmatched street search, reaches the base class.
        super.onTaskUpdate(taskId, task)
    }

    /**
     * Null is treated as an empty list; the list scrolls to the top only when it has rows, and the
     * adapter is always refreshed.
     */
    fun setSuggestions(suggestions: List<ShortPlaceItem>?) {
        this.suggestList.clear()
        if (suggestions != null) {
            this.suggestList.addAll(suggestions)
        }
        if (this.suggestList.isNotEmpty()) {
            lvSuggestAddressList.smoothScrollToPositionFromTop(0, 0, 0)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is shown on each resume and hidden on each pause.
        showKeyboard(edSearch)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(edSearch)
    }

    companion object {

        /**
         * Debounce delay used by searchAddress.
         */
        val searchDelayMillis = 500

        fun newInstance(): YandexAddressSearchFragment {
            return YandexAddressSearchFragment()
        }
    }
}
