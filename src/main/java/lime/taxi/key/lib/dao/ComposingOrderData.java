/*
 * Holds what the user has entered for a new order (addresses, comment, end time, payment type,
 * option values, chosen cost) and keeps a server cost estimate in step with it. Setters that
 * affect the price call checkOrderParamsAsync. That clears the current cost and starts a
 * background thread in CheckOrderProceed, which asks OrderManager.getCheckOrder until it gets an
 * answer, the order leaves the composing state, or a newer thread replaces it. The answer goes to
 * updateRespCheckOrder, which keeps the chosen option id when the answer still lists it and
 * otherwise falls back to the first cost. Most changes post a ComposingOrderChangedEvent on the
 * default EventBus so screens can redraw. The payment setters build new PaymentType objects rather
 * than changing the current one.
 */
package lime.taxi.key.lib.dao;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lime.taxi.key.lib.comm.payment.PaymentType;
import lime.taxi.key.lib.comm.payment.PaymentTypeCard;
import lime.taxi.key.lib.comm.payment.PaymentTypeCash;
import lime.taxi.key.lib.comm.payment.PaymentTypeContract;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.service.OrderManager;
import lime.taxi.key.lib.util.DateSerializer;
import lime.taxi.key.lib.util.ErrorLogger;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo;
import lime.taxi.taxiclient.webAPIv2.FeatureInfo;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderCreate;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;
import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo;

/**
 * Хранит значения окна ввода нового заказа и рассчитывает результаты 
 * для показа на экране
 */
public class ComposingOrderData {
    
    /**
     * Runs the cost recalculation. runThr names the one thread whose answer may be applied, so
     * starting a new thread makes any older one stop at its next check or drop its answer.
     */
    public static class CheckOrderProceed {
        /**
         * тред работающий сейчас
         */
        volatile Thread runThr;

	/**
	 * журнал ошибок
	 */
	ErrorLogger logger = ErrorLogger.getInstance();

	/**
	 * Order whose parameters are sent and which receives the answer; set once by the constructor.
	 */
	ComposingOrderData composingOrderData;

	
        public CheckOrderProceed(ComposingOrderData composingOrderData) {
	    	this.composingOrderData = composingOrderData;
	}

	    /**
         * сбрасывает стоимость и запускает тред пересчета
         */
        public synchronized void startRecalc() {
	    	// setEstimCostInfo(null) clears the cost and posts a change event, but it leaves
	    	// choosedOrderOptionId as it is, so updateRespCheckOrder can restore the same option
	    	// from the next answer.
	    	composingOrderData.setEstimCostInfo(null);
	    	// The new thread becomes current under this lock; a thread already running sees runThr
	    	// no longer equal to itself and gives up.
	    	runThr = new Thread(new Runnable() {

	    		@Override
	    		public void run() {
	    		    logger.info("respCheckOrder startThr"
	    		            + " order=" + composingOrderData);
	    		    try {
	    		        // Because the loop checks runThr before its first request, calls to
	    		        // startRecalc less than 200 ms apart leave only the last thread sending a
	    		        // request. Interruption is ignored.
	    		        Thread.sleep(200);
	    		    } catch (InterruptedException e) {
	    		    }
	    		    OrderManager orderManager = OrderManager.getInstance();
	    		    ParamRespCheckOrder res = null;
	    		    // The loop ends in one of three cases: an answer arrives, the order state is
	    		    // no longer composingState, or another thread has become current.
	    		    while (res == null && 
	    		            (orderManager.getOrderState().getCurrentState() ==
	    		                    orderManager.getOrderState().composingState)
	    		            && (runThr == Thread.currentThread())) {
	    		        logger.info("respCheckOrder"
	    		                + " doRequest order=" + composingOrderData);
	    		        // A null result counts as a failed request and is retried after the pause
	    		        // below.
	    		        res = orderManager.getCheckOrder(composingOrderData);
	    		        logger.info("respCheckOrder res=" + res);
	    		        // A newer thread may have started while the request was in flight. This
	    		        // answer is then discarded, and runThr is left alone because it now
	    		        // belongs to the newer thread.
	    		        if (runThr != Thread.currentThread()) {
	    		            // другой тред запустился
	    		            break;
	    		        } else {
	    		            if (res == null) {
	    		                logger.info("continue");
	    		                try {
					    	// Pause of 3 seconds between failed requests; interruption is ignored
					    	// here too.
					    	Thread.sleep(3000);
					} catch (InterruptedException e) {
					}
	    		            } else {
	    		                // runThr is cleared before the answer is applied, so
	    		                // isEstimCostListUpdateInProggress reports false by the time
	    		                // listeners hear about the change. It is checked again and cleared
	    		                // under startRecalc's lock, so a thread started since the check
	    		                // above stays current and this answer is dropped.
	    		                synchronized (CheckOrderProceed.this) {
	    		                    if (runThr != Thread.currentThread()) {
	    		                        break;
	    		                    }
	    		                    runThr = null;
	    		                }
					    	composingOrderData.updateRespCheckOrder(res);
    		              	break;
	    		            }
	    		        }
	    		    }
	    		    logger.info("end update respCheckOrder");
	    		}
	    	});
        	// The thread starts only after runThr has been assigned, so its first loop check finds
        	// itself current.
        	runThr.start();
        }

        
    }
    
    /**
     * Carries no data; subscribers read the new state back from the order.
     */
    public static class ComposingOrderChangedEvent {
    }
    
    /**
     * таблица адресов
     */
    AddressMapHelper addressMapHelper =
            new AddressMapHelper();
    
    /**
     * ответ от сервра с параметрами заказа, по нему выбирается конкретная стоимость
     */
    private ParamRespCheckOrder respCheckOrder = null;
    
    /**
     * текущий выбранный тариф стоимости
     */
    EstimCostInfo estimCostInfo = null;
    
    /**
     * комментарий к заказу
     */
    private String comment = null;
    
    /**
     * конечное время заказа
     */
    private Date endTime = null;
    
    /**
     * GUID
     */
    String refid = UUID.randomUUID().toString();
    
    /**
     * Тип оплаты
     */
    private PaymentType paymentType = new PaymentTypeCash(false, null);
    
    
    /**
     * процесс расчета стоимости
     */
    CheckOrderProceed estimCostCalcProcess = new CheckOrderProceed(this);
    
    /**
     * идентификатор авто
     */
    private Integer toAutoId;
    
    
    /**
     * идентификатор выбранной опции стоимости
     */
    private Integer choosedOrderOptionId;

    /**
     * журнал ошибок
     */
    ErrorLogger logger = ErrorLogger.getInstance();

    /**
     * сохраненные значения опций заказа
     */
    private List<FeatureInfo> featureSavedValues = new ArrayList<FeatureInfo>();

    /**
     * Joins the names of features whose value is Boolean.TRUE with ", ". For A=true, B=false,
     * C=true it returns "A, C". It returns null when the list is null or empty, but "" when no
     * feature is set.
     */
    public String getChoosedOptionsAsText() {
        if (featureSavedValues == null || featureSavedValues.size() <= 0) {
            return null;
        }
        String res = "";
        boolean first = true;
        for (FeatureInfo featureInfo : featureSavedValues) {
            if (featureInfo.getValue() == Boolean.TRUE) {
                if (!first) {
                    res = res + ", ";
                }
                res = res + featureInfo.getName();
                first = false;
            }
        }
        return res;
    }
    
    /**
     * updateRespCheckOrder also calls this, and it runs on the recalculation thread, so this event
     * can be posted off the caller's thread.
     */
    public void notifyComposingOrderDataChanged() {
	    	EventBus.getDefault().post(
	    			new ComposingOrderChangedEvent());
    }
    
    /**
     * A call while a recalculation is running replaces that recalculation instead of queuing
     * behind it.
     */
    public void checkOrderParamsAsync() {
        logger.init();
        estimCostCalcProcess.startRecalc();
    }


    public AddressMapHelper.AddressForMainForm getAddressByIdent(String ident) {
        return addressMapHelper.getAddressByIdent(ident);
    }
    
    /**
     * @param address 
     * @param ident 
     */
    public void setAddressByIdent(Address address, String ident) {
        // Recalculation posts one event as it clears the cost, and this line posts a second one.
        addressMapHelper.setAddressByIdent(address, ident);  
        checkOrderParamsAsync();
        notifyComposingOrderDataChanged();
    }
    
    public Address getAddressEditByIdent(String ident) {
        return addressMapHelper.getAddressEditByIdent(ident);
    }

    /**
     * @param addressEdit
     * @param ident 
     */
    public void setAddressEditByIdent(Address addressEdit, String ident) {
        // Only the editing copy is stored; there is no recalculation and no event.
        addressMapHelper.setAddressEditByIdent(addressEdit, ident);
    }
    

    public AddressMapHelper.AddressForMainForm addAddress() {
        return addressMapHelper.addAddress();
    }

    
    /**
     * Получает n-й ident таблицы адресов
     */
    public String getNthIdent(int n) {
        return addressMapHelper.getNthIdent(n);
    }

    /**
     * мап адресов по идентификаторам
     */
    public Map<String, AddressMapHelper.AddressForMainForm> getAddressMap() {
        return addressMapHelper.getAddressMap();
    }

    /**
     * удаление адреса
     */
    public void deleteAddress(String ident) {
        // No explicit notify here; the event comes from startRecalc clearing the cost.
        addressMapHelper.deleteAddress(ident);
	    checkOrderParamsAsync();
    }

    /**
     * ужимает мап адресов
     */
    public void shrinkAddressMap() {
        // Does not start a recalculation or post an event.
        addressMapHelper.shrinkAddressMap();
    }

    public List<SerializedAddress> getAddressListSerializable() {
        return addressMapHelper.getAddressListSerializable();
    }

    public List<Address> getAddressList() {
        return addressMapHelper.getAddressList();
    }

    public void setAddressFromCheckFailed(boolean addressFromCheckFailed) {
        addressMapHelper.setAddressFromCheckFailed(addressFromCheckFailed);
    }

    /**
     * возвращает успешность i установку признака
     */
    public boolean checkAddressToAndSetCheckFailed() {
        return addressMapHelper.checkAddressToAndSetCheckFailed();
    }

    
    /**
     * геттер поля
     */
    public Address getAddressFrom() {
        return addressMapHelper.getAddressFrom();
    }
    
    /**
     * меняет первый адрес и пытается обновить стоимость заказа
     */
    public void setAddressFrom(Address addressFrom) {
        // Same order as setAddressByIdent: recalculation first, then a change event.
        addressMapHelper.setAddressFrom(addressFrom);
	    checkOrderParamsAsync();
	    notifyComposingOrderDataChanged();
    }
    
    /**
     * задает стоимость заказа. Установка записывает в выбранные опции этот id
     * @param estimCostInfo
     */
    public void setEstimCostInfo(EstimCostInfo estimCostInfo) {
    	this.estimCostInfo = estimCostInfo;
	// Passing null keeps the previous choosedOrderOptionId.
	if (this.estimCostInfo != null) {
		choosedOrderOptionId = this.estimCostInfo.getOptionid();
	}
	notifyComposingOrderDataChanged();
    }

    /**
     * устанавливает стоимость по идентификатору стоимости
     * @param choosedOrderOptionId
     */
    public void setOrderOptionById(Integer choosedOrderOptionId) {
	// A precondition is that an answer has been received and the id is not null, because
	// getEstimCostInfoById reads respCheckOrder and unboxes to int. An id missing from the answer
	// leaves the current cost unchanged.
	EstimCostInfo eci = getEstimCostInfoById(choosedOrderOptionId);
	if (eci != null) {
	    setEstimCostInfo(eci);
	}
    }

	
    /**
     * геттер поля
     */
    public EstimCostInfo getEstimCostInfo() {
        return estimCostInfo;
    }

    public boolean isPredvar() {
        // A set end time is what marks the order as preliminary.
        return endTime != null;
    }

    /**
     * геттер поля
     */
    public String getComment() {
        return comment;
    }

    /**
     * сеттер для поля
     * @param comment
     */
    public void setCommentRaw(String comment) {
        // Stores the comment without posting an event; neither comment setter starts a
        // recalculation.
        this.comment = comment;
    }

    /**
     * сеттер для поля с нотифаем
     * @param comment
     */
    public void setComment(String comment) {
        this.setCommentRaw(comment);
        notifyComposingOrderDataChanged();
    }


    /**
     * возвращает флаг использования бонусов
     */
    public boolean getWithbonus() {
        // Only cash and card payments carry a bonus flag; a contract payment or any other type
        // reports false.
        if (paymentType instanceof PaymentTypeCash) {
            return ((PaymentTypeCash) paymentType).getWithBouns();
        }
        if (paymentType instanceof PaymentTypeCard) {
            return ((PaymentTypeCard) paymentType).getWithBouns();
        }
        return false;
    }

    /**
     * фиксирует использование бонусов
     */
    public void setWithbonus(boolean withbonus) {
        // Rebuilds the payment with the same coupon (and card), so only the bonus flag changes. A
        // contract payment is left as it is. The second check sees the newly built object, so at
        // most one branch takes effect.
        if (getPaymentType() instanceof PaymentTypeCash) {
            setPaymentType(
                    new PaymentTypeCash(withbonus, getCouponId()));
        }
        if (getPaymentType() instanceof PaymentTypeCard) {
            setPaymentType(
                    new PaymentTypeCard(
                            withbonus, getCouponId(), getCard()));
        }
    }

    /**
     * ставит время окончания предварительного заказа
     * @param endTime
     */
    public void setEndTime(Date endTime) {
        // End time is sent to the server, so changing it triggers a recalculation.
        this.endTime = endTime;
	    checkOrderParamsAsync();
	    notifyComposingOrderDataChanged();
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getRefid() {
        return refid;
    }

    public ParamReqOrderCreate asParamReqOrderCreate() {
        // withCard is true exactly when a card with a binding id is set.
        String bindingId = null;
        if (getCard() != null) {
            bindingId = getCard().getBindingId();
        }
        // A precondition is that a cost is chosen: getEstimCostInfo() must be non-null here. Both
        // from and to are null; the addresses travel only in the address list.
        ParamReqOrderCreate res = new ParamReqOrderCreate(
                null, // from
                null, // to
                getAddressListSerializable(), // addresslist
                getComment(), // comment
                getEstimCostInfo().getOptionid(), // costid 
                DateSerializer.formatDate(getEndTime()), // endtime 
                getRefid(), // refid 
                "Android", // DeviceType 
                OrderManager.getInstance().getSettings().getDeviceModel(), // Device
                getWithbonus(), // WithBonus
		(bindingId != null), // withCard
		getWithdogovor(),
		bindingId, 
                toAutoId,
                featureSavedValues,
                getCouponId());
        return res;
    }

    /**
     * @param status
     */
    public ParamRespOrderInfo asParamRespOrderInfo(int status) {
        // Address.EMPTY placeholders are skipped by identity. The record gets orderId 0 and the
        // current time as its creation time.
        List<ShortAddressInfo> ai = new ArrayList<ShortAddressInfo>();
        for (Address address : getAddressList()) {
            if (address != Address.EMPTY) {
                ai.add(new ShortAddressInfo(
                        address.toSerialized(), // serAddress
                        address.toItem().getDisplayText(), // addressText
                        address.getPoint()));
            }
        }
        ParamRespOrderInfo res = new ParamRespOrderInfo(
                0, // orderId
                getRefid(), // string refid
                ai,
                getComment(),
                getEstimCostInfo().getOptionname(), // string estimCostName
                isPredvar(), // bool predvar
                new Date(), // Date createtime
                getEndTime(), // Date endtime
                status, // int state 
                null, // string cancel_reason
                null, // AutoInfo autoinfo
                null, // TripInfo tripInfo
                null, // List<AutoOnMap> autoOnMap
                getToAutoId() != null,
                 getCouponId());
        return res;
    }

    
    public CardBindInfo getCard() {
        // A card exists only for card payment; every other type returns null.
        if (paymentType instanceof PaymentTypeCard) {
            return ((PaymentTypeCard) paymentType).getCardBindInfo();
        }
        return null;
    }

    public void setCard(CardBindInfo card) {
        // Switching to card keeps the current bonus flag and coupon. Coming from a contract
        // payment, these are false and null.
        setPaymentType(new PaymentTypeCard(getWithbonus(), getCouponId(), card));
    }

    public boolean getWithdogovor() {
	    	return paymentType instanceof PaymentTypeContract;
    }

    /**
     * Runs on the recalculation thread. A null answer or an empty list clears the cost but keeps
     * choosedOrderOptionId. With chosen id 7, an answer listing 3 and 7 keeps 7, while an answer
     * listing 3 and 5 picks 3 and records 3 as the new choice. The field is set directly, so only
     * the single event at the end is posted.
     */
    public void updateRespCheckOrder(ParamRespCheckOrder respCheckOrder) {
	    this.respCheckOrder = respCheckOrder;
	    if (respCheckOrder == null || respCheckOrder.getEstimCostList().size() <= 0) {
	    		this.estimCostInfo = null;
	    } else {
	    	    boolean found = false;
	    	    if (choosedOrderOptionId != null) {
	    	        for (Iterator<EstimCostInfo> it =
	    	                this.respCheckOrder.getEstimCostList().iterator();it.
	    	                hasNext();) {
	    	            EstimCostInfo eci = it.next();
	    	            if (eci.getOptionid() == choosedOrderOptionId.intValue()) {
	    	                estimCostInfo = eci;
	    	                found = true;
	    	                break;
	    	            }
	    	        }
	    	    }
	    	    if (!found) {
	    	        // выбранной опции нет в ответе, берем первую стоимость
	    	        estimCostInfo = this.respCheckOrder.getEstimCostList().get(0);
                    choosedOrderOptionId =
                            Integer.valueOf(estimCostInfo.getOptionid());
	    	    }
        }
	    notifyComposingOrderDataChanged();
    }

    public ParamRespCheckOrder getRespCheckOrder() {
        return respCheckOrder;
    }

    /**
     * True from startRecalc until the current thread clears runThr just before applying an answer.
     */
    public boolean isEstimCostListUpdateInProggress() {
        return estimCostCalcProcess.runThr != null;
    }


    public Integer getToAutoId() {
        return toAutoId;
    }

    public void setToAutoId(Integer toAutoId) {
        this.toAutoId = toAutoId;
    }


    public Integer getChoosedOrderOptionId() {
        return choosedOrderOptionId;
    }

    public void setChoosedOrderOptionId(Integer choosedOrderOptionId) {
        // Does not change estimCostInfo; the id takes effect at the next updateRespCheckOrder or
        // setOrderOptionById.
        this.choosedOrderOptionId = choosedOrderOptionId;
    }

    /**
     * находит стоимость по идентификатору сервера
     * @param id
     */
    public EstimCostInfo getEstimCostInfoById(int id) {
        // A precondition is that respCheckOrder is non-null. The first cost with a matching id is
        // returned, otherwise null.
        for (EstimCostInfo eci : this.respCheckOrder.getEstimCostList()) {
            if (eci.getOptionid() == id) {
                return eci;
            }
        }
        return null;
    }

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    boolean selectFromAddressOnMapFinished = false;
	
    public boolean isSelectFromAddressOnMapFinished() {
        return selectFromAddressOnMapFinished;
    }

    public void setSelectFromAddressOnMapFinished(
	    boolean selectFromAddressOnMapFinished) {
        this.selectFromAddressOnMapFinished = selectFromAddressOnMapFinished;
    }

    /**
     * переносит сохраненные значения опций в новый список и запоминает его
     * @param newFeatureSavedValues
     */
    public void syncFeaturesSavedValues(List<FeatureInfo> newFeatureSavedValues) {
	    // Copies each saved value onto the feature with the same idx in the new list. The inner
	    // loop does not break, so among duplicate idx values the last old one wins. Old features
	    // with no match are dropped.
	    for(FeatureInfo newFeature : newFeatureSavedValues) {
		    FeatureInfo result = null;
		    for(FeatureInfo oldFeature : featureSavedValues) {
			    if (newFeature.getIdx() == oldFeature.getIdx()) {
				    result = oldFeature;
			    }
	    }
	    if (result != null) {
		    newFeature.setValue(result.getValue());
	      }
	    }
       // The caller's list itself is kept, and its items have already been changed in place.
       featureSavedValues = newFeatureSavedValues;
    }

    public Long getCouponId() {
        // Only cash and card payments carry a coupon; any other type returns null.
        if (paymentType instanceof PaymentTypeCash) {
            return ((PaymentTypeCash) paymentType).getCouponId();
        }
        if (paymentType instanceof PaymentTypeCard) {
            return ((PaymentTypeCard) paymentType).getCouponId();
        }
        return null;
    }

    /**
     * задает типу оплаты id купона
     * @param couponId
     */
    public void setCouponId(Long couponId) {
        // Keeps the current bonus flag and card. A contract payment ignores the coupon.
        if (getPaymentType() instanceof PaymentTypeCash) {
            setPaymentType(
                    new PaymentTypeCash(getWithbonus(), couponId));
        }
        if (getPaymentType() instanceof PaymentTypeCard) {
            setPaymentType(
                    new PaymentTypeCard(getWithbonus(), couponId, getCard()));
        }
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        // An equal payment type is not stored and starts no recalculation. No change event is
        // posted directly; one comes only through the recalculation clearing the cost.
        if (!this.paymentType.equals(paymentType)) {
            this.paymentType = paymentType;
	        checkOrderParamsAsync();
        }
    }

    public List<FeatureInfo> getFeatureSavedValues() {
        // Returns the stored list itself, so changes to it alter what asParamReqOrderCreate sends.
        return featureSavedValues;
    }

    @Override
    public String toString() {
        return "ComposingOrderData{" +
                "addressMapHelper=" + addressMapHelper +
                ", respCheckOrder=" + respCheckOrder +
                ", estimCostInfo=" + estimCostInfo +
                ", comment='" + comment + '\'' +
                ", endTime=" + endTime +
                ", refid='" + refid + '\'' +
                ", withbonus=" + getWithbonus() +
                ", withdogovor=" + getWithdogovor() +
                ", card=" + getCard() +
                ", estimCostCalcProcess=" + estimCostCalcProcess +
                ", toAutoId=" + toAutoId +
                ", choosedOrderOptionId=" + choosedOrderOptionId +
                ", logger=" + logger +
                ", couponId=" + getCouponId() +
                '}';
    }
}
