/*
 * Keeps the taxi client's persistent settings in one private SharedPreferences file named
 * "settings", with each value stored as JSON under its own key through
 * readObjectFromSharedPreferences and writeObjectToSharedPreferences. The constructor loads
 * everything through readAllSettingsFromPersistent, picks an address search provider from a string
 * resource and takes the account name from the device's ANDROID_ID. Each setAndSave method updates
 * the in-memory field first and then writes it, so getters return cached values without reading
 * storage. A null config or null user info is replaced by a shared sentinel object, which is then
 * stored as JSON null.
 */
package lime.taxi.key.lib.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import lime.taxi.currency.Currency;
import lime.taxi.key.id106.R;
import lime.taxi.key.lib.address.FormatHolder;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.base.AddressBaseManager;
import lime.taxi.key.lib.ngui.address.base.AddressSearchProvider;
import lime.taxi.key.lib.ngui.address.base.GoogleSearchProvider;
import lime.taxi.key.lib.ngui.address.base.YandexSearchProvider;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.feedback.AddressBaseType;
import lime.taxi.key.lib.util.CryptoUtils;
import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.taxiclient.webAPIv1.Config;
import lime.taxi.taxiclient.webAPIv2.BonusInfoRef;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamRespAddressData;
import lime.taxi.taxiclient.webAPIv2.ParamRespCardBinds;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class Settings {


	public static final double TOO_LOW_BONUS = 0.01;
	private String accountName = "(не указано)";
	private String deviceid;
	private static final String PREF_deviceid = "deviceid";
	public static final int MAX_PREDVAR_DAYS_IN_FUTURE = 14;

	public static final int AUTO_BIGIMAGE_CACHE_SIZE = 10;
	public static final int AUTO_MINIIMAGE_CACHE_SIZE = 50;
	public static final int MAX_CONNECTION_ERRORS_TO_INFORM_USER = 3;

    private static final String PREF_currentConfig = "currentConfig";
    private static final String PREF_userInfo = "userInfo";
	private static final String PREF_lastSavedOrderData = "lastSavedOrderData";
	private static final String PREF_promoSettings = "promoSettings";
	private static final String PREF_lastShowGeoWarningTime = "lastShowGeoWarningTime";
	public static final int ADDRESS_DB_VERSION = 5;
	public static final String OTHER_DB_NAME = "limetaxiclientdb";
	public static final int OTHER_DB_VERSION = 6;
	private static final String PREF_listCardBinds = "listCardBinds";
	private static final String PREF_lastUserActivityTS = "lastUserActivityTS";

	/**
	 * Twelve hours in milliseconds: 12*60*60*1000 = 43,200,000, which is computed in int
	 * arithmetic and still fits.
	 */
	public static long TIMEOUT_RUNAPP_LOSTSTATEEXECUTINGONSERVER = 12*60*60*1000;
	/**
	 * Two hours in milliseconds, 7,200,000.
	 */
	public static long TIMEOUT_USERINACTIVITY_EXITAPP = 2*60*60*1000;

	public static double CLOSEST_RANGE_KM = 0.5;
    public static double CLOSEST_RANGE_SEARCH_KM = 0.15;
    public static double MAX_RANGE_SEARCH_KM = 5;
	public static int MIN_CLOSEST_SEARCH_COUNT = 30;
	/**
	 * Six hours expressed in minutes, 6*60 = 360.
	 */
	public static final int TIME_BETWEEN_GEOWARNING_MINUTE = 6*60;


	private Context context;
	private ErrorLogger logger = ErrorLogger.getInstance();
	ObjectMapper jsonMapper = new ObjectMapper();

	public AddressBaseType addressBaseType;

	public static String ADDRESS_DB_NAME_LOAD = "limetaxiclientdb_adr_load";
	public static String ADDRESS_DB_NAME = "limetaxiclientdb_adr";

	/**
	 * Sentinel for "no config": setAndSaveCurrentConfig compares against it by identity, so an
	 * equal but separate instance would not be treated as empty.
	 */
	public static final ParamRespConfig NullConfig = new ParamRespConfig();
	private ParamRespConfig currentConfig = NullConfig;

	/**
	 * Sentinel user, also compared by identity on save. Its payment variant 1 falls through to
	 * cash in UserInfo.getPaymentType.
	 */
	public static final UserInfo NullUserInfo = new UserInfo("8", "", null, 1);
	private UserInfo userInfo = NullUserInfo;

	private String promoCode;

	private boolean terminateFlag = false;

    List<CardBindInfo> listCardBinds = new ArrayList<>();

    private long lastShowGeoWarningTime = 0L;
	/**
	 * Starts with an unknown currency and is rebuilt by updateFormatters whenever the current
	 * config is loaded or replaced.
	 */
	private FormatHolder formatters = new FormatHolder(Currency.UNKNOWN);

	public List<Address> getAddressListRefererCreateOrder() {
		return addressListRefererCreateOrder;
	}

	public void setAddressListRefererCreateOrder(List<Address> addressListRefererCreateOrder) {
		this.addressListRefererCreateOrder = addressListRefererCreateOrder;
	}

	private List<Address> addressListRefererCreateOrder = new ArrayList<>();



	public static class CardBindListChangedEvent {	}

	public static class CurrentConfigChangedEvent {	}

	private AddressSearchProvider addressProvider;

	public Settings(Context context) {

		this.context = context;
		logger.info("Create new Prefs");
		
        // This sets a JVM system property, so it turns off HTTP keep-alive for the whole process
        // and not just for this object.
        System.setProperty("http.keepAlive", "false");		

        // Installs the logger as the process-wide handler for uncaught exceptions.
        Thread.setDefaultUncaughtExceptionHandler(logger);
		logger.setVerbose(true);
		
		// Must run before initAddressProvider and before any getter, because it fills
		// currentConfig, userInfo, the card binds, deviceid and the geo-warning time.
		readAllSettingsFromPersistent();
		
		initAddressProvider();

		promoSettings = readObjectFromSharedPreferences(PREF_promoSettings, PromoSettings.class);

		// Because accountName is cleared here, the test below always passes and the account name
		// always comes from ANDROID_ID.
		accountName = null;
		if(accountName==null || "".equals(accountName)) {
			// используем системный ид
            accountName=  android.provider.Settings.Secure.getString(this.context.getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);
		}
		
		logger.log(false, "accountName="+accountName);
	}

	/**
	 * Compares the configured resource string against each AddressBaseType name and sets both the
	 * type and a matching provider. If no name matches, both fields stay null.
	 */
	private void initAddressProvider() {
		String adr_base_type = ClientApplication.getInstance().getResources().getString(R.string.config_address_base_type);
		if(adr_base_type.equals(AddressBaseType.LIME.toString())) {
            addressBaseType = AddressBaseType.LIME;
            addressProvider = new AddressBaseManager();
        }
        if(adr_base_type.equals(AddressBaseType.YANDEX.toString())) {
            addressBaseType = AddressBaseType.YANDEX;
            addressProvider = new YandexSearchProvider();
        }
        if(adr_base_type.equals(AddressBaseType.GOOGLE.toString())) {
            addressBaseType = AddressBaseType.GOOGLE;
            addressProvider = new GoogleSearchProvider();
        }

	}

    public String getAccountName() {
		return accountName;
	}

	public String getServerURL1() {
		return context.getResources().getString(R.string.config_app_serverurl);
	}	

	public String getServerURL2() {
		return context.getResources().getString(R.string.config_app_serverurl2);
	}
	
	public Context getContext() {
		return context;
	}
    
	/**
	 * Saves the config before trying the load, so the config persists even when loading fails.
	 * Only a successful load stamps the MD5 of the loaded bytes into the config and saves it a
	 * second time. Each save posts a CurrentConfigChangedEvent.
	 */
	public boolean setAndSaveAddressBaseAndConfig(ParamRespConfig config, ParamRespAddressData addressData) {
        setAndSaveCurrentConfig(config);
		byte[] addressBase = addressData.getData();
		String md5 = CryptoUtils.md5Hex(addressBase);

		AddressBaseManager addressBaseManager = new AddressBaseManager();
		boolean res = addressBaseManager.loadAddressBase(addressData.getData());

		if(res) {
			config.setAddressBase_md5hash(md5);
            setAndSaveCurrentConfig(config);
		}

		return res;
	}

	public ParamRespConfig getCurrentConfig() {
		return currentConfig;
	}

	/**
	 * Null becomes NullConfig. The formatters are rebuilt before the write, so listeners of the
	 * posted event already see a matching currency.
	 */
	public void setAndSaveCurrentConfig(ParamRespConfig currentConfig) {

		if(currentConfig==null) currentConfig = NullConfig;

		this.currentConfig = currentConfig;
		updateFormatters();

		// The sentinel is stored as JSON null, so a later readAllSettingsFromPersistent finds no
		// config and falls back to NullConfig again.
		writeObjectToSharedPreferences(PREF_currentConfig,
                currentConfig==NullConfig ?
                        null:currentConfig);
        de.greenrobot.event.EventBus.getDefault().post(new CurrentConfigChangedEvent());
	}

    public List<CardBindInfo> getListCardBinds() {
        return listCardBinds;
    }

    /**
     * Linear search that returns the first card whose binding id equals bindId, or null when none
     * matches or the list is empty.
     */
    public CardBindInfo getCardByBindingId(List<CardBindInfo> listCardBinds, String bindId) {
        for (CardBindInfo cardBindInfo : listCardBinds) {
            if (cardBindInfo.getBindingId().equals(bindId)) {
                return cardBindInfo;
            }
        }
        return null;
    }

    public CardBindInfo getCardByBindingId(String bindId) {
        return getCardByBindingId(this.listCardBinds, bindId);
    }

    public void setAndSaveListCardBinds(List<CardBindInfo> listCardBinds) {
        // Copies into a fresh list, so later changes to the caller's list do not reach the stored
        // state. A null argument yields an empty list.
        this.listCardBinds = new ArrayList<CardBindInfo>();
        if (listCardBinds!=null) {
            this.listCardBinds.addAll(listCardBinds);
        }
        ParamRespCardBinds ret = new ParamRespCardBinds();
        // Wrapped in ParamRespCardBinds because readAllSettingsFromPersistent reads this key back
        // as that type.
        ret.setCardBindList(this.listCardBinds);
        writeObjectToSharedPreferences(PREF_listCardBinds, ret);
    }



    public long getLastShowGeoWarningTime() {
		return lastShowGeoWarningTime;
	}

	public void setLastShowGeoWarningTime(long lastShowGeoWarningTime) {
		this.lastShowGeoWarningTime = lastShowGeoWarningTime;
        // Stored as a JSON number and read back as a Long on the next start.
        writeObjectToSharedPreferences(PREF_lastShowGeoWarningTime, lastShowGeoWarningTime);
	}

	/**
	 * Reads every stored setting into its field and writes back any value it had to create or
	 * convert. It does not post any events.
	 */
	public void readAllSettingsFromPersistent() {

		logger.init();

        currentConfig = readObjectFromSharedPreferences(PREF_currentConfig, ParamRespConfig.class);
		// A config counts as present only when its district index is non-zero. A missing config, a
		// missing district or an index of 0 all lead to the legacy path below.
		if(currentConfig!=null && currentConfig.getDistrictInfo()!=null && currentConfig.getDistrictInfo().getIdx()!=0) {
			// ok
		}
		else {
            // не найден текущий идентификатор дистрикта - обращаемся к старому формату Config
            {
                // Legacy data is stored under the same key in the older Config shape. It is copied
                // field by field into a new ParamRespConfig and written back, so later starts take
                // the fast path.
                Config currentConfig0 = readObjectFromSharedPreferences(PREF_currentConfig, Config.class);
                if (currentConfig0 != null && currentConfig0.getIdx() != 0) {
                    // Успешно считаны данные по старому формату. теперь переносим их в ParamRespConfig
                    currentConfig = new ParamRespConfig();

                    currentConfig.getDistrictInfo().setIdx(currentConfig0.getIdx());
                    currentConfig.getDistrictInfo().setBound_latne(currentConfig0.getBound_latne());
                    currentConfig.getDistrictInfo().setBound_lonne(currentConfig0.getBound_lonne());
                    currentConfig.getDistrictInfo().setBound_latsw(currentConfig0.getBound_latsw());
                    currentConfig.getDistrictInfo().setBound_lonsw(currentConfig0.getBound_lonsw());

                    currentConfig.setAddressBase_md5hash(currentConfig0.getAddressBase_md5hash());
                    currentConfig.setBonusEnabled(currentConfig0.getBonusEnabled());
                    currentConfig.setDefaultcityid(currentConfig0.getDefaultcityid());
                    currentConfig.setFeedback_email(currentConfig0.getFeedback_email());
                    currentConfig.setUrl_abouttaxi(currentConfig0.getUrl_abouttaxi());
                    currentConfig.setUrl_abouttarrifs(currentConfig0.getUrl_abouttarrifs());
                    currentConfig.setTaxiphone(currentConfig0.getTaxiphone());

                    // Referral bonus texts are copied only when the legacy config had referral
                    // bonuses enabled. Otherwise BonusInfoRef keeps its default.
                    if (currentConfig0.getRefBonusEnabled()) {
                        currentConfig.setBonusInfoRef(new BonusInfoRef());
                        currentConfig.getBonusInfoRef().setRefBonusFriendInfo(currentConfig0.getRefBonusFriendInfo());
                        currentConfig.getBonusInfoRef().setRefBonusInviteInfoBody(currentConfig0.getRefBonusInviteInfoBody());
                        currentConfig.getBonusInfoRef().setRefBonusInviteInfoSubj(currentConfig0.getRefBonusInviteInfoSubj());
                        currentConfig.getBonusInfoRef().setRefBonusInviterInfo(currentConfig0.getRefBonusInviterInfo());
                    }
                    // пишем в хранилище в новом формате
                    writeObjectToSharedPreferences(PREF_currentConfig, currentConfig);
                } else {
                    // не найдено никаких сохраненных данных
                    currentConfig = NullConfig;
                }
            }
		}

		// Runs after currentConfig is settled so the formatters use its currency.
		updateFormatters();

        UserInfo userInfo_ = readObjectFromSharedPreferences(PREF_userInfo, UserInfo.class);
		if(userInfo_!=null) {
			userInfo = userInfo_;
		} else {
            userInfo = NullUserInfo;
		}

        ParamRespCardBinds paramRespCardBinds = readObjectFromSharedPreferences(PREF_listCardBinds, ParamRespCardBinds.class);
        if (paramRespCardBinds!=null && paramRespCardBinds.getCardBindList()!=null) {
            listCardBinds = paramRespCardBinds.getCardBindList();
        } else {
            listCardBinds = new ArrayList<>();
        }

		deviceid = readObjectFromSharedPreferences(PREF_deviceid, String.class);
        if (deviceid == null) {
    		// генерируем и сохраняем deviceid
            Random r = new Random();
            r.setSeed(System.currentTimeMillis());
            // Generated only once and persisted: a decimal string of a random int seeded with the
            // current time, reused on every later start.
            deviceid = Integer.toString(Math.abs(r.nextInt()));
            writeObjectToSharedPreferences(PREF_deviceid, deviceid);
        }

        // Stays 0 when nothing has been stored yet, meaning no geo warning has been shown.
        Long lastShowGeoWarningTime_ = readObjectFromSharedPreferences(PREF_lastShowGeoWarningTime, Long.class);
        if (lastShowGeoWarningTime_ == null ) {
            // не найдено никаких сохраненных данных
            lastShowGeoWarningTime = 0;
        } else {
            lastShowGeoWarningTime = lastShowGeoWarningTime_;
        }
	}

	/**
	 * Returns null when the key is absent or when the JSON fails to parse. Parse errors are logged
	 * and not thrown.
	 */
	public <T> T readObjectFromSharedPreferences(String key, Class<T> clazz) {
		T value = null;
		SharedPreferences sharedPreferences = context.getSharedPreferences("settings",
				context.MODE_PRIVATE);
		String json = sharedPreferences.getString(key, null);
        // данные пользователя содержат пин-код, в лог их не пишем
        logger.info("reading setting " + key + (PREF_userInfo.equals(key) ? "" : " json="+json));
        try {
            if(json!=null)
                value = jsonMapper.readValue(json, clazz);
        } catch (Exception e) {
            logger.error("error parsing json", e);
        }

		return value;
	}


	/**
	 * Returns false only when serialization throws. Otherwise it commits synchronously and returns
	 * true.
	 */
	public boolean writeObjectToSharedPreferences(String key, Object obj) {
		boolean res = false;
		logger.info("writting setting " + key +" data="+obj);

        String json;
        try {
            json = jsonMapper.writeValueAsString(obj);
        } catch (Exception e) {
            logger.error("error searialization to json", e);
            return res;
        }
        // данные пользователя содержат пин-код, в лог их не пишем
        logger.info("writting setting json="+(PREF_userInfo.equals(key) ? "" : json));

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"settings", context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, json);
		// commit blocks until the write finishes, so a read right after sees the new value.
		editor.commit();

        res = true;

        return res;

	}	
	
	/**
	 * Not cached: each call reads and parses storage again.
	 */
	public ParamRespOrderInfo readLastSavedOrderData() {
		logger.init();
        return readObjectFromSharedPreferences(PREF_lastSavedOrderData, ParamRespOrderInfo.class);
	}
	
	public boolean saveLastOrderData(ParamRespOrderInfo data) {
		logger.init();
        return writeObjectToSharedPreferences(PREF_lastSavedOrderData, data);
	}
	
	private PromoSettings promoSettings;

	public static class PromoSettings {

		// дата когда мы последний раз показывали окно ввода промо кода
		public Long formShowLastDate;
		
		// сколько раз уже показывали окне ввода промо кода		
		public Integer fromShowLastNum;

	}

	/**
	 * Lazily caches the promo settings, creating an empty object when none is stored. Callers
	 * change the returned instance and then call savePromoSettings() to persist it.
	 */
	public PromoSettings getPromoSettings() {
		logger.init();
		PromoSettings res;
		if(promoSettings!=null)
			res = promoSettings;
		else {
			promoSettings = readObjectFromSharedPreferences(PREF_promoSettings, PromoSettings.class);
			if(promoSettings!=null)
                res = promoSettings;
            else {
                promoSettings = new PromoSettings();

                res = promoSettings;
            }
		}
		return res;
	}

	public boolean savePromoSettings() {
		logger.init();
        return savePromoSettings(getPromoSettings());
	}
	public boolean savePromoSettings(PromoSettings ps) {
		logger.init();
		return writeObjectToSharedPreferences(PREF_promoSettings, ps);
	}	

	public AddressSearchProvider getAddressProvider() {
		return addressProvider;
	}

    /**
     * Built fresh on every call from the current user's phone and PIN code, the config's district
     * index, deviceid, the account name and the build fingerprint.
     */
    public ParamReqAuthRec getAuthRec() {
        return new ParamReqAuthRec(getUserInfo().getPhone(),
                getUserInfo().getPinCode(),
                getCurrentConfig().getDistrictInfo().getIdx(),
                getDeviceid(),
                getAccountName(),
                getDeviceModel());
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setAndSaveUserInfo(UserInfo userInfo) {
        if(userInfo==null)
            userInfo = NullUserInfo;
        this.userInfo = userInfo;
        // Like the config, the NullUserInfo sentinel is stored as JSON null. The PIN code is kept
        // out of the log by the key check in writeObjectToSharedPreferences.
        writeObjectToSharedPreferences(PREF_userInfo, userInfo==NullUserInfo ? null: userInfo);
    }

    /**
     * Produces "Android/" plus the package versionName, or "Android/(n/a)" if the package lookup
     * fails.
     */
    public String getAppVersion() {
        Context context = ClientApplication.getInstance();

        String version = "Android/(n/a)";
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            version = "Android/" + pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    public String getDeviceid() {
		return deviceid;
	}

	public String getDeviceModel() {
		// Returns the build fingerprint string, not a plain model name.
		return android.os.Build.FINGERPRINT;
	}

    public String getAdrIdents() {
        return context.getResources().getString(R.string.adr_title_idents);
    }

    /**
     * Written straight to storage without an in-memory copy. getLastUserActivityTS returns null
     * until this has been called once.
     */
    public void updateLastUserActivityTS() {
        writeObjectToSharedPreferences(PREF_lastUserActivityTS, System.currentTimeMillis());
    }
    public Long getLastUserActivityTS() {
        return readObjectFromSharedPreferences(PREF_lastUserActivityTS, Long.class);
    }

    /**
     * The currency code from the config picks the Currency that all shared formatters use.
     */
    private void updateFormatters() {
		Currency currency = Currency.fromCode(currentConfig.getCurrency());
		formatters = new FormatHolder(currency);
	}

	public FormatHolder getFormatters() {
		return formatters;
	}



    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }
}
