/*
 * A search screen that turns typed text into city, street, building and place suggestions and
 * stores the picked one as the provider's address. Each text change goes through runSearch, which
 * waits half a second and then submits a CityAddressTask. Its results come back in onTaskUpdate,
 * which either lists them or, when the text is a known street plus a number, starts a
 * PlaceSearchTask for that street. Picking an item in onSuggestionSelected either narrows the
 * search to a city, fixes a street, or sets the address and moves on through showNextStep. The
 * suggestions list, city, selectedUlicaId and pendingTaskId are shared by all these steps.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import java.util.regex.Pattern
import lime.taxi.key.id106.R
import lime.taxi.key.lib.dao.addressbase.City
import lime.taxi.key.lib.dao.addressbase.Ulica
import lime.taxi.key.lib.dao.dbhelpers.AddressCityDBHelper
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.address.BuildingAddress
import lime.taxi.key.lib.ngui.address.CityAddress
import lime.taxi.key.lib.ngui.address.IAddressListItem
import lime.taxi.key.lib.ngui.address.PlaceAddress
import lime.taxi.key.lib.ngui.address.base.AddressSearchProvider
import lime.taxi.key.lib.ngui.addressitems.BuildingItem
import lime.taxi.key.lib.ngui.addressitems.CityItem
import lime.taxi.key.lib.ngui.addressitems.PlaceItem
import lime.taxi.key.lib.ngui.addressitems.StreetItem
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils
import lime.taxi.key.lib.service.background.CityAddressTask
import lime.taxi.key.lib.service.background.PlaceSearchTask

class SuggestFragment : BaseFragment() {

    /**
     * Backing list for the adapter; it is rebuilt from scratch on every updateSuggestions call.
     */
    val suggestions = ArrayList<IAddressListItem>()
    private val handler = Handler()
    /**
     * Id of the most recently submitted CityAddressTask; results from older ones are ignored in
     * onTaskUpdate.
     */
    var pendingTaskId: Int? = null
    /**
     * Minimum trimmed query length needed to search while no city is chosen; read from a string
     * resource, so a non-numeric value makes onCreateView throw.
     */
    private var minChars: Int = 0
    /**
     * Street fixed either by tapping a StreetItem or by an exact name match; later results are
     * checked against it to split off a building number.
     */
    private var selectedUlicaId: Int? = null
    var city: City? = null
        private set
    lateinit var addressProvider: AddressSearchProvider
    lateinit var suggestList: ListView
    lateinit var emptyView: TextView
    lateinit var searchView: SearchView

    override fun getTitle(): String {
        return services.settings.addressProvider.query.text
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.frmsuggestulicaorplace, container, false)
        minChars = Integer.parseInt(activity!!.resources.getString(R.string.search_min_characters))
        // Each new view starts without a chosen city, so the first search is bound by minChars.
        city = null
        addressProvider = services.settings.addressProvider
        suggestList = rootView.findViewById<View>(R.id.address_list) as ListView
        suggestList.adapter = adapter
        suggestList.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            onSuggestionSelected(adapter.getItem(position) as IAddressListItem)
        }
        emptyView = rootView.findViewById<View>(R.id.tvEmpty) as TextView
        searchView = rootView.findViewById<View>(R.id.edtSearch) as SearchView
        searchView.setIconifiedByDefault(false)
        searchView.setOnQueryTextListener(queryListener)
        // Fills the empty-state hint straight away; with no city and a non-zero minChars, no task
        // is submitted.
        runSearch("")
        return rootView
    }

    fun runSearch(query: String?) {
        val normalQuery = (query ?: "").trim { it <= ' ' }
        // Drops any search still waiting out its delay, so only the last edit within searchDelay
        // reaches a task.
        handler.removeCallbacksAndMessages(null)
        if (city == null && normalQuery.length < minChars) {
            updateSuggestions(ArrayList<IAddressListItem>(), false)
        } else {
            val regex = Regex(numberPattern)
            // A trailing house number is cut off, so "Main 12b" becomes "Main" and the street
            // itself can be found.
            val ulicaQuery = normalQuery.replace(regex, "")
            handler.postDelayed({
                pendingTaskId = submitTaskQuietly(CityAddressTask(ulicaQuery, city))
            }, searchDelay.toLong())
        }
    }

    fun onSuggestionSelected(item: IAddressListItem) {
        var addressToSet: Address? = null
        // This city fallback survives only if no branch below sets addressToSet.
        if (city != null && item.subtitle == city!!.name)
            addressToSet = CityAddress(city!!, null)
        if (item is Address) {
            addressToSet = item
        } else if (item is CityItem) {
            val db = AddressCityDBHelper.getInstance()
            // Narrows later searches to this city and restarts with an empty query, which is
            // allowed even below minChars.
            city = db.getCityById(item.cityRef.idx)
            runSearch("")
        } else if (item is StreetItem) {
            val ulica = item.ulicaRef
            // The listener is detached while the text is set, so setQuery does not trigger
            // runSearch; the trailing space lets a typed number be split off later.
            searchView.setOnQueryTextListener(null)
            searchView.setQuery(ulica.name + " ", false)
            searchView.setOnQueryTextListener(queryListener)
            selectedUlicaId = ulica.idx
            // This task's id is not stored; onTaskUpdate accepts a PlaceSearchTask whatever its
            // id.
            submitTaskQuietly(PlaceSearchTask("", ulica.idx))
        } else if (item is BuildingItem) {
            addressToSet = BuildingAddress(item.building, null)
        } else if (item is PlaceItem) {
            addressToSet = PlaceAddress(item.place, null)
        }
        if (addressToSet != null) {
            addressProvider.address = addressToSet
            showNextStep()
        }
    }

    /**
     * With a complete address the next screen opens; otherwise the activity pops back to the
     * query's back stack entry.
     */
    fun showNextStep() {
        val complete = addressProvider.completeAddress()
        if (complete != null) {
            openFragment(complete)
        } else {
            (activity as frmRedirect).popBackStackTo(addressProvider.query.query)
        }
    }

    fun updateSuggestions(additional: List<IAddressListItem>?, addCity: Boolean) {
        suggestions.clear()
        // A city with latitude 0.0 is never offered or auto-selected. An empty but non-null result
        // picks the city at once, while a null list still adds the city row.
        if (city != null && city!!.latitude != 0.0 && addCity) {
            if (additional?.size == 0) {
                addressProvider.address = CityAddress(city!!, null)
                showNextStep()
            } else
                suggestions.add(CityAddress(city!!, null).toItem())
        }
        if (additional != null)
            suggestions.addAll(additional)
        adapter.notifyDataSetChanged()
        if (suggestions.isEmpty()) {
            emptyView.visibility = View.VISIBLE
            var tip = getString(R.string.suggest_ulicaplace_notfound)
            if (searchView.query != null) {
                val qDecoded = searchView.query.toString().trim({ it <= ' ' })
                // Example: with minChars 3 and text "ab", the hint names the 3-character minimum
                // instead of saying nothing was found.
                if (qDecoded.length < minChars) {
                    if (minChars > 1)
                        tip = String.format(getString(R.string.suggest_ulicaplace_empty_hint_1), minChars)
                    else
                        tip = getString(R.string.suggest_ulicaplace_empty_hint_2)
                }
            }
            emptyView.text = tip
            // INVISIBLE rather than GONE keeps the list's place in the layout.
            suggestList.visibility = View.INVISIBLE
        } else {
            emptyView.visibility = View.GONE
            suggestList.visibility = View.VISIBLE
            suggestList.smoothScrollToPositionFromTop(0, 0, 0)
        }
    }

    override fun onTaskUpdate(id: Int, task: Runnable) {
        // Only the latest CityAddressTask is handled; stale replies fall through to the superclass
        // alone.
        if (task is CityAddressTask && pendingTaskId != null && id == pendingTaskId!!) {
            val items = task.results
            if (items != null) {
                // An exact street match is looked for only when the text has the form "name
                // number" and no street is fixed yet.
                if (matchesSearchPattern(searchView.query.toString()) && selectedUlicaId == null)
                    selectedUlicaId = findMatchingUlicaId(items)
                var selectedUlica: Ulica? = null
                if (selectedUlicaId != null)
                    selectedUlica = findUlicaInList(items)
                if (items.size > 0 && selectedUlica != null) {
                    // Commas are removed so "Main St, 12" becomes "Main St 12"; removing the
                    // lowercase name leaves " 12", which starts with a space, so "12" is searched
                    // as a building on that street.
                    val query = searchView.query.toString().replace(",", "")
                    // Text following the chosen street name is searched as a building on that street
                    if (query.toLowerCase().trim({ it <= ' ' }).contains(selectedUlica.name.toLowerCase())
                            && query.toLowerCase().replace(selectedUlica.name!!.toLowerCase(), "").startsWith(" ")) {
                        val remains = query.toLowerCase().replace(selectedUlica.name!!.toLowerCase(), "").trim({ it <= ' ' })
                        submitTaskQuietly(PlaceSearchTask(remains, selectedUlica.idx))
                        // Returning here skips super.onTaskUpdate for this task, and the street
                        // list is not shown while the building search runs.
                        return
                    } else {
                        // The text no longer fits the fixed street, so the choice is dropped and
                        // the plain results are listed with the city row.
                        selectedUlicaId = null
                        updateSuggestions(items, true)
                    }
                } else
                    updateSuggestions(items, true)
            } else
                SnackbarUtils.showLoggedSnackbarResource(view, R.string.app_error_common)
        }
        // Place results replace the list without a city row, so an empty reply shows the empty
        // hint instead of auto-selecting the city.
        if (task is PlaceSearchTask) {
            val items = task.results
            if (items != null) {
                val list = ArrayList<IAddressListItem>()
                list.addAll(items)
                updateSuggestions(list, false)
            } else
                SnackbarUtils.showLoggedSnackbarResource(view, R.string.app_error_common)
        }
        super.onTaskUpdate(id, task)
    }

    /**
     * Returns the idx of the first StreetItem whose name matches the query without its number
     * tail, ignoring case and outer whitespace; null if none matches.
     */
    fun findMatchingUlicaId(listItems: List<IAddressListItem>): Int? {
        for (item in listItems) {
            if (item is StreetItem) {
                val ulica = item.ulicaRef
                val query = searchView.query.toString().replace(Regex(numberPattern), "")
                if (query.toLowerCase().trim({ it <= ' ' }) == ulica.name!!.toLowerCase().trim({ it <= ' ' }))
                    return ulica.idx
            }
        }
        return null
    }

    /**
     * Null when the fixed street is not among these results, which sends onTaskUpdate down the
     * plain listing path.
     */
    fun findUlicaInList(listItems: List<IAddressListItem>): Ulica? {
        for (item in listItems) {
            if (item is StreetItem) {
                val ulica = item.ulicaRef
                if (ulica.idx == selectedUlicaId)
                    return ulica
            }
        }
        return null
    }

    override fun onResume() {
        super.onResume()
        showKeyboard(searchView)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(searchView)
    }

    fun matchesSearchPattern(searchText: String): Boolean {
        // Matches the whole text: at least one character, a space, digits, then anything, so "Main
        // 12" matches but "12" and "Main" do not.
        val pattern = Pattern.compile(prefixPattern + numberPattern)
        val matcher = pattern.matcher(searchText)
        return matcher.matches()
    }

    val adapter: BaseAdapter = object : BaseAdapter() {
        override fun getCount(): Int {
            return suggestions.size
        }

        override fun getItem(position: Int): IAddressListItem {
            return suggestions[position]
        }

        override fun getItemId(position: Int): Long {
            // Positions double as ids, because the list is rebuilt on each update and keeps no
            // stable ids.
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return ListItemWidget.obtain(activity, getItem(position), convertView)
        }
    }

    private val queryListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String): Boolean {
            // Returning false leaves submit handling to SearchView; searching is driven only by
            // text changes.
            return false
        }

        override fun onQueryTextChange(newText: String): Boolean {
            runSearch(newText)
            return false
        }
    }

    companion object {
        val prefixPattern = "^.+"
        val numberPattern = "[ ][0-9]+.*$"
        /**
         * Delay in milliseconds between the last keystroke and submitting a CityAddressTask.
         */
        val searchDelay = 500
        fun create(): SuggestFragment {
            return SuggestFragment()
        }
    }

}
