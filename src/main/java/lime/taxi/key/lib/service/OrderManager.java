/*
 * Holds one process-wide object that sends the taxi client's server requests and passes the
 * results into a StateManager that drives the order screens. setUpWithContext (through initialize)
 * must run first, because it sets the context, Settings, the REST client and the card client that
 * almost every method reads. Most request methods are synchronous, retry inside sleep loops and
 * block the calling thread for seconds. Async variants push that work onto the cached executor or
 * a new thread. After start, two background loops poll the server: OrderUpdateLoop every 40
 * seconds while an order is in an OrderStatusState, and TrackDataLoop every 10 seconds while a
 * trip is in progress.
 */
package lime.taxi.key.lib.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.dao.UserInfo;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.key.lib.dao.dbhelpers.TripHistoryDBHelper;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.AddressSearchParams;
import lime.taxi.key.lib.ngui.address.CustomAddress;
import lime.taxi.key.lib.ngui.address.GoogleAddressModel;
import lime.taxi.key.lib.ngui.address.NamedAddress;
import lime.taxi.key.lib.ngui.address.PlaceAddress;
import lime.taxi.key.lib.ngui.address.YandexAddressModel;
import lime.taxi.key.lib.ngui.address.base.AddressHistoryStore;
import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.service.state.InProgressState;
import lime.taxi.key.lib.service.state.OrderBaseState;
import lime.taxi.key.lib.service.state.OrderState;
import lime.taxi.key.lib.service.state.OrderStatusState;
import lime.taxi.key.lib.service.state.StateChangeListener;
import lime.taxi.key.lib.service.state.StateManager;
import lime.taxi.key.lib.updater.LimeSendLogReceiver;
import lime.taxi.key.lib.updater.LimeUpdateAddressReceiver;
import lime.taxi.key.lib.util.AlarmPlayer;
import lime.taxi.key.lib.util.DateSerializer;
import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.key.lib.util.LruCache;
import lime.taxi.key.lib.util.ReflectUtil;
import lime.taxi.key.lib.web.OrderImageApi;
import lime.taxi.key.lib.web.RegisterCardSBRFResp;
import lime.taxi.key.lib.web.RestTaxiApi;
import lime.taxi.key.lib.web.SbrfCardService;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ITaxiClientAPI;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqAutoImage;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindDelete;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindPay;
import lime.taxi.taxiclient.webAPIv2.ParamReqCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderCreate;
import lime.taxi.taxiclient.webAPIv2.ParamReqRateAuto;
import lime.taxi.taxiclient.webAPIv2.ParamReqRegisterAsFriend;
import lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin;
import lime.taxi.taxiclient.webAPIv2.ParamReqTrackData;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateClientInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespAddressData;
import lime.taxi.taxiclient.webAPIv2.ParamRespCardBinds;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespPayCardBind;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;
import lime.taxi.taxiclient.webAPIv2.TripInfo;
import lime.taxi.taxiclient.webAPIv2.err.NeedReloginError;

/**
 * Класс для работы с сервером.
 */
public class OrderManager {

	/**
	 * Volatile so the double-checked locking in getInstance sees a fully built object from any
	 * thread.
	 */
	private volatile static OrderManager instance;
	
	/**
	 * Written only through setAddressBaseUpdating and read only through isAddressBaseUpdating.
	 * Nothing else in this class consults it.
	 */
	private boolean addressBaseUpdating = false;
	/**
	 * Created in setUpWithContext and null before then. It supplies the auth record, the current
	 * config and district, the card bindings and the user info that nearly every request builder
	 * reads.
	 */
	private Settings settings;
	private AnalyticsTracker analyticsTracker;
	/**
	 * Built as a RestTaxiApi over the two server URLs from settings. getApiClient returns it as
	 * ITaxiClientAPI, so OrderImageApi is a subtype of that interface.
	 */
	private OrderImageApi apiClient;
	private SbrfCardService webClient;
	private Context context;
	/**
	 * The same logger is installed as the default uncaught-exception handler in setUpWithContext.
	 */
	private ErrorLogger logger = ErrorLogger.getInstance();
	/**
	 * lastLocationNanos holds System.nanoTime at the moment a fix was accepted, not the fix's own
	 * time. getLastLocation ages the fix against this acceptance moment.
	 */
	private Location lastLocation;
	private long lastLocationNanos = 0;

	/**
	 * Guards orderService, which is written in setOrderService and read in stop, possibly from
	 * different threads.
	 */
	private Object orderLock = new Object();
	private OrderService orderService;
	// each image load runs on its own thread, so the map is synchronized
	private Map<String, byte[]> imageCache = Collections.synchronizedMap(new HashMap<String, byte[]>());
	// кеш картинок авто
	Map<Integer, byte[]> orderImageCache =  Collections.synchronizedMap(new LruCache<Integer, byte[]>(50));
	/**
	 * Chosen by loadAutoImage: picture type 1 goes to orderImageCache with room for 50 entries,
	 * and every other type goes here with room for 10.
	 */
	Map<Integer, byte[]> autoImageCache =  Collections.synchronizedMap(new LruCache<Integer, byte[]>(10));

	/**
	 * Holds the current order state and order. orderStateListener is attached to it in
	 * setUpWithContext.
	 */
	private StateManager orderState = new StateManager();
	
	/**
	 * Returns the shared synchronized map itself. Single get and put calls are synchronized, but
	 * iterating it needs a synchronized block on the map.
	 */
	public Map<Integer, byte[]> getOrderImageCache() {
		return orderImageCache;
	}

	public Map<Integer, byte[]> getAutoImageCache() {
		return autoImageCache;
	}

	private ThreadFactory threadFactory = new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r);
			t.setUncaughtExceptionHandler(logger);
			t.setName(r.getClass().getName());
			return t;
		}
	};

	/**
	 * Runs refreshOrderState, rateOrder, confirmAutoArrivedAsync and TrackDataLoop. TrackDataLoop
	 * keeps one pooled thread busy for as long as it stays current.
	 */
	private Executor executor = Executors.newCachedThreadPool();

	public Executor getExecutor() {
		return executor;
	}
	
	/**
	 * A single thread runs OrderUpdateLoop, so two order updates never run at the same time.
	 * scheduleUpdateLoop empties its queue before adding a run.
	 */
	private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);

	/**
	 * Private so that instances come only from getInstance.
	 */
	private OrderManager() {
		logger.init();
	}

	/**
	 * Reads the volatile field once into a local on the fast path. The second null check inside
	 * the lock stops two threads from each building an instance.
	 */
	public static OrderManager getInstance() {
		OrderManager localInstance = instance;
		if (localInstance == null) {
			synchronized (OrderManager.class) {
				// Another thread is waiting for lock
				localInstance = instance;
				if (localInstance == null) {
					instance = localInstance = new OrderManager();
				}
			}
		}
		return localInstance;
	}

	/**
	 * Needs setUpWithContext to have set context. Fresh loop objects replace the old ones, and any
	 * loop still running sees that it is no longer current (identity check on updateLoop or
	 * trackLoop) and ends. Only the track loop starts here. The update loop first runs when
	 * scheduleUpdateLoop is called.
	 */
	public void start(){
		logger.init();
		android.support.v4.content.ContextCompat.startForegroundService(context, new Intent(ClientApplication.getInstance(),OrderService.class));
		updateLoop = new OrderUpdateLoop();
		trackLoop = new TrackDataLoop();
		getExecutor().execute(trackLoop);
	}


	/**
	 * Clearing both loop fields makes running loops exit at their next check, and it turns
	 * scheduleUpdateLoop into a no-op until start runs again.
	 */
	public void stop(){
		logger.init();
		synchronized (orderLock) {
			if (orderService != null) {
				orderService.stopOrderService();
			}
		}
		updateLoop = null;
		trackLoop = null;
	}


	public ITaxiClientAPI getApiClient() {
		return this.apiClient;
	}

	public void initialize(ClientApplication context) {
		setUpWithContext(context);
	}

	/**
	 * Order matters here. context must be set before AnalyticsTracker, Settings and scheduleAlarms
	 * use it, and settings must exist before the server URLs are read from it for the REST client.
	 */
	private void setUpWithContext(Context context) {
		logger.info("initializeWithContext");
		this.context = context;
		analyticsTracker = new AnalyticsTracker(context.getString(R.string.config_app_google_analytic_id), context);
		this.settings = new Settings(context);
		Thread.setDefaultUncaughtExceptionHandler(this.logger);
		this.logger.log(false, "Starting SESSION...");
		scheduleAlarms();
		this.apiClient = new RestTaxiApi(new String[]{settings.getServerURL1(), settings.getServerURL2()});
		this.webClient = new SbrfCardService();

		getOrderState().addListener(this.orderStateListener);
	}

	/**
	 * Work runs on the executor because checkConfig blocks for up to three attempts. Card bindings
	 * are reloaded and the composing order is notified only when a config was fetched and saved.
	 */
	public void refreshOrderState(){
		getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				if (checkConfig()) {
					readCardBindList();
					getOrderState().composingState.getComposingOrder().notifyComposingOrderDataChanged();
				}
			}
		});
	};

	/**
	 * The activity is started from the Application context, not an Activity, and Android requires
	 * FLAG_ACTIVITY_NEW_TASK for that. CLEAR_TOP with SINGLE_TOP reuses an existing frmRedirect at
	 * the top of its task instead of stacking a new copy.
	 */
	public void openRedirectActivity() {
		Intent startMain = new Intent(ClientApplication.getInstance(), frmRedirect.class);

		/** FLAG_ACTIVITY_NEW_TASK Это чтоб он основным пришел */
		startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		ClientApplication.getInstance().startActivity(startMain);
	}
	
	/**
	 * Runs on every state transition, so each change brings frmRedirect to the front. Alarms are
	 * rescheduled only on a real exit from restoreState, not on a restore-to-restore transition.
	 */
	StateChangeListener orderStateListener = new StateChangeListener() {
		@Override
		public void onStateChanged(OrderState fromState, OrderState toState) {
			// если вышли из состояния "restore", то заново ставим таймеры
			if (fromState == orderState.restoreState) {
				if(toState != (orderState.restoreState)){
					scheduleAlarms();					
				}
			}
			/**
			 * Перезапустить активность
			 */
			openRedirectActivity();
		}
	};

	/**
	 * Live fixes from the location provider go straight to updateLastLocation, skipping the
	 * five-minute freshness test that updateLastKnownLocation applies. The other callbacks are
	 * deliberately empty.
	 */
	LocationListener locationListener = new LocationListener() {
		
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
		
		@Override
		public void onProviderEnabled(String provider) {

		}
		
		@Override
		public void onProviderDisabled(String provider) {

		}
		
		@Override
		public void onLocationChanged(Location location) {
			OrderManager.this.updateLastLocation(location);
		}
	};
	
	public LocationListener getLocationListener(){
		return this.locationListener;
	}
	
	/**
	 * Intended for cached fixes. A fix counts as fresh when it is under five minutes old, measured
	 * in elapsed-realtime nanoseconds when both reflected methods exist and in wall-clock
	 * milliseconds otherwise. For example, a fix taken 4 minutes ago gives a difference of
	 * 240,000,000,000 ns, which is below 300,000,000,000. A fresh fix must still pass
	 * isBetterLocation before it is stored.
	 */
	public void updateLastKnownLocation(Location newloc) {
		logger.info("try updateLastKnownLocation newloc=" + newloc);
		if (newloc != null) {
			boolean isGoodLocation = false;

			// Методы могут отсутствовать, поэтому ищем их через рефлексию.
			Method locNanosMethod = ReflectUtil.findMethodOfObject(newloc, "getElapsedRealtimeNanos");
			Method sysNanosMethod = ReflectUtil.findMethodByName(SystemClock.class, "elapsedRealtimeNanos");

			if (locNanosMethod == null || sysNanosMethod == null) {

				// не можем узнать точнее, поэтому считаем, что если не
				// пять минут просрочена, то ок.
				logger.info("try updateLastKnownLoaction Math.abs(System.currentTimeMillis() - loc.getTime())=" + Math.abs(System.currentTimeMillis()
						- newloc.getTime()));

				// Math.abs also accepts a fix stamped up to five minutes in the future, as happens
				// with clock skew. 1000 * 60 * 5 is 300,000 ms.
				isGoodLocation = Math.abs(System.currentTimeMillis() - newloc.getTime()) < 1000 * 60 * 5;
			} else {
				long sysNanos = (Long) ReflectUtil.invokeMethodOrDefault(null,
						sysNanosMethod, 0);
				logger.info("try updateLastKnownLoaction sysNanos=" + sysNanos);

				long locNanos = (Long) ReflectUtil.invokeMethodOrDefault(newloc,
						locNanosMethod, 0);
				logger.info("try updateLastKnownLoaction locNanos=" + locNanos);
				logger.info("try updateLastKnownLoaction Math.abs(locNanos-sysNanos)=" + Math.abs(locNanos - sysNanos));

				isGoodLocation = Math.abs(locNanos - sysNanos) < 300000000000L; // - это 5 минут
			}

			logger.info("try updateLastKnownLoaction isGoodLocation=" + isGoodLocation);

			if (isGoodLocation) {
				updateLastLocation(newloc);
			}
		}
	}

	/**
	 * A fix is stored only if it beats the stored one, and the acceptance moment is recorded for
	 * the two-minute age limit in getLastLocation.
	 */
	public void updateLastLocation(Location newloc) {
		logger.info("try updateLastLocation newloc=" + newloc);
		if (newloc != null && isBetterLocation(newloc, this.lastLocation)) {
			logger.info("setLastLocation loc=" + newloc);
			lastLocationNanos = System.nanoTime();
			lastLocation = newloc;
		}
	}

	/** Determines whether one Location reading is better than the current Location fix
	 * @param location  The new Location that you want to evaluate
	 * @param currentBestLocation  The current Location fix, to which you want to compare the new one
	 */
	private boolean isBetterLocation(Location location, Location currentBestLocation) {
		boolean isBetterLocation = true; // Если текущей нет, новая лучше
		if (currentBestLocation != null) {
			// Check whether the new location fix is newer or older
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			boolean isSignificantlyNewer = timeDelta > 1000 * 60 * 2; // 2 минуты.
			boolean isSignificantlyOlder = timeDelta < -1000 * 60 * 2; // 2 минуты.
			boolean isNewer = timeDelta > 0;


			// Если местоположение значительно -> новее
			if (isSignificantlyNewer) {
				isBetterLocation = true;
				// Если местоположение значительно -> старее
			} else if (isSignificantlyOlder) {
				isBetterLocation = false;
			} else {
				// Проверяем точность местоположения.
				int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());

				// track, является ли новая локация менее точной.
				boolean isLessAccurate = accuracyDelta > 0;
				// Track, является ли новая локация более точной
				boolean isMoreAccurate = accuracyDelta < 0;
				boolean isSignificantlyLessAccurate = accuracyDelta > 200;

				// Check if the old and new location are from the same provider
				// Проверьте, были ли старые и новые местоположения получены от одного провайдера.
				boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

				// Determine location quality using a combination of timeliness and accuracy
				// определение качества с помощью сочетания актуальности и точности
				if (isMoreAccurate) {
					isBetterLocation = true;
				} else if (isNewer && !isLessAccurate) {
					isBetterLocation = true;
				} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
					isBetterLocation = true;
				} else {
					isBetterLocation = false;
				}
			}
		}
		return isBetterLocation;
	}

	/** Checks whether two providers are the same */
	private boolean isSameProvider(String provider1, String provider2) {
		if (provider1 == null) {
			return provider2 == null;
		}
		return provider1.equals(provider2);
	}

	/**
	 * @return Возвращает последнее местоположение. Если оно слишком старое - то возвращает null.
	 */
	public Location getLastLocation() {
		long age = (System.nanoTime() - this.lastLocationNanos) / 1000000000;
		logger.info("getLastLocation age=" + age);
		if (age > 120) {
			logger.info("getLastLocation null");
			return null;
		} else {
			return lastLocation;
		}
	}

	/**
	 * FLAG_CANCEL_CURRENT together with the explicit cancel replaces any alarm set earlier, so
	 * repeated calls keep one address-base alarm. The first run falls 6 to 13 whole hours from
	 * now, because (int)(Math.random() * 8) yields 0 to 7. After that it repeats every 104,400,000
	 * ms.
	 */
	private void scheduleAlarms() {
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		final Intent intent = new Intent(context, LimeUpdateAddressReceiver.class);
		final PendingIntent pending = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT);
		mgr.cancel(pending);

		final Calendar c = Calendar.getInstance();

		int plusHours = (int) (Math.random() * 8) + 6; // От 6 до 13
		c.add(Calendar.HOUR_OF_DAY, plusHours);

		this.logger.log(true, "set timer to load AdressBase = " + c.getTime());
		// каждые 29 часов
		mgr.setRepeating(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(),
				104400000L, pending);

		// The log upload is a one-shot alarm set only when the logging resource flag is true.
		// (int)(Math.random() * 2) yields 0 or 1, which gives 3 or 4 hours.
		if (context.getResources().getBoolean(R.bool.logging)) {
			// отсылаем лог
			final Intent sendLogIntent = new Intent(context,
					LimeSendLogReceiver.class);
			final PendingIntent sendLogPending = PendingIntent.getBroadcast(context,
					0, sendLogIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			mgr.cancel(sendLogPending);
			final Calendar sendLogTime = Calendar.getInstance();

			plusHours = (int) (Math.random() * 2) + 3; // От 3 до 4
			sendLogTime.add(Calendar.HOUR_OF_DAY, plusHours);

			this.logger.log(true, "set timer to sendlog = " + sendLogTime.getTime());
			mgr.set(AlarmManager.RTC_WAKEUP, sendLogTime.getTimeInMillis(), sendLogPending);

		}
	}

	public Settings getSettings() {
		return settings;
	}

	public SbrfCardService getWebClient() {
		return webClient;
	}

	public String getOrderImageUrl(String refId) {
		return apiClient.getOrderImageUrl(refId);
	}
	
	/**
	 * Отменить старый таск и поставить новый.
	 */
	public void scheduleUpdateLoop(long millis) {
		if (updateLoop != null) {
			scheduler.getQueue().clear();
			scheduler.schedule(updateLoop, millis, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * The loops compare themselves with these fields by identity to decide whether they are still
	 * current.
	 */
	OrderUpdateLoop updateLoop = null;
	TrackDataLoop trackLoop = null;

	/**
	 * Запросить пинкод с сервера
	 * 
	 * @return null в случае ошибки
	 */
	public ParamRespSucces requestPin(String phone) {
		this.logger.info("requestpin start");

		ParamRespSucces res = null;
		ParamReqRequestPin paramReq = new ParamReqRequestPin(phone,
				this.getSettings().getCurrentConfig().getDistrictInfo().getIdx());

		try {
			res = this.getApiClient().requestPin(paramReq);
		} catch (Exception e) {

		}
		this.logger.info("requestpin res\t=" + res);
		return res;
	}

	/**
	 * Проверить пинкод
	 * 
	 * @return null в случае ошибки
	 */
	public ParamRespSucces registerUser(String phone, String pincode) {
		ParamRespSucces res = null;
		this.logger.info("start register");

		ParamReqAuthRec paramReq = new ParamReqAuthRec(phone, pincode,
				this.getSettings().getCurrentConfig().getDistrictInfo()
						.getIdx(), this.getSettings().getDeviceid(), this
						.getSettings().getAccountName(),
				this.getSettings().getDeviceModel());
		try {
			res = this.getApiClient().registerPin(paramReq);

		} catch (Exception e) {

		}
		this.logger.info("res=" + res);

		return res;

	}

	/**
	 * Поиск ближайшего адреса из истории в пределах указанного радиуса.
	 * Из подходящих по расстоянию выбирается ближайший; после того как
	 * одна точка уже найдена, заменить её может только точка с именем.
	 * @param lat
	 * @param lon
	 * @param radiusKM
	 * @return найденный адрес или null
	 */
	public Address findClosestAddress(double lat, double lon, double radiusKM) {
		Address resAddr = null;
		logger.log(true, "start getClosestLastObj for latitude=" + lat + " , longitude=" + lon + ", rangeKM=" + radiusKM);
		List<AddressSearchParams> hist = AddressHistoryStore.getInstance().loadHistory();
		if (hist != null && hist.size() > 0) {
			logger.log(true, "hist.size=" + hist.size());
			double resDistance = -1;
			for (AddressSearchParams addr : hist) {
				double curr = Math.abs(BaseAddress.getRange(lat, lon, addr.getAddress().getPoint().getLat(),
						addr.getAddress().getPoint().getLon()));
				boolean isNamed = false;
				// "Named" means: a NamedAddress with a name or a PlaceAddress, a Yandex or Google
				// model with a comment, or any CustomAddress. Every other type counts as unnamed.
				if (addr.getAddress() instanceof NamedAddress) {
					isNamed = (((NamedAddress) addr.getAddress()).hasName()) || (addr.getAddress() instanceof PlaceAddress);;
				} else if (addr.getAddress() instanceof YandexAddressModel) {
					isNamed = ((YandexAddressModel) addr.getAddress()).hasComment();
				} else if (addr.getAddress() instanceof GoogleAddressModel) {
					isNamed = ((GoogleAddressModel) addr.getAddress()).hasComment();
				} else if (addr.getAddress() instanceof CustomAddress) {
					isNamed = true;
				}

				/**Ищем минимальное расстояние */
				if ((curr >= 0) && // если расстояние неотрицательное
						(resDistance<0 || curr <= resDistance) && // Если ничего не найдено или меньше найденного 
								curr <= radiusKM && // попадающий в изначально выбранный радиус
								(resAddr==null || isNamed) // первая найденная точка или точка с именем
										) {
					resDistance = curr;
					resAddr = addr.getAddress();
					logger.log(true, "save point");
				}
			}
		}
		return resAddr;
	}

	/**
	 * Обертка для {@link AlarmPlayer#startAlarm(int, Context)}.
	 * @param times  Сколько раз повторить звук.
	 */
	public void notifyUser(int times) {
		AlarmPlayer.startAlarm(times, context);
	}

	/**
	 * Written under orderLock so that stop sees the service set here.
	 */
	public void setOrderService(OrderService orderService) {
		synchronized (orderLock) {
			this.orderService = orderService;
		}
	}

	/**
	 * Загрузить адрессбейз с сервера.
	 * 
	 * Если что-то не получилось, то возвращается false
	 */
	public boolean loadAddressBase(ParamRespConfig conf) {
		boolean res = false;
		try {
			ParamRespAddressData addr = this.getApiClient().getAddressBase(
					conf.getDistrictInfo().getIdx());
			if (addr != null) {
				res = this.settings.setAndSaveAddressBaseAndConfig(conf, addr);
			} else {
				res = false;
			}
		} catch (Exception e) {
			this.logger.error("Error loading addressbase", e);
		}

		return res;
	}

	/**
	 * статус заказа и вся инфа, которая относится к заказу
	 */
	public StateManager getOrderState() {
		return orderState;
	}


	/**
	 * The broadcast is local to this app's process. The action is the given string, and each map
	 * entry becomes a string extra.
	 */
	private void sendBroadcast(String ins, HashMap<String, String> params) {
		final Intent mIntent = new Intent(ins);
		if (params != null) {
			for (Iterator<Map.Entry<String, String>> iterator = params.entrySet()
					.iterator(); iterator.hasNext();) {
				Map.Entry<String, String> curr = iterator.next();
				mIntent.putExtra(curr.getKey(), curr.getValue());
			}

		}
		// Send broadcast
		android.support.v4.content.LocalBroadcastManager
				.getInstance(ClientApplication.getInstance()).sendBroadcast(mIntent);
	}
	/**
	 * Сообщить, что картинка авто загружена
	 */
	public void sendAutoImageLoadedBroadcast() {
		sendBroadcast("AutoImageLoaded", null);
	}

	/**
	 * Creates an order aimed at one particular car. It polls the order every 2 s, up to 150 times
	 * (about 5 minutes), until it leaves STATE_SEARCHINGAUTO. On STATE_FOUNDAUTO it tries to
	 * approve up to 5 times, 1 s apart. A null return means the order went into orderState.
	 * Otherwise the result carries the outcome and message. It blocks the caller throughout.
	 */
	public ParamRespSucces createAndConfirmOrder(ComposingOrderData orderData) {
		if (orderData.getToAutoId() == null) {
			throw new IllegalArgumentException("orderData.toAutoId must not be null");
		}

		long cost = (orderData.getEstimCostInfo() != null) ? (long) orderData.getEstimCostInfo().getCost() : 0;
		getAnalyticsTracker().trackOrderCreateSubmit(cost, false);
		ParamRespSucces result = OrderManager.getInstance().createOrder(orderData);
		ParamRespOrderInfo orderInfo = null;
		if (result.isSuccess()) {
			final int numTry = 150;
			for (int i = 0; i < numTry; i++) {
				orderInfo = getOrderInfo(orderData.getRefid());
				// Polling stops on any state other than searching, not only on FOUNDAUTO. A null
				// reply counts as "still searching".
				if (orderInfo != null && orderInfo.getState() != ParamRespOrderInfo.STATE_SEARCHINGAUTO) {
					break;
				}
				// Повторить попытку.
				orderInfo = null;
				try {
					Thread.sleep(2 * 1000);
				} catch (Exception e) {
				}
			}

			boolean needsApproval =
					orderInfo != null &&
							(orderInfo.getState() == ParamRespOrderInfo.STATE_FOUNDAUTO);
			if (needsApproval) {
				final int numApproveTries = 5;
				for (int i = 0; i < numApproveTries; i++) {
					// A successful approve sets the local state to arriving without asking the
					// server. After a failed approve, the server state is read, and arriving,
					// arrived or on-the-go also count as confirmed.
					if (approveOrder(orderData.getRefid())) {
						orderInfo.setState(ParamRespOrderInfo.STATE_AUTOARRIVING);
						notifyUser(1);
						break;
					} else {
						orderInfo = getOrderInfo(orderData.getRefid());
						if (orderInfo != null
								&& (orderInfo.getState() == ParamRespOrderInfo.STATE_AUTOARRIVING || orderInfo.getState() == ParamRespOrderInfo.STATE_AUTOARRIVED || orderInfo.getState() == ParamRespOrderInfo.STATE_AUTOONTHEGO)) {
							notifyUser(1);
							break;
						}
					}
					orderInfo = null;
					try {
						Thread.sleep(1000);
					} catch (Exception e) {
					}
				}

				// Here orderInfo is null only when all 5 tries failed, because a successful exit
				// breaks out before the reset to null below.
				if (orderInfo == null) {
					result.setMsg(context.getString(R.string.app_error_common));
					result.setSuccess(false);
				} else if (orderInfo.getState() == ParamRespOrderInfo.STATE_ENDCANCEL_BYOFFERTOAUTO) {
					// Ничего не делаем. Это не ошибка.
				} else {
					result.setMsg(context.getString(R.string.autoconfirm_success));
					result.setSuccess(false);
				}
			}  else if ( (orderInfo != null &&  orderInfo.getState() == ParamRespOrderInfo.STATE_ENDCANCEL_BYOFFERTOAUTO)) {
				// Ничего не делаем. Это не ошибка.
			} else {
				result.setMsg(context.getString(R.string.app_error_common));
				result.setSuccess(false);
			}

		} else {
			// Keeps the server's own message but forces success to false.
			result.setMsg(result.getMsg());
			result.setSuccess(false);

		}

		// A cancel-by-offer leaves result successful, so it is reported as "driver busy". Every
		// other null or cancelled case reports the stored message. A live order is handed to
		// orderState, and null is returned to mean success.
		if (orderInfo == null || orderInfo.getState() == ParamRespOrderInfo.STATE_ENDCANCEL_BYOFFERTOAUTO) {
			if (result.isSuccess()) {
				getAnalyticsTracker().trackOrderCreateFail("Водитель занят", cost);
			} else {
				getAnalyticsTracker().trackOrderCreateFail(result.getMsg(), cost);
			}
		} else {
			getAnalyticsTracker().trackOrderCreateSuccess(cost);
			orderState.onOrderCreated(orderInfo);
			result = null;
		}
		return result;
	}


	/**
	 * Manual orders have no target car, so orderState receives no order info (null) and no polling
	 * happens here.
	 */
	public ParamRespSucces createOrderManual(ComposingOrderData orderData) {
		if (orderData.getToAutoId() != null) {
			throw new IllegalArgumentException("orderData.toAutoId must be null");
		}

		long cost = (orderData.getEstimCostInfo() != null) ? (long) orderData.getEstimCostInfo().getCost() : 0;
		getAnalyticsTracker().trackOrderCreateSubmit(cost, true);
        ParamRespSucces result = this.createOrder(orderData);
        if (result.isSuccess()) {
			getAnalyticsTracker().trackOrderCreateSuccess(cost);
        } else {
			getAnalyticsTracker().trackOrderCreateFail(result.getMsg(), cost);
        }
        if (result.isSuccess()) {
			orderState.onOrderCreated(null);
        }
        return result;
    }
	
    /**
	 * Отправить на сервер параметры для заказа. Делается до трёх попыток.
	 * 
	 * @return ответ сервера; если ответа нет - неуспешный результат с общим
	 *         сообщением об ошибке.
	 */
	private ParamRespSucces createOrder(ComposingOrderData orderData) {
		ParamRespSucces res = null;
		logger.init();
		logger.info("start createOrder");


		// The auth record is attached here, so the composing data does not need to carry it.
		ParamReqOrderCreate paramreq = orderData.asParamReqOrderCreate();
		paramreq.setAuthrec(getSettings().getAuthRec());

		logger.info("param=" + paramreq);
		final int numtry = 3;
		for (int i = 0; i < numtry; i++) {
			logger.info("attempt " + i);
			try {

				res = this.getApiClient().createOrder(paramreq);

				logger.info("attempt res = " + res);
				break;
			} catch (WrongAPIProtocolVersionException ex) {
				logger.error("Error sending create order request!", ex);
				res = null;
				getOrderState().goIdle();
				break;
			} catch (Exception e) {
				logger.error("Error sending create order request!", e);
			}
			try {
				Thread.sleep(1 * 1000);
			} catch (InterruptedException e) {
				// nothing to do
			}
		}

		if (res == null) {
			res = new ParamRespSucces(
					false,
                    context.getString(R.string.app_error_common));
		}

		return res;
	}

	/**
	 * Запросить информацию о заказе.
	 * 
	 * @return null при ошибке или если состояние заказа 0.
	 */
    public ParamRespOrderInfo getOrderInfo(String refId) {
        try {
            return fetchCurrentOrderInfo(refId);
        } catch (Exception e) {
            logger.logWithStackTrace(false, "Error requesting order info!",
                    e);
        }
        return null;
	}

	/**
	 * Lets exceptions through, which OrderUpdateLoop relies on to count connection errors. A reply
	 * in STATE_UNKNOWN is turned into null.
	 */
	public ParamRespOrderInfo fetchCurrentOrderInfo(String refId) {
		ParamReqOrderAction paramreq = new ParamReqOrderAction();
		paramreq.setAuthrec(getSettings().getAuthRec());
		paramreq.setRefid(refId);
        ParamRespOrderInfo result = getApiClient().getCurrentOrderInfo(paramreq);
        return result != null && result.getState() != ParamRespOrderInfo.STATE_UNKNOWN ? result : null;
	}

	/**
	 * The timestamp is sent as the start point for the track data request.
	 */
	public ParamRespTrackData getTrackData(String refId, Long timeStamp) {
		ParamReqTrackData req = new ParamReqTrackData();
		req.setAuthrec(this.getSettings().getAuthRec());
		req.setRefId(refId);
        req.setStarttimestamp(timeStamp);

		return this.getApiClient().getTrackData(req);
	}

	/**
	 * Runs on the executor so the caller does not wait for the network.
	 */
	public void rateOrder(final int rate, final String refId,final String comment) {
		getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				sendRating(rate, refId, comment);
			}
		});
    }


	/**
	 * Отправить на сервер оценку.
	 * 
	 * Всегда пишет в лог.
	 * 
	 * Работает синхронно.
	 * 
	 * @param rate
	 *            оценка.
	 * @param refid
	 * @param comment
	 */
	public void sendRating(int rate, String refid, String comment) {

		logger.init();
		logger.log(true, "start rateauto");
		getAnalyticsTracker().trackOrderRate(rate);
		ParamReqRateAuto param = new ParamReqRateAuto();
		param.setAuthrec(this.getSettings().getAuthRec());
		param.setRefid(refid);
		param.setRating(rate);
		param.setCommentTrip(comment);
		ParamRespSucces res = this.getApiClient().rateAuto(param);
		logger.log(true, "end rateauto res=" + res);

	}

	/**
	 * Загрузить районы с сервера.
	 * 
	 * Если задан фильтр config_filterby_idxs, то оставляются только
	 * перечисленные в нём районы (номера или диапазоны через "-").
	 * 
	 * @return null, если загрузить не удалось.
	 */
	public ParamRespDistricts getDistricts() {
		ParamRespDistricts res = null;
		final int numtry = 3;
		for (int i = 0; i < numtry; i++) {
			logger.info("attempt " + i);
			try {
				res = this.getApiClient().getDistricts();
				logger.info("attempt res = " + res);
				String districts = context.getResources().getString(
						R.string.config_filterby_idxs);
				if (res != null && !TextUtils.isEmpty(districts)) {
					String[] parts = districts.split(",");
					Iterator<DistrictInfo> iterator = res.getDistrictList()
							.iterator();
					while (iterator.hasNext()) {
						DistrictInfo curr = iterator.next();
						boolean leave = false;
						for (String string : parts) {
							if (string.contains("-")) {
								String[] rangePair = string.split("-");
								if (curr.getIdx() >= Integer
										.parseInt(rangePair[0])
										&& curr.getIdx() <= Integer
												.parseInt(rangePair[1])) {
									leave = true;
									break;
								}

							} else {
								if (curr.getIdx() == Integer.parseInt(string)) {
									leave = true;
									break;
								}
							}
						}
						if (!leave) {
							iterator.remove();
						}
					}
				}

				break;
            } catch (WrongAPIProtocolVersionException ex) {
                logger.error("Error checking version", ex);
                res = null;
                getOrderState().goIdle();
                break;
            } catch (Exception e) {
                logger.error("Error requesting districts", e);
                res = null;
			}
			try {
				Thread.sleep(1 * 1000);
			} catch (InterruptedException e) {
				// nothing to do
			}
		}

		return res;
	}

	/**
	 * Uses an auth record with only the district index and empty phone, pin and device fields, so
	 * the config is fetched for the chosen district.
	 */
	public boolean checkDistrict(DistrictInfo district) {
		return checkConfigWithAuth(new ParamReqAuthRec("", "", district.getIdx(), "", "", ""));
	}

	/**
	 * Проверить конфиг с сохраненными данными клиента.
	 *
	 * @see #checkConfigWithAuth(ParamReqAuthRec)
     */
	public boolean checkConfig(){
		return checkConfigWithAuth(getSettings().getAuthRec());
	}

	/**
	 * Проверить настройки для района.
	 * 
	 * Если загружено успешно, то сохраняет конфиг через {@link Settings#setAndSaveCurrentConfig(ParamRespConfig)}.
	 *
	 * @param authRec
     * @return true, если конфиг получен и сохранен
     */
	public boolean checkConfigWithAuth(ParamReqAuthRec authRec) {
        boolean result = false;

        final int numtry = 3;
		for (int i = 0; i < numtry; i++) {
			logger.info("attempt " + i);
			try {
				ParamRespConfig config = getApiClient().getConfig(authRec);

                logger.info("attempt res = " + config);
                // The stored hash stays that of the loaded address base: only a base load changes it.
                if (config != null) config.setAddressBase_md5hash(getSettings().getCurrentConfig().getAddressBase_md5hash());
                // сохраняем полученный конфиг
                getSettings().setAndSaveCurrentConfig(config);
                result = true;
                break;
            } catch (WrongAPIProtocolVersionException ex) {
                logger.error("Error checking version", ex);
                result = false;
                getOrderState().goIdle();
                break;
            } catch (Exception e) {
                logger.error("Error requesting config", e);
			}
			try {
				Thread.sleep(1 * 1000);
			} catch (InterruptedException e) {
				// nothing to do
			}
		}
		return result;
	}

	/**
	 * Отменить заказ. Повторяет попытки в течение 10 секунд.
	 * 
	 * @return true, если заказ отменен
	 * */
	public boolean cancelOrder() {

		logger.info("start cancelOrder");

		boolean result = false;

		ParamReqOrderAction paramreq = new ParamReqOrderAction();
		paramreq.setAuthrec(this.getSettings().getAuthRec());
		paramreq.setRefid(getOrderState().getCurrentOrder().getRefId());
		logger.info("param=" + paramreq);


		// lock_num_try_сondition
		final long startTimeThreadMs = System.nanoTime() / (1000 * 1000);
		// The 10,000 ms budget is checked only after each sleep. With fast calls that allows about
		// ten attempts, and the last one can start just under the limit.
		final long lock_num_try = 1000 * 10;
		boolean cond = true;
		int i = 0;
		while (cond) {

            try {
				ParamRespSucces res = this.getApiClient().doReject(paramreq);
				logger.info("iter " + i + ", res=" + res);
				if (res.isSuccess()) {
					result = true;
					break;
				}
            } catch (Exception e) {
                logger.error("Error while order cancelling!", e);
            }
			try {
				Thread.sleep(1 * 1000);
			} catch (InterruptedException e) {
				// nothing to do
			}

			cond = (System.nanoTime() / (1000 * 1000) - startTimeThreadMs) < lock_num_try;
			i++;
		}

		logger.info("cancelOrder result=" + result);

        // notify status change
		if (result) {
			getOrderState().onOrderCanceled();
		}
        return result;
	}

	/**
	 * Подтвердить заказ.
	 * 
	 * @return true, если заказ подтвержден
	 */
	public boolean confirmOrder() {


		// Uses the current order's refid, and moves the state forward only when the server
		// confirms.
		boolean result = approveOrder(getOrderState().getCurrentOrder().getRefId());

        if(result) {
			getOrderState().onConfirmAuto();
        }

        return result;
	}
	
	/**
	 * Returns true only for a non-null successful reply. A null reply, a failure or an exception
	 * all give false, so createAndConfirmOrder can simply try again.
	 */
	private boolean approveOrder(String refId){
		boolean result = false;
		logger.log(true, "start approveOrder");
		try {
            ParamReqOrderAction paramreq = new ParamReqOrderAction();
            paramreq.setAuthrec(OrderManager.getInstance().getSettings().getAuthRec());
            paramreq.setRefid(refId);
            ParamRespSucces res = OrderManager.getInstance().getApiClient().doConfirm(paramreq);
					logger.log(true, "res=" + res);
            if (res != null && res.isSuccess()){
                result = res.isSuccess();
            }
		} catch (Exception e1) {
                logger.logWithStackTrace(false, "exception approveOrder ", e1);
		}
		logger.log(true, "end approveOrder");
		return result;
	}

	/**
	 * Подтвердить прибытие авто. Делается до трёх попыток.
	 * */
	public void confirmAutoArrived(String refId) {

        int i = 0;// номер попытки
        ParamRespSucces res = new ParamRespSucces();
		res.setSuccess(false);

		logger.log(true, "start ActionAutoAarrivedConfirm");

		ParamReqOrderAction paramreq = new ParamReqOrderAction();
		paramreq.setAuthrec(this.getSettings().getAuthRec());
		paramreq.setRefid(refId);
		logger.log(true, "param=" + paramreq);


		final int numtry = 3;

		while (i < numtry && !(res != null && res.isSuccess())) {
			res = this.getApiClient().doConfirmAutoArrived(paramreq);
			logger.log(true, "iter " + i + ", res=" + res);
			i++;
			if (res == null || !res.isSuccess()) {
				try {
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
					// nothing to do
				}
			}
		}

		logger.log(true, "end ActionAutoAarrivedConfirm");
	}

	/**
	 * Runs on the executor. Anything thrown goes to the pool thread, not to the caller.
	 */
	public void confirmAutoArrivedAsync(final String refId) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				OrderManager.getInstance().confirmAutoArrived(refId);
			}
		});
	}

	/**
	 * Проверить, возможно ли вызвать такси
	 * 
	 * @param orderData
	 * @return null в случае ошибки
	 */
	public ParamRespCheckOrder getCheckOrder(ComposingOrderData orderData) {
		logger.log(true, "start getCheckOrder");
		ParamRespCheckOrder res = null;
		try {
			boolean neededelay = false;

			if (neededelay) {
				throw new NeedReloginError("Some exception message");
			}

			// Every field is copied from the composing order, and the end time is formatted with
			// DateSerializer.
			ParamReqCheckOrder req = new ParamReqCheckOrder();
			req.setAuthrec(getSettings().getAuthRec());
			req.setAddressList(orderData.getAddressListSerializable());
			req.setEndtime(DateSerializer.formatDate(orderData.getEndTime()));
			req.setBydogovor(orderData.getWithdogovor());
			req.setBonustrip(orderData.getWithbonus());
			req.setRefid(orderData.getRefid());
			req.setOrderoptionid(orderData.getChoosedOrderOptionId());
			req.setFeatureInfoList(orderData.getFeatureSavedValues());
			req.setCouponid(orderData.getCouponId());
			
			res = getApiClient().getCheckOrder(req);
			
			logger.info("res=" + res);
			// A reply resets the shared connection-error count that isNetworkAvailable reads.
			connErrorCount = 0;
        } catch (NeedReloginError e) {
            // When the server asks for a new login, the state manager is told that the district
            // changed, using the current district.
            getOrderState().onDistrictChanged(getSettings().getCurrentConfig().getDistrictInfo());
        } catch (org.springframework.web.client.ResourceAccessException e) {
            connErrorCount++;
            logger.error("Error while checkorder! connErrorsCounter="
                    + connErrorCount, e);
        } catch (Exception e) {
            logger.error("Error while checkorder!", e);
        }

		return res;
	}

	/**
	 * Shared by getCheckOrder and OrderUpdateLoop. Any successful call from either resets it to 0.
	 */
	int connErrorCount = 0;

	/**
	 * Returns true when there is trouble. With a live network and connErrorCount 3 the result is
	 * true. With a live network and count 2 it is false.
	 */
	public boolean isNetworkAvailable() {

		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
		boolean isConnected = activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
		// true, если сети нет или было 3 и более ошибок соединения подряд
		return !isConnected || connErrorCount >= 3;
	}

	/**
	 * Returns null for null input or when decoding throws. BitmapFactory also returns null for
	 * bytes it cannot decode.
	 */
	static public Bitmap decodeBitmap(byte[] imageBytes) {
		Bitmap bmp = null;

		if (imageBytes != null) {
			try {
				bmp = BitmapFactory.decodeByteArray(imageBytes, 0,
						imageBytes.length);
			} catch (Exception e) {
				// не удалось декодировать - вернем null
			}
		}

		return bmp;
	}

	/**
	 * Each call starts a new thread. The cache key is the car id as text when refid is null
	 * (autoId 42 gives key "42"), otherwise it is refid, so autoId must be non-null when refid is
	 * null. A null download is also put in the map, and get then returns null, so the next call
	 * downloads again. Listeners are told only when an image exists.
	 */
	public void loadOrderImage(final String refid,final Integer autoId) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				byte[] image = null;
				if(refid==null){
					image = imageCache.get(autoId.toString());
					if (image == null) {
						image = apiClient
								.getOrderImage(autoId
										.toString());

						imageCache.put(autoId.toString(), image);
					}
				}else{
					image = imageCache.get(refid);
					if (image == null) {
						image = apiClient
								.getOrderImage(refid);
						

						imageCache.put(refid, image);
					}
				}
				if (image != null) {
					sendAutoImageLoadedBroadcast();
				}
			}

		}).start();
	}

	/**
	 * Both trip-history methods write to the local database helper, not to the server.
	 */
	public void addTripToHistory(ComposingOrderData orderData) {
		TripHistoryDBHelper.getInstance().addAddressTripToHistory(orderData);
	}

	public void updateTripHistory(ParamRespOrderInfo orderInfo) {
		TripHistoryDBHelper.getInstance().updateTripHistoryAtEndSucc(orderInfo);
	}


	public void setAddressBaseUpdating(boolean addressBaseUpdating) {
		this.addressBaseUpdating = addressBaseUpdating;
	}
	public boolean isAddressBaseUpdating(){
		return addressBaseUpdating;
	}


	/**
	 * Зарегистрировать промокод.
	 * 
	 * Всегда пишет в лог.
	 * 
	 * Работает синхронно.
	 * 
	 * @return ответ сервера; если ответа нет - неуспешный результат с общим
	 *         сообщением об ошибке.
	 */
	public ParamRespSucces registerPromoCode(String promocode) {
		getAnalyticsTracker().trackCouponSubmit();
		String phone = this.getSettings().getAuthRec().getPhone();
		String pincode = this.getSettings().getAuthRec().getPincode();

		logger.info("start registerPromoCode");

		ParamReqRegisterAsFriend paramreq = new ParamReqRegisterAsFriend();
		// Builds a full auth record from the stored phone and pin plus the current district and
		// device data, rather than reusing the stored record.
		paramreq.setAuthrec(new ParamReqAuthRec(phone, pincode,
				getSettings().getCurrentConfig().getDistrictInfo().getIdx(),
				getSettings().getDeviceid(), getSettings().getAccountName(),
				getSettings().getDeviceModel()));
		paramreq.setPromoCode(promocode);
		logger.info("param=" + paramreq);

		// lock_num_try_сondition
		final long startTimeThreadMs = System.nanoTime() / (1000 * 1000);
		final long lock_num_try = 3000;
		boolean cond = true;
		int i = 0;

		ParamRespSucces result = null;
		while (cond) {

			try {
				ParamRespSucces res = this.getApiClient().registerAsFriend(
						paramreq);
				logger.info("iter " + i + ", res=" + res);
				result = res;

                /** после регистрации промокода перечитываем конфиг и параметры заказа */
                checkConfig();
				getOrderState().composingState.getComposingOrder().checkOrderParamsAsync();

                logger.info("registered res=" + result);
                break;
			} catch (Exception e1) {
				logger.error("Error while registering promocode!", e1);
			}

			try {
				Thread.sleep(1 * 1000);
			} catch (InterruptedException e) {
				// nothing to do
			}

			cond = (System.nanoTime() / (1000 * 1000) - startTimeThreadMs) < lock_num_try;
			i++;

		}

		if (result == null) {
			result = new ParamRespSucces(false, ClientApplication
					.getInstance().getString(R.string.app_error_common));
		}

		if (result.isSuccess()) {
			getAnalyticsTracker().trackCouponSuccess();
		} else {
			getAnalyticsTracker().trackCouponFail();
		}

		logger.info("registerPromoCode tries ended, res=" + result);

		return result;
	}

	// =============================
	// ==========Card Bind==========
	// =============================

	public List<CardBindInfo> readCardBindList() {
		logger.info("start readCardBindList");

		List<CardBindInfo> result = null;
        try {
            // пытаемся получить список с сервера и сохранить его

            ParamRespCardBinds paramResp = getApiClient().getCardBinds(getSettings().getAuthRec());

            if (paramResp != null && paramResp.getCardBindList() != null && paramResp.getCardBindList().size() > 0) {

                getSettings().setAndSaveListCardBinds(paramResp.getCardBindList());
            } else {
                getSettings().setAndSaveListCardBinds(null);
            }
            de.greenrobot.event.EventBus.getDefault().post(new Settings.CardBindListChangedEvent());
            result = getSettings().getListCardBinds();
        } catch (Exception e) {
            logger.logException("readCardBindList error ", e);
        }
        return result;
	}

	/**
	 * @return Если не получилось - то result - null
	 */
	public ParamRespRegisterCard registerCard() {
		logger.info("start registerCard");
		ParamRespRegisterCard result = null;
		try {
			result = getApiClient().registerCard(getSettings().getAuthRec());
		} catch (Exception e) {
			logger.logException("registerCard error ", e);
		}
		return result;
	}

	/**
	 * Удалить привязку карты и перечитать список привязок.
	 * 
	 * @param bindingId
	 * @return null в случае ошибки
	 */
	public ParamRespSucces deleteBindCard(String bindingId) {
		logger.info("start deleteBindCard");
		ParamRespSucces result = null;
		ParamReqCardBindDelete paramReq = new ParamReqCardBindDelete();
		paramReq.setAuthrec(getSettings().getAuthRec());
		paramReq.setBinding(bindingId);
		try {
			result = getApiClient().deleteBindCard(paramReq);

			// смотрим последнюю оплаченную привязку и в случае совпадения
			// удаляем
			UserInfo userInfo = getSettings().getUserInfo();
			// If the deleted binding was the last card used, that reference is cleared so a
			// removed card is not offered again. This runs only when the server confirmed the
			// delete.
			if (result.isSuccess() && userInfo.getLastCardUsed() != null
					&& userInfo.getLastCardUsed().getBindingId()
							.equals(bindingId)) {
				userInfo.setLastCardUsed(null);
				getSettings().setAndSaveUserInfo(userInfo);
			}

			// перечитываем список привязок
			readCardBindList();
		} catch (Exception e) {
			logger.logException("deleteBindCard error ", e);
		}
		return result;
	}

    /**
     * Оплатить текущий заказ привязанной картой.
     * @param bindingId
     * @param tip
     * @return null в случае ошибки
     */
	public ParamRespPayCardBind payBindCard(String bindingId, int tip) {

        String refid = getOrderState().getCurrentOrder().getRefId();


		logger.info("start payBindCard");
		ParamRespPayCardBind result = null;

		ParamReqCardBindPay paramReq = new ParamReqCardBindPay();
		paramReq.setAuthrec(getSettings().getAuthRec());
		paramReq.setBinding(bindingId);
		paramReq.setRefid(refid);
		paramReq.setTip(tip);
		try {
			result = OrderManager.getInstance().getApiClient()
					.payBindCard(paramReq);

        } catch (Exception e) {
            logger.logException("paybycard error ", e);
        }

        /**
         * success == 0 - оплата прошла успешно
         */
        if(result != null && result.success == 0){
            getOrderState().onPayByCardSuccess();
        }

        return result;
	}


	/**
	 * The reply is ignored, and failures are only logged.
	 */
	public void payByCash(String refid) {

		logger.info("start payBindCash");
		ParamReqCardBindPay paramReq = new ParamReqCardBindPay();
		paramReq.setAuthrec(getSettings().getAuthRec());
		paramReq.setRefid(refid);
		try {
			OrderManager.getInstance().getApiClient()
					.payByCash(paramReq);
        } catch (Exception e) {
            logger.logException("paybycash error ", e);
        }
    }

	public AnalyticsTracker getAnalyticsTracker() {
		return analyticsTracker;
	}

	/**
	 * Подгрузка фоток и сохранение их в кэш.
	 *
	 * @param autoId
	 * @param pictureType
	 */
	public void loadAutoImage(Integer autoId, Integer pictureType) {
		Map<Integer, byte[]> cache = pictureType == 1 ? orderImageCache : autoImageCache;
		byte[] cacheImage = cache.get(autoId);
		
		if (cacheImage == null) {
			ParamReqAutoImage paramReq = new ParamReqAutoImage();
			paramReq.setAuthrec(getSettings().getAuthRec());
			paramReq.setAutoid(autoId);
			paramReq.setPictureType(pictureType);
			cacheImage = apiClient.getAutoImage(paramReq);
			cache.put(autoId, cacheImage);
		}
	}

	/**
	 * A new thread is used because getting the FCM token blocks. The token is requested for the
	 * sender id in the current config and sent only when non-null.
	 */
	public void sendClientInfoAsync() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				logger.info("start sendClientInfoAsync");
				try {
					String tokenpush = FirebaseInstanceId.getInstance()
							.getToken(getSettings().getCurrentConfig().getFCMSenderId(), "FCM");
					if (tokenpush != null) {
						ParamReqUpdateClientInfo paramReq = new ParamReqUpdateClientInfo();
						paramReq.setAuthrec(getSettings().getAuthRec());
						paramReq.setTokenpush(tokenpush);
						OrderManager.getInstance().getApiClient().updateClientInfo(paramReq);
					}
                } catch (Exception e) {
                    logger.logException("sendClientInfoAsync error ", e);
                }
            }
		}).start();

	}

	/**
	 * Any failure, including a null reply, is logged and returns null.
	 */
	public List<TripInfo> getTripHistory() {
		List<TripInfo> result = null;
		try {
			ParamReqAuthRec paramreq = getSettings().getAuthRec();
			result = OrderManager.getInstance().getApiClient().getTripHistory(paramreq).getTripList();
        } catch (Exception e) {
            logger.logException("getHistoryTrip error ", e);
        }
        return result;
	}

	public void deleteHistoryTrip(String refId) {
		try {
			ParamReqOrderAction paramreq = new ParamReqOrderAction();
			paramreq.setAuthrec(getSettings().getAuthRec());
			paramreq.setRefid(refId);
			OrderManager.getInstance().getApiClient().deleteHistoryTrip(paramreq);
        } catch (Exception e) {
            logger.logException("deleteHistoryTrip error ", e);
        }
	}

	/**
	 * Reads the "path" and "morder" values from the registerCard reply and passes them with the
	 * card fields to the card web client. Any exception yields null.
	 */
	public RegisterCardSBRFResp registerCardSBRF(ParamRespRegisterCard paramResp, String cardNum, String month, String year, String cvv) {
		RegisterCardSBRFResp regSbrfResp = null;
		try {
			String path = paramResp.ext.get("path");
			String morderid = paramResp.ext.get("morder");

			regSbrfResp = OrderManager.getInstance().getWebClient().registerCardSbrf(path, morderid, cardNum, month, year, cvv);

        } catch (Exception e) {
            logger.logException("registerCardSBRF error ", e);
        }
        return regSbrfResp;
    }


	/**
	 * Фоновый цикл для обновления информации о заказе от сервера.
     */
	class OrderUpdateLoop implements Runnable {
		/**
		 * Set at the start of every run, so isActive compares it with the order current at that
		 * moment.
		 */
		private String refId;

		/**
		 * ResourceAccessException raises the shared error count, and any other throwable is only
		 * logged. A successful fetch resets the count before the reply is handled.
		 */
		private void updateOrder() {
			OrderState state = orderState.getCurrentState();
			ParamRespOrderInfo orderInfo = null;
			try {
				logger.info("loop updateorder (currstate="
						+ state + ")");

				orderInfo = fetchCurrentOrderInfo(refId);
				connErrorCount = 0;

                handleOrderInfo(orderInfo);
            } catch (org.springframework.web.client.ResourceAccessException e) {
                connErrorCount++;
                logger.error(
                        "Error while updating order info! connErrorsCounter="
                                + connErrorCount, e);
            } catch (Throwable e) {
                logger.logException("Error while updating order info ", e);
            }
        }

		/**
		 * Out-of-order replies are dropped. With a stored timestamp of 1000, an incoming 990 is
		 * ignored, while 1000 or more is applied. A null reply, a timestamp of -1 or no stored
		 * order always passes through to onOrderStatusChanged.
		 */
		public void handleOrderInfo(ParamRespOrderInfo orderInfo) {
			if (isActive()) {
				ParamRespOrderInfo currOrderInfo = null;
				if (orderState.getCurrentState() instanceof OrderBaseState)
					currOrderInfo = ((OrderBaseState) orderState.getCurrentState()).getOrder();

				boolean canSetOrderInfo =
						(orderInfo == null) ||
								(orderInfo.getTimestamp() == -1) ||
								(currOrderInfo == null) ||
								(currOrderInfo.getTimestamp() <= orderInfo.getTimestamp());

				if (canSetOrderInfo)
					orderState.onOrderStatusChanged(orderInfo);
			}
		}

		/**
		 * All three conditions must hold: the state tracks an order status, the order has not
		 * changed since this run began, and this loop has not been replaced by start or stop.
		 */
		private boolean isActive() {
			String orderRefId = orderState.getCurrentOrder().getRefId();
			boolean valid =
					orderState.getCurrentState() instanceof OrderStatusState &&
							TextUtils.equals(refId, orderRefId) &&
							this == updateLoop;
			return valid;
		}

		/**
		 * The refid is refreshed before the activity check, so a run that finds another order or a
		 * non-status state neither fetches nor reschedules.
		 */
		public void run() {
			logger.info("start updateorder service loop ");
			refId = orderState.getCurrentOrder().getRefId();
			if (isActive()) {
				this.updateOrder();
				scheduleUpdateLoop(40000);
				logger.info("stop updateorder service loop ");
			}
		}
	}

	/**
	 * Runs on one executor thread until replaced. The refid is read once when the loop starts and
	 * is not refreshed. Track data is fetched only in InProgressState, starting from the state's
	 * last timestamp.
	 */
	class TrackDataLoop implements Runnable {
		private boolean isCurrent() {
			return this == trackLoop;
		}

		public void run() {
			logger.info("start getting track data loop ");
			String refId = orderState.getCurrentOrder().getRefId();
			while (true) {
				if (isCurrent()) {
					OrderState state = orderState.getCurrentState();
					if (state instanceof InProgressState) {
						Long ts = ((InProgressState) state).getLastTimestamp();
						try {
							ParamRespTrackData trackData =
									getTrackData(refId,ts);
							if (trackData != null)
								orderState.onTrackDataReceived(trackData);
						} catch (Throwable e) {
							logger.logException("Error while updating order info ", e);
						}
					}
					// The sleep also happens outside the in-progress state and interrupts are
					// ignored. The loop exits only after trackLoop changes, which it notices
					// within about 10 s.
					try {Thread.sleep(10000);} catch (InterruptedException e) {}
				} else break;
			}
		}

	}
}
