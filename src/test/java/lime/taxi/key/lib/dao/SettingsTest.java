/*
 * Checks that data saved through Settings comes back when a new Settings on the same application
 * context reads it, as after an app restart. It covers user info with each payment type, the
 * current config and the last order, a config stored in an older format, and the number formatters
 * built from the config's currency. JSON comparisons use the Settings instance's own jsonMapper,
 * so both sides follow the same serialization rules.
 */
package lime.taxi.key.lib.dao;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.address.FormatHolder;
import lime.taxi.key.lib.comm.payment.PaymentType;
import lime.taxi.key.lib.comm.payment.PaymentTypeCard;
import lime.taxi.key.lib.comm.payment.PaymentTypeCash;
import lime.taxi.key.lib.comm.payment.PaymentTypeContract;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedCustomAddress;
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

import static org.junit.Assert.assertEquals;

/** What the app keeps in its preferences comes back after a restart (a new Settings reads them). */
@RunWith(AppTestRunner.class)
public class SettingsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private Settings settings() {
        // The instance the running app uses; every write in these tests goes through it.
        return OrderManager.getInstance().getSettings();
    }

    private Settings restarted() {
        // A new Settings over the same context, which reads back what the app's instance saved.
        return new Settings(app);
    }

    @Test
    public void userInfoKeepsEachPaymentType() throws Exception {
        CardBindInfo card = new CardBindInfo();
        card.setBindingId("bind-7");
        ObjectMapper mapper = settings().jsonMapper;
        Class<?>[] types = {PaymentTypeCash.class, PaymentTypeContract.class, PaymentTypeCard.class};
        // Variants 1 to 3 map to cash, contract and card in that order, since the types array is
        // indexed by variant - 1.
        for (int variant = 1; variant <= 3; variant++) {
            settings().setAndSaveUserInfo(new UserInfo("+79167700001", "4321", card, variant));
            UserInfo back = restarted().getUserInfo();
            assertEquals("4321", back.getPinCode());
            assertEquals("bind-7", back.getLastCardUsed().getBindingId());
            PaymentType paid = back.getPaymentType();
            assertEquals(types[variant - 1], paid.getClass());
            // Each payment type also survives a JSON round trip read back as PaymentType, so the
            // mapper restores the concrete class.
            assertEquals(paid, mapper.readValue(mapper.writeValueAsString(paid), PaymentType.class));
        }
        PaymentType cash = new PaymentTypeCash(true, 12L);
        // A cash type built with explicit arguments must also round-trip with its values equal.
        assertEquals(cash, mapper.readValue(mapper.writeValueAsString(cash), PaymentType.class));
    }

    @Test
    public void configAndLastOrderComeBack() throws Exception {
        new AppDriver();
        ParamRespConfig config = OrderManager.getInstance().getApiClient()
                .getConfig(new ParamReqAuthRec("", "", 1, "", "", ""));
        settings().setAndSaveCurrentConfig(config);

        ParamRespOrderInfo order = new ParamRespOrderInfo();
        order.setRefId("ref-settings");
        order.setState(ParamRespOrderInfo.STATE_AUTOARRIVING);
        order.setCreatetime(new Date(1765500000000L));
        order.getAutoinfo().setAuto_number("А123АА77");
        ShortAddressInfo from = new ShortAddressInfo();
        from.setSerAddress(new SerializedCustomAddress(55.75, 37.61, 20, "Откуда"));
        from.setCoord(new Point(55.75, 37.61));
        order.setAddressList(Arrays.asList(from));
        TripInfo trip = new TripInfo();
        trip.setCost(250.5);
        order.setTripInfo(trip);
        settings().saveLastOrderData(order);

        Settings back = restarted();
        ObjectMapper mapper = back.jsonMapper;
        // Equality is judged on the serialized JSON, so every serialized field, such as the car
        // number and the trip cost, must come back.
        assertEquals(mapper.writeValueAsString(config), mapper.writeValueAsString(back.getCurrentConfig()));
        assertEquals(mapper.writeValueAsString(order), mapper.writeValueAsString(back.readLastSavedOrderData()));
    }

    /** A config saved by an older version (webAPIv1 Config) is read and moved to the new format. */
    @Test
    public void oldConfigFormatIsMigrated() {
        // The old format is raw JSON under currentConfig in the settings preferences. Its
        // top-level idx, taxiphone and friend bonus text must come back through the new config's
        // district info, phone getter and bonus info.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("currentConfig",
                "{\"idx\":2,\"taxiphone\":\"+74950000002\",\"refBonusEnabled\":true,\"refBonusFriendInfo\":\"Код друга\"}")
                .commit();
        ParamRespConfig config = restarted().getCurrentConfig();
        assertEquals(2, config.getDistrictInfo().getIdx());
        assertEquals("+74950000002", config.getTaxiphone());
        assertEquals("Код друга", config.getBonusInfoRef().getRefBonusFriendInfo());
        // A second new instance still reads district 2, so the config stays readable after its
        // first read.
        assertEquals(2, restarted().getCurrentConfig().getDistrictInfo().getIdx());
    }

    /** Cost, bonus, tip and trip time labels as the screens build them, in the config's currency. */
    @Test
    public void formattersGiveTheScreensLabels() {
        ParamRespConfig config = new ParamRespConfig();
        config.setCurrency("RUB");
        settings().setAndSaveCurrentConfig(config);
        FormatHolder f = settings().getFormatters();
        // Amounts use a comma decimal and a non-breaking space before the currency; for example,
        // 250.5 in RUB gives ≈ 250,5 руб.
        assertEquals("≈ 250,5\u00A0руб", app.getString(R.string.cost_estimate, f.currencyFormatter.formatFull(250.5)));
        assertEquals("Бонусы: 1500", String.format(app.getString(R.string.menu_bonus_balance), f.currencyFormatter.formatNumber(1500)));
        assertEquals("10\u00A0%", f.percentFormat.format(0.1));
        // 3725000 ms is 3600000 + 120000 + 5000, that is 1 h 2 min 5 s, printed as 01:02:05.
        assertEquals("01:02:05", f.timeFormat.format(new Date(3725000)));
        // BYN is also labelled руб but keeps two decimals: 12.5 gives 12,50.
        config.setCurrency("BYN");
        settings().setAndSaveCurrentConfig(config);
        assertEquals("12,50\u00A0руб", settings().getFormatters().currencyFormatter.formatFull(12.5));
        // For XXX the amount 7 is printed on its own, with no decimals and no currency label.
        config.setCurrency("XXX");
        settings().setAndSaveCurrentConfig(config);
        assertEquals("7", settings().getFormatters().currencyFormatter.formatFull(7));
    }
}
