/*
 * Drives RestTaxiApi directly against the taxi server held by AppDriver, one test per method
 * group: registration, district configs, pricing and order state, trip history, card binding and
 * promo codes. The helpers chain together. register runs the PIN exchange and returns the auth
 * record that later calls reuse. route turns coordinate pairs into addresses, createOrder returns
 * the random refid it sent, and action wraps auth and refid for per-order calls. The bank server
 * is set back to not accepting after every test. The last test goes through OrderManager instead,
 * to follow a stale PIN into the registration screen.
 */
package lime.taxi.key.lib.web;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.frmRegister;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.util.CryptoUtils;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ClientInfo;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqCardBindDelete;
import lime.taxi.taxiclient.webAPIv2.ParamReqCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderCreate;
import lime.taxi.taxiclient.webAPIv2.ParamReqRegisterAsFriend;
import lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedCustomAddress;
import lime.taxi.taxiclient.webAPIv2.TripInfo;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;
import localserver.BankServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The app's REST client against the taxi server replacement, each method group as OrderManager calls it. */
@RunWith(AppTestRunner.class)
public class RestTaxiApiMethodsTest {
    /**
     * Its server field lets tests read issued PINs and move orders along.
     */
    private AppDriver driver;
    private Settings settings;
    private RestTaxiApi api;

    @Before
    public void setUp() {
        driver = new AppDriver();
        settings = OrderManager.getInstance().getSettings();
        // A separate client built over the two server URLs kept in settings.
        api = new RestTaxiApi(new String[]{settings.getServerURL1(), settings.getServerURL2()});
    }

    @After
    public void tearDown() {
        // The accepting flag is set on BankServer itself, not on an instance, so the card test's
        // switch would otherwise carry into later tests.
        BankServer.setAccepting(false);
    }

    private ParamReqAuthRec auth(String phone, String pin) {
        // Uses district 1 with the device id, account name and model from settings; only phone and
        // PIN vary between calls.
        return new ParamReqAuthRec(phone, pin, 1, settings.getDeviceid(), settings.getAccountName(), settings.getDeviceModel());
    }

    /** requestpin, then registerpin with the PIN the server sent to the phone. */
    private ParamReqAuthRec register(String phone) {
        assertTrue(api.requestPin(new ParamReqRequestPin(phone, 1)).isSuccess());
        ParamReqAuthRec auth = auth(phone, driver.server.lastPin(phone));
        assertTrue(api.registerPin(auth).isSuccess());
        // The returned record carries the accepted PIN and serves as authrec for later calls.
        return auth;
    }

    private static List<SerializedAddress> route(double... latLon) {
        List<SerializedAddress> res = new ArrayList<>();
        // Reads the arguments two at a time as latitude then longitude, so it needs an even count.
        // route(55.71, 37.60, 55.76, 37.60) gives two district-1 points named Точка 0 and Точка 1.
        for (int i = 0; i < latLon.length; i += 2)
            res.add(new SerializedCustomAddress(latLon[i], latLon[i + 1], 1, "Точка " + i / 2));
        return res;
    }

    private String createOrder(ParamReqAuthRec auth, List<SerializedAddress> route) {
        ParamReqOrderCreate req = new ParamReqOrderCreate();
        req.setAuthrec(auth);
        // A fresh random refid for each order; the test later addresses the order by it.
        req.setRefid(UUID.randomUUID().toString());
        req.setAddressList(route);
        req.setOptionid(1);
        assertTrue(api.createOrder(req).isSuccess());
        return req.getRefid();
    }

    private static ParamReqOrderAction action(ParamReqAuthRec auth, String refid) {
        ParamReqOrderAction req = new ParamReqOrderAction();
        req.setAuthrec(auth);
        req.setRefid(refid);
        return req;
    }

    private ClientInfo clientInfo(ParamReqAuthRec auth) {
        return api.getConfig(auth).getClientInfo();
    }

    @Test
    public void registrationTakesOnlyThePinSentToThePhone() {
        String phone = "+79250000201";
        assertTrue(api.requestPin(new ParamReqRequestPin(phone, 1)).isSuccess());
        String pin = driver.server.lastPin(phone);
        // A four-digit PIN one above the issued one, wrapping at 10000: 1234 gives 1235, and 9999
        // gives 0000.
        String wrong = String.format("%04d", (Integer.parseInt(pin) + 1) % 10000);
        assertFalse(api.registerPin(auth(phone, wrong)).isSuccess());
        // After the failed attempt the config carries no invite code.
        assertNull(clientInfo(auth(phone, wrong)).getRefInviterCode());
        assertTrue(api.registerPin(auth(phone, pin)).isSuccess());
        // Only the correct PIN gives the client a non-empty invite code.
        assertTrue(clientInfo(auth(phone, pin)).getRefInviterCode().length() > 0);
    }

    @Test
    public void configOfEachDistrictCarriesTheMd5OfItsAddressBase() {
        List<DistrictInfo> districts = api.getDistricts().getDistrictList();
        assertFalse(districts.isEmpty());
        Set<String> hashes = new HashSet<>();
        for (DistrictInfo d : districts) {
            // as checkDistrict asks: the district index alone
            ParamRespConfig config = api.getConfig(new ParamReqAuthRec("", "", d.getIdx(), "", "", ""));
            // Asking with a district index must return that district's config.
            assertEquals(d.getIdx(), config.getDistrictInfo().getIdx());
            // The config's hash must equal the MD5 hex of that district's base bytes, computed
            // here on the client side.
            assertEquals(CryptoUtils.md5Hex(api.getAddressBase(d.getIdx()).getData()), config.getAddressBase_md5hash());
            hashes.add(config.getAddressBase_md5hash());
        }
        // Every district's hash is distinct, so no two districts share the same base bytes.
        assertEquals(districts.size(), hashes.size());
    }

    @Test
    public void orderIsPricedByDistanceStoredUnderItsRefidAndCancelled() {
        ParamReqAuthRec auth = register("+79250000202");
        ParamReqCheckOrder check = new ParamReqCheckOrder();
        check.setAuthrec(auth);
        check.setAddressList(route(55.71, 37.60, 55.76, 37.60));
        ParamRespCheckOrder near = api.getCheckOrder(check);
        // Same start as the near route, but ending further north and east, so every tariff's
        // distance and cost must rise.
        check.setAddressList(route(55.71, 37.60, 55.79, 37.62));
        ParamRespCheckOrder far = api.getCheckOrder(check);
        // Both quotes must list the same number of tariffs so they can be compared index by index.
        assertEquals(near.getEstimCostList().size(), far.getEstimCostList().size());
        for (int i = 0; i < far.getEstimCostList().size(); i++) {
            assertTrue(far.getEstimCostList().get(i).getDistance() > near.getEstimCostList().get(i).getDistance());
            assertTrue(far.getEstimCostList().get(i).getCost() > near.getEstimCostList().get(i).getCost());
        }

        String refid = createOrder(auth, route(55.71, 37.60, 55.79, 37.62));
        ParamRespOrderInfo info = api.getCurrentOrderInfo(action(auth, refid));
        assertEquals(refid, info.getRefId());
        // A new order starts in the searching-for-a-car state.
        assertEquals(ParamRespOrderInfo.STATE_SEARCHINGAUTO, info.getState());
        // The first route point becomes the from coordinate and the last one the to coordinate.
        assertEquals(55.71, info.getFromCoord().getLat(), 1e-9);
        assertEquals(37.62, info.getToCoord().getLon(), 1e-9);
        // A different registered client asking for this refid gets null.
        assertNull(api.getCurrentOrderInfo(action(register("+79250000203"), refid)));

        assertTrue(api.doReject(action(auth, refid)).isSuccess());
        // The rejected order can still be read by its refid, now with state 7.
        assertEquals(7, api.getCurrentOrderInfo(action(auth, refid)).getState());
    }

    @Test
    public void historyHoldsFinishedTripsUntilDeleted() {
        ParamReqAuthRec auth = register("+79250000204");
        String done = createOrder(auth, route(55.72, 37.61, 55.75, 37.64));
        // This second order is never finished, so the history must leave it out.
        createOrder(auth, route(55.73, 37.61, 55.74, 37.62));
        driver.server.assignCar(done);
        // The server assigns a car to the first order and then finishes it at cost 350, which is
        // read back as the cost without bonus.
        driver.server.finish(done, 350);

        List<TripInfo> trips = api.getTripHistory(auth).getTripList();
        assertEquals(1, trips.size());
        assertEquals(done, trips.get(0).getRefid());
        assertEquals(350, trips.get(0).getCostWithoutBonus(), 0);
        // Deleting the trip by its refid empties the history.
        assertTrue(api.deleteHistoryTrip(action(auth, done)).isSuccess());
        assertTrue(api.getTripHistory(auth).getTripList().isEmpty());
    }

    private RegisterCardSBRFResp sendCard(ParamRespRegisterCard bankOrder) {
        // Posts a test card to the bank through the web client, using the path and morder values
        // from the ext map of the server's registerCard reply.
        return OrderManager.getInstance().getWebClient().registerCardSbrf(bankOrder.ext.get("path"),
                bankOrder.ext.get("morder"), "4111111111111111", "12", "2030", "123");
    }

    @Test
    public void cardIsBoundOnlyWhenTheBankAcceptsAndCanBeDeleted() {
        ParamReqAuthRec auth = register("+79250000205");
        assertTrue(api.getCardBinds(auth).getCardBindList().isEmpty());
        ParamRespRegisterCard declined = api.registerCard(auth);
        assertTrue(declined.result.isSuccess());
        // While the bank declines, the card reply's errorCode is non-zero and no binding appears.
        assertNotEquals(0, sendCard(declined).errorCode);
        assertTrue(api.getCardBinds(auth).getCardBindList().isEmpty());

        BankServer.setAccepting(true);
        // With acceptance on, a second registerCard round gives errorCode 0 and creates one
        // binding.
        assertEquals(0, sendCard(api.registerCard(auth)).errorCode);
        List<CardBindInfo> cards = api.getCardBinds(auth).getCardBindList();
        assertEquals(1, cards.size());
        // The stored card keeps only the first six and last four digits.
        assertEquals("411111**1111", cards.get(0).getMaskedPan());

        ParamReqCardBindDelete delete = new ParamReqCardBindDelete();
        delete.setAuthrec(auth);
        delete.setBinding(cards.get(0).getBindingId());
        assertTrue(api.deleteBindCard(delete).isSuccess());
        assertTrue(api.getCardBinds(auth).getCardBindList().isEmpty());
        // Deleting the same binding again fails.
        assertFalse(api.deleteBindCard(delete).isSuccess());
    }

    private boolean promo(ParamReqAuthRec auth, String code) {
        ParamReqRegisterAsFriend req = new ParamReqRegisterAsFriend();
        req.setAuthrec(auth);
        req.setPromoCode(code);
        return api.registerAsFriend(req).isSuccess();
    }

    @Test
    public void promoCodesAddBonusesOnceAndInviteCodesRewardBoth() {
        ParamReqAuthRec inviter = register("+79250000206"), friend = register("+79250000207");
        assertTrue(promo(inviter, "BONUS100"));
        assertFalse(promo(inviter, "BONUS100"));
        // BONUS100 is taken once and adds 100; the repeat is refused and the sum stays at 100.
        assertEquals(100, clientInfo(inviter).getBonusSum(), 0);

        assertTrue(promo(friend, clientInfo(inviter).getRefInviterCode()));
        // The friend entering the inviter's code rewards both: the inviter goes from 100 to 200
        // and the friend from 0 to 100.
        assertEquals(200, clientInfo(inviter).getBonusSum(), 0);
        assertEquals(100, clientInfo(friend).getBonusSum(), 0);
        // Once a friend, the client can no longer become one.
        assertFalse(clientInfo(friend).getCanBecomeFriend());
        assertFalse(promo(friend, "NOSUCHCODE"));
        // An unknown code is refused and the friend's bonus stays at 100.
        assertEquals(100, clientInfo(friend).getBonusSum(), 0);
    }

    /** The phone registers again elsewhere: the app's PIN is stale, checkorderparams answers 420, back to registration. */
    @Test
    public void clientUnknownToTheServerIsSentBackToRegistration() {
        String phone = "+79250000208";
        driver.registerNewUser(phone);
        String oldPin = settings.getUserInfo().getPinCode();
        OrderManager manager = OrderManager.getInstance();
        // Right after registration the app is in the composing state.
        assertSame(manager.getOrderState().composingState, manager.getOrderState().getCurrentState());
        // Registering the same phone again from this client gets a new PIN; the loop repeats until
        // that PIN differs from the one the app stored, which leaves the app's PIN stale.
        while (register(phone).getPincode().equals(oldPin)) {
            // until the new PIN differs from the app's (the app's own price check may meet the 420 first)
        }
        // With the stale PIN the app's price check returns null instead of a quote.
        assertNull(manager.getCheckOrder(manager.getOrderState().composingState.getComposingOrder()));
        // The same call moves the order state to PIN registration.
        assertSame(manager.getOrderState().registerPinState, manager.getOrderState().getCurrentState());
        // The driver must reach the registration screen within the 5000 limit.
        assertTrue(driver.runUntil(5000, () -> driver.current() instanceof frmRegister));
    }
}
