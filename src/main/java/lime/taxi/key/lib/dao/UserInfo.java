/*
 * Holds the user's phone, PIN code and last payment choice, which Settings stores as JSON. Unknown
 * JSON properties are ignored, so stored data with extra fields still parses, and getPaymentType
 * turns the stored variant number into a payment object.
 */
package lime.taxi.key.lib.dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lime.taxi.key.lib.comm.payment.PaymentType;
import lime.taxi.key.lib.comm.payment.PaymentTypeCard;
import lime.taxi.key.lib.comm.payment.PaymentTypeCash;
import lime.taxi.key.lib.comm.payment.PaymentTypeContract;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo {

    private String phone;
    private String pinCode;

    private CardBindInfo lastCardUsed;
    /**
     * Payment variant number: 2 maps to contract payment, 3 to card payment, and any other value
     * to cash.
     */
    private int lastPaymentVariant;
    private Long couponIdx;

    /**
     * No-argument constructor used by Jackson when it reads the stored JSON.
     */
    public UserInfo() {
    }
    public UserInfo(String phone, String pinCode, CardBindInfo lastCardUsed, int lastPaymentVariant) {
        this.phone = phone;
        this.pinCode = pinCode;
        this.lastCardUsed = lastCardUsed;
        this.lastPaymentVariant = lastPaymentVariant;
    }

    public String getPhone() {
        return phone;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public int getLastPaymentVariant() {
        return lastPaymentVariant;
    }

    public void setLastPaymentVariant(int lastPaymentVariant) {
        this.lastPaymentVariant = lastPaymentVariant;
    }

    public CardBindInfo getLastCardUsed() {
        return lastCardUsed;
    }

    /**
     * Builds a new payment object on each call. For example, variant 3 gives a card payment using
     * lastCardUsed, which may be null, while variant 1 (as in Settings.NullUserInfo) gives cash.
     */
    public PaymentType getPaymentType() {
        PaymentType paymentType;
        if(lastPaymentVariant==2)
            paymentType = new PaymentTypeContract();
        else if(lastPaymentVariant==3)
            paymentType = new PaymentTypeCard(false, null, lastCardUsed);
        else {
            paymentType = new PaymentTypeCash(false, null);
        }
        return paymentType;
    }

    public void setLastCardUsed(CardBindInfo lastCardUsed) {
        this.lastCardUsed = lastCardUsed;
    }

    /**
     * Replaces a non-null PIN code with asterisks because Settings logs user info through this
     * method.
     */
    @Override
    public String toString() {
        // пин-код не выводим, строка попадает в лог
        return "UserInfo{" +
                "phone='" + phone + '\'' +
                ", pinCode='" + (pinCode == null ? null : "***") + '\'' +
                ", lastCardUsed=" + lastCardUsed +
                "', lastPaymentVariant=" + lastPaymentVariant +
                '\'' +
                '}';
    }
}
