/*
 * Follows an order sent to a car the user picked from the nearest-cars list. The first chosen car
 * refuses, and the dialog sends the user back to the list. Once the price is shown again, a second
 * car is picked and the same order is created again. The server then assigns that car, and the
 * test checks the car index, the arriving state and a single confirmation. Request counts taken
 * before confirming separate this order's calls from any sent earlier.
 */
package lime.taxi.jobs;

import android.content.DialogInterface;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;

import lime.taxi.key.id106.R;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderCreate;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.testing.AppDriver;
import lime.taxi.testing.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J11: the order goes to a car the user chose among the nearest ones; when that car refuses, to another one he
 * chooses; the car takes it and it is confirmed.
 */
@RunWith(AppTestRunner.class)
public class ChooseCarTest {
    @Test
    public void orderForAChosenCarIsCreatedAndConfirmed() {
        AppDriver d = new AppDriver();
        OrderForm.open(d, "+79163000301");
        OrderForm.setPoint(d, 2, 55.7500, 37.5920, "Арбат 25");
        d.click(R.id.btnCreateOrder);
        // Waits for the car list to show a car model before it is inspected.
        d.runUntil(5000, () -> d.screen().contains("Hyundai Solaris"));
        assertTrue(d.screen(), d.screen().contains("NearestAutosFragment") && d.screen().contains("Любая ближайшая машина"));
        ((ViewGroup) d.current().findViewById(R.id.lvNearestAutos)).getChildAt(2).performClick();
        d.run(500);
        assertTrue(d.screen(), d.screen().contains("frmSearchingForAutoChooseConfirm") && d.screen().contains("Hyundai Solaris"));

        // The distance is printed with a comma decimal and one digit after it, e.g. 1,2 км.
        assertTrue(d.screen(), d.screen().matches("(?s).*Расстояние до вас: \\d+,\\d км.*"));

        // the chosen car refuses: the user is sent back to the list and chooses another one
        int created = d.server.requests("createorder").size(), confirmed = d.server.requests("doconfirm").size();
        d.click(R.id.btnConfirmOrder);
        d.runUntil(10000, () -> d.server.requests("createorder").size() > created);
        // The first createorder request after the baseline belongs to this confirm; it must carry
        // car id 2.
        ParamReqOrderCreate refused = (ParamReqOrderCreate) d.server.requests("createorder").get(created);
        assertEquals(Integer.valueOf(2), refused.getAutoid());
        // Making the server refuse this order is what brings up the choose-another-car dialog.
        d.server.refuse(refused.getRefid());
        assertTrue(d.screen(), d.runUntil(30000, () -> String.valueOf(Compose.dialogMessage()).contains("Выберите другую машину")));
        Compose.clickDialog(DialogInterface.BUTTON_POSITIVE);
        // back on the list the price is checked again; the user chooses once it is shown
        assertTrue(d.screen(), d.runUntil(15000, () -> d.screen().contains("NearestAutosFragment")
                && ((ViewGroup) d.current().findViewById(R.id.lvNearestAutos)).getChildCount() > 2
                && OrderManager.getInstance().getOrderState().composingState.getComposingOrder().getEstimCostInfo() != null));
        ((ViewGroup) d.current().findViewById(R.id.lvNearestAutos)).getChildAt(1).performClick();
        d.run(500);
        d.click(R.id.btnConfirmOrder);
        assertTrue(d.screen(), d.runUntil(30000, () -> d.server.requests("createorder").size() > created + 1));
        ParamReqOrderCreate sent = (ParamReqOrderCreate) d.server.requests("createorder").get(created + 1);
        // The retry reuses the first order's refid but must name a different car.
        assertEquals(refused.getRefid(), sent.getRefid());
        assertTrue(sent.getAutoid() != 2);
        d.server.assignCar(sent.getRefid());
        d.runUntil(60000, () -> d.screen().contains("AutoArriveFragment"));
        ParamRespOrderInfo order = d.server.order(sent.getRefid());
        // The car the server assigned must be the one sent, and the order must be in the arriving
        // state.
        assertEquals((int) sent.getAutoid(), order.getAutoinfo().getIdx());
        assertEquals(ParamRespOrderInfo.STATE_AUTOARRIVING, order.getState());
        // Only one doconfirm followed the baseline, although createorder was sent twice.
        assertEquals(confirmed + 1, d.server.requests("doconfirm").size());
        assertTrue(d.screen(), d.screen().contains("AutoArriveFragment"));
    }
}
