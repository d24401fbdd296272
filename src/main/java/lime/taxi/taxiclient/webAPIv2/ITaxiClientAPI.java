package lime.taxi.taxiclient.webAPIv2;

/**
 * Each call takes a request object and returns a typed response; the two image calls return raw
 * bytes.
 */
public interface ITaxiClientAPI {
	
	/* 
	 * Get configuration data from the web
	 */	
	public ParamRespConfig getConfig(ParamReqAuthRec paramReqConfig);

	/**
	 * The only call that takes no arguments, so it carries no auth record.
	 */
	public ParamRespDistricts getDistricts();

	/* 
	 * Register as friend
	 */
	public ParamRespSucces registerAsFriend(ParamReqRegisterAsFriend paramReqRegisterAsFriend);

	/* 
	 * Request pin
	 */
	public  ParamRespSucces requestPin(ParamReqRequestPin paramReqRequestPin); 

	
	/* 
	 * Register pin
	 */
	public  ParamRespSucces registerPin(ParamReqAuthRec paramReqPin); 

	
    /*
	 * Register card
	 */
	public  ParamRespRegisterCard registerCard(ParamReqAuthRec paramReqAuthRec); 
	/*
	 * Remove card bind
	 */
	public  ParamRespSucces deleteBindCard(ParamReqCardBindDelete paramReqCardBindDelete);
	
	/* 
	 * Get CardBinds
	 */
	public  ParamRespCardBinds getCardBinds(ParamReqAuthRec paramReqAuthRec);

	
	
	/* 
	 * Pay by card bind
	 */
	public  ParamRespPayCardBind payBindCard(ParamReqCardBindPay paramReqCardBindPay);

	/* 
	 * Pay by cash
	 */
	public  ParamRespSucces payByCash(ParamReqCardBindPay paramReqCardBindPay);

	/* 
	 * Add feedback
	 */
	public  ParamRespSucces addFeedback(ParamReqFeedback paramReqFeedback);
	
	/* 
	 * Create order
	 */
	public  ParamRespSucces createOrder(ParamReqOrderCreate paramReqOrderCreate);

	
	/* 
	 * Confirm or cancel Confirm order
	 */
	public  ParamRespSucces doConfirm(ParamReqOrderAction paramReqOrderConfirm); 

	/* 
	 * Reject order
	 */
	public  ParamRespSucces doReject(ParamReqOrderAction paramReqOrderAction);


	/* 
	 *  Call taxi dispatcher
	 */
	public  ParamRespSucces doCallDisp(ParamReqOrderAction paramReqOrderAction); 

	/* 
	 *  Call taxi driver
	 */
	public  ParamRespSucces doCallVoditel(ParamReqOrderAction paramReqOrderAction); 

	
	/* 
	 * Delete trip from history
	 */
	public  ParamRespSucces deleteHistoryTrip(ParamReqOrderAction paramReqOrderAction); 

	
	/* 
	 * Get Image
	 */
	public  byte[] getAutoImage(ParamReqAutoImage paramReqAutoImage);
	
	/* 
	 * Get nearest adresses
	 */
	public  ParamRespAddress getNearestAdr(ParamReqNearestAdr request); 

	/* 
	 * Get suggested adresses
	 */
	public  ParamRespAddress getSuggestAdr(ParamReqSuggestAdr request); 

	
	/*
	 * Get suggest Details for nearest adress
	 */
	public  ParamRespAddress getSuggestAdrDetail(ParamReqSuggestAdrDetail request); 

	
	/* 
	 * Get address db data
	 */
	public  ParamRespAddressData getAddressBase(Integer request); 

	/* 
	 * Get history trips
	 */
	public ParamRespHistory getTripHistory(ParamReqAuthRec paramReqAuthRec);

	/* *
	 * Get current order if exist
	 */
	public ParamRespOrderInfo getCurrentOrderInfo(ParamReqOrderAction paramReqOrderAction);

	/**
	 * Get Track Data
	 */
	public  ParamRespTrackData getTrackData(ParamReqTrackData paramReqTrackData);

	/**
	 * Check order, get cost estimate
	 */
	public  ParamRespCheckOrder getCheckOrder(ParamReqCheckOrder paramReqCheckOrder);

	/**
	 * Подтверждение автоматического прибытия авто на место
	 */
	public  ParamRespSucces doConfirmAutoArrived(ParamReqOrderAction paramReqOrderAction);

	/**
	 * Обновление(сохранение) данных клиента на сервере
	 */
	public  ParamRespSucces updateClientInfo(ParamReqUpdateClientInfo request);

	/**
	 * Оценить автомобиль после поездки
	 */
	public  ParamRespSucces rateAuto(ParamReqRateAuto paramReqRateAuto);

	/**
	 * получения изображения по заказу
	 * @return  byte[]
	 * */
	public  byte[] getOrderImage(String refid);
}
