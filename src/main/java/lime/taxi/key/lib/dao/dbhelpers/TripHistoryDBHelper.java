package lime.taxi.key.lib.dao.dbhelpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.HistoryTripHeader;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.base.AddressSearchProvider;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.key.lib.web.RestTaxiApi;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;

/**
 * Singleton over the triphistory table in the shared LimeTaxiDBHelper database: a row per created
 * order (keyed by refid) with its first and last address and the whole address list as JSON; the
 * end time and the trip info (JSON) are filled in when the trip ends.
 */
public class TripHistoryDBHelper {
	private static final String TABLE_NAME = "triphistory";

	private static TripHistoryDBHelper sInstance;
	private ErrorLogger logger;
	private LimeTaxiDBHelper dbHelper;
	private ObjectMapper mapper = RestTaxiApi.createObjectMapper();

	private TripHistoryDBHelper() {
		logger = ErrorLogger.getInstance();
		dbHelper = LimeTaxiDBHelper.getInstance();
	}

	public static TripHistoryDBHelper getInstance() {
		if (sInstance == null)
			sInstance = new TripHistoryDBHelper();

		return sInstance;
	}

	public void addAddressTripToHistory(ComposingOrderData orderData) {
		logger.log(true, "addAddressTripToHistory refid=" + orderData.getRefid());
		try {
			List<SerializedAddress> addresses = orderData.getAddressListSerializable();
			ContentValues values = new ContentValues();
			values.put("refid", orderData.getRefid());
			// Column names are prefix plus field: trom gives tromtype, tromidx and tromcomment.
			// idx and comment are written only for a SerializedLimeAddress.
			if (addresses.size() > 0)
				putAddress(values, "trom", addresses.get(0));
			// as in HistoryTripHeader.getAddressTo, a single address has no destination
			if (addresses.size() > 1)
				putAddress(values, "to", addresses.get(addresses.size() - 1));
			// The whole list, with middle stops, is kept as JSON, because only the first and last
			// addresses get their own columns.
			values.put("addresslist", mapper.writerFor(new TypeReference<List<SerializedAddress>>() {
			}).writeValueAsString(addresses));
			dbHelper.getWritableDatabase().insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			logger.logWithStackTrace(false, "addAddressTripToHistory error = ", e);
		}
	}

	private void putAddress(ContentValues values, String prefix, SerializedAddress address) {
		values.put(prefix + "type", address.getType());
		if (address instanceof SerializedLimeAddress) {
			values.put(prefix + "idx", ((SerializedLimeAddress) address).getIdx());
			values.put(prefix + "comment", ((SerializedLimeAddress) address).getComment());
		}
	}

	/**
	 * Marks the trip of this order as ended: its end time (now, if the order has none) and trip info.
	 */
	public void updateTripHistoryAtEndSucc(ParamRespOrderInfo orderInfo) {
		logger.log(true, "updateTripHistoryAtEndSucc refid=" + orderInfo.getRefId());
		try {
			ContentValues values = new ContentValues();
			// A missing end time becomes now, so the row passes the endtime filter of
			// getTripHistory.
			Date endtime = orderInfo.getEndtime() != null ? orderInfo.getEndtime() : new Date();
			values.put("endtime", endtime.getTime());
			values.put("tripinfo", mapper.writeValueAsString(orderInfo.getTripInfo()));
			// Rows are matched by refid. An order that was never added to history changes no row.
			dbHelper.getWritableDatabase().update(TABLE_NAME, values, "refid = ?", new String[] { orderInfo.getRefId() });
		} catch (Exception e) {
			logger.logWithStackTrace(false, "updateTripHistoryAtEndSucc error = ", e);
		}
	}

	/**
	 * The ended trips, latest first, with their addresses resolved by the current address provider.
	 */
	public List<HistoryTripHeader> getTripHistory() {
		List<HistoryTripHeader> res = new ArrayList<HistoryTripHeader>();
		AddressSearchProvider provider = OrderManager.getInstance().getSettings().getAddressProvider();
		Cursor c = null;
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// Trips whose end was never recorded are left out. endtime is epoch milliseconds, so
			// DESC puts the latest first.
			c = db.rawQuery("select refid, endtime, addresslist FROM " + TABLE_NAME
					+ " WHERE endtime is not null ORDER BY endtime DESC", null);
			while (c.moveToNext()) {
				HistoryTripHeader trip = new HistoryTripHeader();
				trip.setRefId(c.getString(0));
				trip.setEndtime(new Date(c.getLong(1)));
				// An exception on any row stops the loop. The list keeps the trips added before
				// it.
				List<SerializedAddress> addresses = mapper.readValue(c.getString(2),
						new TypeReference<List<SerializedAddress>>() {
						});
				for (SerializedAddress address : addresses) {
					// Addresses are resolved by the provider set now, which may differ from the
					// one used when the order was made.
					Address adr = provider.toAddress(address);
					trip.getAddressList().getAddressList().add(adr);
				}
				res.add(trip);
			}
		} catch (Exception e) {
			logger.logWithStackTrace(false, "getTripHistory error = ", e);
		} finally {
			if (c != null)
				c.close();
		}
		return res;
	}
}
