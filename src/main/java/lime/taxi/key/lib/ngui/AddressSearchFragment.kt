/*
 * Lets the user type an address query and pick one of the suggested matches. Typed text is trimmed
 * and, once it is long enough, sent as a street-list search after a 500 ms pause; the results fill
 * the suggestions list that the adapter shows. Picking an entry submits a resolve task.
 * onTaskUpdate receives both kinds of task: it shows results only for the latest search, and for a
 * resolved address it either moves on to the next screen or asks for more detail. pendingSearchId
 * and pendingSelectId tie submitted tasks to their results, and the handler holds at most one
 * delayed search at a time.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import lime.taxi.key.id106.R
import lime.taxi.key.lib.ngui.address.IAddressListItem
import lime.taxi.key.lib.ngui.addressitems.ServiceItem
import lime.taxi.key.lib.ngui.feedback.SnackbarUtils
import lime.taxi.key.lib.service.background.ResolveAddressTask
import lime.taxi.key.lib.service.background.StreetListTask

class AddressSearchFragment : BaseFragment() {

    /**
     * Read from a string resource in onCreateView; queries shorter than this are never scheduled,
     * and a non-integer resource makes parseInt throw.
     */
    private var minLength: Int = 0
    lateinit var imageView: ImageView
    lateinit var edSearch: SearchView
    lateinit var lvSuggestAddressList: ListView
    /**
     * Set while an address resolve is in flight; delayed searches that fire during that time do
     * nothing, and any ResolveAddressTask update clears it.
     */
    var pendingSelectId: Int? = null
        private set
    /**
     * Id of the latest street search; results from earlier searches are dropped in onTaskUpdate.
     */
    private var pendingSearchId: Int? = null
    val suggestions: ArrayList<ServiceItem> = ArrayList()
    val handler = Handler()
    // возвращает заголовок страницы
    override fun getTitle(): String {
        return services.settings.addressProvider.query.text
    }
    /**
     * Positions double as item ids, and every call reads the shared suggestions list, so
     * showSuggestions calls notifyDataSetChanged after rewriting it.
     */
    val adapter: BaseAdapter = object : BaseAdapter() {

        override fun getItem(position: Int): Any {
            return suggestionAt(position)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return ListItemWidget.obtain(activity, suggestionAt(position), convertView)

        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        fun suggestionAt(position: Int): ServiceItem {
            return suggestions[position]
        }

        override fun getCount(): Int {
            return suggestions.size
        }
    }
    private val queryListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextChange(s: String): Boolean {
            if (!TextUtils.isEmpty(handler.toString())) {
                scheduleSearch(s.trim { it <= ' ' })
                return false
            }
            return false
        }

        // Submitting searches at once with the box text, bypassing both the delay and the minimum
        // length.
        override fun onQueryTextSubmit(s: String): Boolean {
            requestSuggestions(edSearch.query.toString())
            return false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.frmsearch, container, false)
        minLength = Integer.parseInt(activity!!.resources.getString(R.string.search_min_characters))

        lvSuggestAddressList = root.findViewById<View>(R.id.address_list) as ListView
        imageView = root.findViewById<View>(R.id.imageView) as ImageView
        imageView.setImageResource(R.drawable.powered_by_google_on_white)

        lvSuggestAddressList.adapter = adapter
        lvSuggestAddressList.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                onSuggestionSelected(adapter.getItem(position) as IAddressListItem)
            }
        }


        edSearch = root.findViewById<View>(R.id.edtSearch) as SearchView
        edSearch.setIconifiedByDefault(false)
        edSearch.setOnQueryTextListener(queryListener)

        return root
    }

    override fun onResume() {
        super.onResume()

        showKeyboard(edSearch)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(edSearch)
    }

    override fun onDestroyView() {
        // A search still waiting for its delay would run for a screen that is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    fun requestSuggestions(text: String) {
        pendingSearchId = submitTaskQuietly(StreetListTask(text))
    }

    /**
     * Example: typing "Len" then "Leni" within 500 ms removes the first runnable, so only "Leni"
     * is searched.
     */
    fun scheduleSearch(query: String) {
        if (query.length >= minLength) {
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(object : Runnable {
                override fun run() {
                    if (pendingSelectId == null) {
                        requestSuggestions(query)
                    }
                }
            }, searchDelay.toLong())
        }
    }

    fun onSuggestionSelected(item: IAddressListItem) {
        // Changing the text still fires onQueryTextChange, but the search it schedules is skipped
        // while the resolve is pending; the item's name, not the shown text, is what gets
        // resolved.
        edSearch.setQuery((item as ServiceItem).cityStreet, false)
        pendingSelectId = submitTaskQuietly(ResolveAddressTask(item.name))
    }

    override fun onTaskUpdate(taskId: Int, task: Runnable) {
        if (task is StreetListTask) {
            // Only the newest search's result is shown; a null street list leaves the current
            // suggestions in place.
            if (pendingSearchId != null && taskId == pendingSearchId) {
                val result = task.streets
                if (result != null) {
                    showSuggestions(result)
                }
            }
        }

        if (task is ResolveAddressTask) {
            pendingSelectId = null
            val addressProvider = services.settings.addressProvider
            val result = task.result
            if (result != null) {
                // Anything other than a bare street is taken as a full address: completeAddress
                // gives the next screen, or null to go back along the back stack. Both paths
                // return before super.onTaskUpdate.
                if (result.kind != "street") {
                    addressProvider.address = result
                    val nextFragment = addressProvider.completeAddress()
                    if (nextFragment != null) {
                        openFragment(nextFragment)
                        return
                    } else {
                        val redirect = activity as frmRedirect
                        redirect.popBackStackTo(addressProvider.query.query)
                        return
                    }
                } else {
                    // A street alone is not enough: city "Moscow" and street "Tverskaya" put
                    // "Moscow, Tverskaya, " in the box for the user to finish, which in turn
                    // schedules a new search.
                    edSearch.setQuery(result.city + ", " + result.street + ", ", false)
                    edSearch.requestFocus()
                    SnackbarUtils.showSnackbarResource(view, R.string.suggest_please_specify_request)
                }


            } else {
                SnackbarUtils.showLoggedSnackbarResource(view, R.string.suggest_please_specify_request)
            }
        }
        super.onTaskUpdate(taskId, task)
    }

    /**
     * Clears before adding so that a null result empties the list; it scrolls to the top only when
     * there are rows.
     */
    fun showSuggestions(result: List<ServiceItem>?) {
        suggestions.clear()
        if (result != null) {
            suggestions.addAll(result)
        }
        if (!suggestions.isEmpty()) {
            lvSuggestAddressList.smoothScrollToPositionFromTop(0, 0, 0)
        }
        adapter.notifyDataSetChanged()
    }

    companion object {

        // задержка перед запросом подсказок, мс
        private val searchDelay = 500

        fun create(): AddressSearchFragment {
            return AddressSearchFragment()
        }
    }
}
