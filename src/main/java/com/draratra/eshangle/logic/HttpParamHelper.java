/*
 * Builds the parameter maps that the app's server requests are sent with. Each public method
 * copies its arguments, or the getters of an entity, into a new JSONObject. It serializes that
 * object into a String and returns it in a two-entry Hashtable with the keys "requestCode" and
 * "requestData". Some methods fix the code string themselves; others take it from the caller so
 * that one payload layout can serve several operations. The only state held is the singleton. A
 * few methods read app-wide values at call time: the device identifier through PhoneUtil and the
 * logged-in user from VariableDataCache. A JSONException is reported and the partly filled object
 * is still serialized and returned.
 */
package com.draratra.eshangle.logic;

import android.util.Log;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.data.cache.VariableDataCache;
import com.draratra.eshangle.data.enitity.BrandEnitity;
import com.draratra.eshangle.data.enitity.ClientAddressEnitity;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.data.enitity.ClientLevelEnitity;
import com.draratra.eshangle.data.enitity.EnterGoodsEnitity;
import com.draratra.eshangle.data.enitity.GoodsCodeEnitity;
import com.draratra.eshangle.data.enitity.GoodsColorEnitity;
import com.draratra.eshangle.data.enitity.GoodsSizeEnitity;
import com.draratra.eshangle.data.enitity.ParameterEnitity;
import com.draratra.eshangle.data.enitity.PayWayEnitity;
import com.draratra.eshangle.data.enitity.PurchaseInStockGoodsDetailEnitity;
import com.draratra.eshangle.data.enitity.PurchaseOrderSaveDetailEnitity;
import com.draratra.eshangle.data.enitity.PurchaseOrderSaveEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnOutStockGoodsDetailEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnSaveDetailEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnSaveEnitity;
import com.draratra.eshangle.data.enitity.SaleOutStockDetailEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnInstockDetailEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnOrderSaveDetailEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnOrderSaveEnitity;
import com.draratra.eshangle.data.enitity.SaveBeginPeriodInStockDetailEnitity;
import com.draratra.eshangle.data.enitity.SelectRetailGoodsEnitity;
import com.draratra.eshangle.data.enitity.SelectTerGoodsEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsColorEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsSizeEnitity;
import com.draratra.eshangle.data.enitity.StaffEnitity;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.data.enitity.SupplierEnitity;
import com.draratra.eshangle.data.enitity.TerSaleReturnSaveEnitity;
import com.draratra.eshangle.data.enitity.TerminalEnitity;
import com.draratra.eshangle.data.enitity.UserEnitity;
import com.draratra.framework.util.LogUtil;
import com.draratra.framework.util.PhoneUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the shared instance, the class keeps no state, and each builder creates a fresh
 * Hashtable and JSONObject on every call. A caller can therefore change a returned map without
 * affecting later calls. Every catch handles only JSONException, except the buyer block in
 * getTerOrderSaveRequestParm. So a NullPointerException from a null entity or list argument
 * reaches the caller instead of producing a partial request.
 */
public class HttpParamHelper
{
    /**
     * Created lazily by getInstance and reused for the life of the process; it carries no data of
     * its own, so sharing it between screens or threads shares nothing else.
     */
    private static HttpParamHelper sHttpParamHelper;

    /**
     * 获得单例，获取该实例后可以进行相关操作.
     * 
     * @return
     */
    public static synchronized HttpParamHelper getInstance() {
        // getInstance is synchronized on the class, so two threads arriving together cannot both
        // see null and create two objects. The first call creates the instance and every later
        // call returns that same reference.
        if (sHttpParamHelper == null) {
            sHttpParamHelper = new HttpParamHelper();
        }
        return sHttpParamHelper;
    }

    /**
     * 获取请求登录接口的参数
     * @param userName  用户名
     * @param password 密码
     * @return
     */
    public Hashtable<String, Object> getLoginRequestParm(String userName, String password, boolean focus)
    {
        // The initial capacity of 2 matches the two entries stored by every builder, requestCode
        // and requestData. Hashtable throws NullPointerException on a null value, so a builder
        // that takes the code as a parameter needs it non-null. requestData is never null, because
        // JSONObject.toString always returns a String.
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        // Every method in the class produces this same two-key shape, so this code string is the
        // only part of the map that tells one request apart from another; it is sent exactly as
        // written.
        params.put("requestCode", "010001");
        JSONObject temp = new JSONObject();
        
        try
        {
            // Android's org.json removes a key when it is put with a null value. A null userName
            // or password therefore leaves that field out of requestData instead of sending a JSON
            // null, and the same holds for every put of an object value in this class.
            temp.put("userName", userName);
            temp.put("password", password);
            // The device identifier is looked up through the application-wide instance returned by
            // EshangleApplication.getInstance(), so this builder can only run once that instance
            // exists. The identifier is fetched a second time on the next line just to write it to
            // the error-level log.
            temp.put("requestImei", PhoneUtil.getDeviceID(EshangleApplication.getInstance()));
            LogUtil.e("requestImei", "deviceid=" + PhoneUtil.getDeviceID(EshangleApplication.getInstance()));
            // focus goes into the JSON as a boolean literal, true or false, not as a string or
            // number, because put is given the primitive directly.
            temp.put("focus",focus);
        }
        catch (JSONException e)
        {
            // On JSONException the stack trace is printed and the method carries on. The returned
            // map still holds a requestData string, containing only the keys put before the
            // failing one.
            e.printStackTrace();
        }
        // Serialization happens once, here. Only the resulting String is stored in the map, so
        // anything put into temp after this line would not reach the request.
        String requestData = temp.toString();
        
        params.put("requestData", requestData);
        return params;
    }

    /**
     * Builds the third-party login payload: the external open id, its type, and the device
     * identifier, with no user name or password. As in getLoginRequestParm, the identifier is read
     * twice: once for the payload and once for the log line.
     */
    public Hashtable<String, Object> getThirdLoginRequestParm(String extendOpenId, String extendOpenIdType)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "010019");
        JSONObject temp = new JSONObject();
        
        try
        {
            temp.put("extendOpenId", extendOpenId);
            temp.put("extendOpenIdType", extendOpenIdType);
            temp.put("requestImei", PhoneUtil.getDeviceID(EshangleApplication.getInstance()));
            LogUtil.e("requestImei", "deviceid=" + PhoneUtil.getDeviceID(EshangleApplication.getInstance()));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * Combines the fields of both login payloads: the account name and password from
     * getLoginRequestParm and the open id pair from getThirdLoginRequestParm, plus the device
     * identifier. Unlike those two builders, it sends no focus flag and writes nothing to the log.
     */
    public Hashtable<String, Object> getBindThirdAccountRequestParm(String userName, String password, String extendOpenId, String extendOpenIdType)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "010018");
        JSONObject temp = new JSONObject();
        
        try
        {
            temp.put("userName", userName);
            temp.put("password", password);
            temp.put("extendOpenId", extendOpenId);
            temp.put("extendOpenIdType", extendOpenIdType);
            temp.put("requestImei", PhoneUtil.getDeviceID(EshangleApplication.getInstance()));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * Sends only the three header fields pkId, enId and moveDate, with no detail lines.
     * getStorageStockRequestParm uses the same code string but leaves moveDate out.
     */
    public Hashtable<String, Object> getOutStockRequestParm(String pkId, String enId, String moveDate)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "060012");
        JSONObject temp = new JSONObject();
        
        try
        {
            temp.put("pkId", pkId);
            temp.put("enId", enId);
            temp.put("moveDate", moveDate);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * Each detail entity becomes a flat object holding its goods id, color and size value ids,
     * cost price and in-number. The details key is always present: for a null or empty list it is
     * an empty array, so the payload then still contains "details":[].
     */
    public Hashtable<String, Object> getSaveBeginPeriodInStockRequestParm(String pkId, String enId, String endName, String orderStatus, String orderTime, List<SaveBeginPeriodInStockDetailEnitity> sellDetails)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "060026");
        
        JSONObject temp = new JSONObject();
        
        try
        {
            temp.put("pkId", pkId);
            temp.put("enId", enId);
            // The parameter endName is sent under the key enName; renaming either side changes
            // what the server receives.
            temp.put("enName", endName);
            temp.put("orderStatus", orderStatus);
            temp.put("orderTime", orderTime);
            
            // The array is created before the null and size checks, so the checks only skip the
            // loop; details is attached in every case where no JSONException occurs first.
            JSONArray selArray = new JSONArray();
            if (null != sellDetails && sellDetails.size() > 0)
            {
                for (int i = 0; i < sellDetails.size(); i++)
                {
                    SaveBeginPeriodInStockDetailEnitity enitity = sellDetails.get(i);
                    JSONObject json = new JSONObject();
                    json.put("goId", enitity.getGoId());
                    json.put("colorSvId", enitity.getColorSvId());
                    json.put("sizeSvId", enitity.getSizeSvId());
                    json.put("costPrice", enitity.getCostPrice());
                    json.put("inNumber", enitity.getInNumber());
                    // If a JSONException stops the loop partway, temp.put for details below is
                    // never reached. The request then carries the header fields but no details key
                    // at all, rather than a shortened array.
                    selArray.put(json);
                }
            }
            temp.put("details", selArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * Produces exactly the same payload as getSaveBeginPeriodInStockRequestParm, key for key,
     * including the always-present details array; only the code string differs. A change to one
     * layout usually has to be mirrored in the other.
     */
    public Hashtable<String, Object> getSaveProduceInStockRequestParm(String pkId, String enId, String endName, String orderStatus, String orderTime, List<SaveBeginPeriodInStockDetailEnitity> sellDetails)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "060030");
        
        JSONObject temp = new JSONObject();
        
        try
        {
            temp.put("pkId", pkId);
            temp.put("enId", enId);
            temp.put("enName", endName);
            temp.put("orderStatus", orderStatus);
            temp.put("orderTime", orderTime);
            
            JSONArray selArray = new JSONArray();
            if (null != sellDetails && sellDetails.size() > 0)
            {
                for (int i = 0; i < sellDetails.size(); i++)
                {
                    SaveBeginPeriodInStockDetailEnitity enitity = sellDetails.get(i);
                    JSONObject json = new JSONObject();
                    json.put("goId", enitity.getGoId());
                    json.put("colorSvId", enitity.getColorSvId());
                    json.put("sizeSvId", enitity.getSizeSvId());
                    json.put("costPrice", enitity.getCostPrice());
                    json.put("inNumber", enitity.getInNumber());
                    selArray.put(json);
                }
            }
            temp.put("details", selArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * The caller chooses the request code, so this one layout serves every operation that shares
     * it. serviceDay comes from the argument and everything else from the order entity. enititys
     * must be non-null: its getters are called with no check, and the NullPointerException would
     * not be caught here.
     */
    public Hashtable<String, Object> getSavePurchaseRequestParm(PurchaseOrderSaveEnitity enititys, String serviceDay, String requestCode)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", requestCode);
        JSONObject temp = new JSONObject();
        
        try
        {
            temp.put("serviceDay", serviceDay);
            temp.put("pkId", enititys.getPkId());
            temp.put("billId", enititys.getBillId());
            temp.put("cliplace", enititys.getCliplace());
            temp.put("paType", enititys.getPaType());
            
            temp.put("orderTime", enititys.getOrderTime());
            temp.put("supplierCode", enititys.getSupplierCode());
            temp.put("supplierName", enititys.getSupplierName());
            temp.put("supplierType", enititys.getSupplierType());
            temp.put("discount", enititys.getDiscount());
            
            temp.put("orderStatus", enititys.getOrderStatus());
            temp.put("remark", enititys.getRemark());
            
            JSONArray selArray = new JSONArray();
            // The detail list is fetched anew through getDetails() for the check, for each loop
            // test and for each element, so the same list must come back each time. With null or
            // no lines, details is sent as an empty array.
            if (null != enititys.getDetails() && enititys.getDetails().size() > 0)
            {
                for (int i = 0; i < enititys.getDetails().size(); i++)
                {
                    PurchaseOrderSaveDetailEnitity enitity = enititys.getDetails().get(i);
                    JSONObject json = new JSONObject();
                    json.put("goId", enitity.getGoId());
                    json.put("svId", enitity.getSvId());
                    json.put("gsId", enitity.getGsId());
                    // The getter getSpeCode feeds the key specCode; the purchase-return builder
                    // fills the same key from getSpecCode.
                    json.put("specCode", enitity.getSpeCode());
                    json.put("sizeSvName", enitity.getSizeSvName());
                    json.put("colorSvName", enitity.getColorSvName());
                    // discountPrice and svNumber are put with whatever type their getters return.
                    // getSavePurchaseReturnRequestParm instead turns these two values into strings
                    // before sending them.
                    json.put("discountPrice", enitity.getDiscountPrice());
                    json.put("svNumber", enitity.getSvNumber());
                    selArray.put(json);
                }
            }
            temp.put("details", selArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * Sale-return order payload: pkId, status, buyer and discount from the entity, plus the
     * caller's serviceDay and request code. Each detail line carries marketPrice and costPrice
     * next to discountPrice, and details is always present, empty when the entity has no lines.
     */
    public Hashtable<String, Object> getSaveSaleReturnRequestParm(SaleReturnOrderSaveEnitity enitity, String serviceDay, String requestCode)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", enitity.getPkId());
            temp.put("serviceDay", serviceDay);
            temp.put("orderStatus", enitity.getOrderStatus());
            temp.put("buyerId", enitity.getBuyerId());
            temp.put("buyerName", enitity.getBuyerName());
            temp.put("discount", enitity.getDiscount());
            JSONArray selArray = new JSONArray();
            // With a null or empty detail list the loop is skipped but the empty array is still
            // attached below, so the server always finds a details key.
            if (enitity.getDetails() != null && enitity.getDetails().size() > 0)
            {
                for (int i = 0; i < enitity.getDetails().size(); i++)
                {
                    SaleReturnOrderSaveDetailEnitity detail = enitity.getDetails().get(i);
                    JSONObject json = new JSONObject();
                    json.put("goId", detail.getGoId());
                    json.put("gsId", detail.getGsId());
                    json.put("svId", detail.getSvId());
                    json.put("sizeSvName", detail.getSizeSvName());
                    json.put("colorSvName", detail.getColorSvName());
                    json.put("marketPrice", detail.getMarketPrice());
                    json.put("costPrice", detail.getCostPrice());
                    json.put("discountPrice", detail.getDiscountPrice());
                    json.put("svNumber", detail.getSvNumber());
                    selArray.put(json);
                }
            }
            temp.put("details", selArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * The header mirrors getSavePurchaseRequestParm, with pkId and serviceDay placed first; key
     * order inside a JSONObject has no effect on the meaning. The detail lines differ in how
     * prices and quantities are encoded.
     */
    public Hashtable<String, Object> getSavePurchaseReturnRequestParm(PurchaseReturnSaveEnitity enitity, String serviceDay, String requestCode)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", requestCode);
        JSONObject temp = new JSONObject();
        
        try
        {
            temp.put("pkId", enitity.getPkId());
            temp.put("serviceDay", serviceDay);
            temp.put("billId", enitity.getBillId());
            temp.put("cliplace", enitity.getCliplace());
            temp.put("paType", enitity.getPaType());
            
            temp.put("orderTime", enitity.getOrderTime());
            temp.put("supplierCode", enitity.getSupplierCode());
            temp.put("supplierName", enitity.getSupplierName());
            temp.put("supplierType", enitity.getSupplierType());
            temp.put("discount", enitity.getDiscount());
            
            temp.put("orderStatus", enitity.getOrderStatus());
            temp.put("remark", enitity.getRemark());
            JSONArray selArray = new JSONArray();
            if (enitity.getDetails() != null && enitity.getDetails().size() > 0)
            {
                for (int i = 0; i < enitity.getDetails().size(); i++)
                {
                    PurchaseReturnSaveDetailEnitity detail = enitity.getDetails().get(i);
                    JSONObject json = new JSONObject();
                    json.put("goId", detail.getGoId());
                    json.put("gsId", detail.getGsId());
                    json.put("svId", detail.getSvId());
                    json.put("specCode", detail.getSpecCode());
                    json.put("sizeSvName", detail.getSizeSvName());
                    json.put("colorSvName", detail.getColorSvName());
                    // Appending an empty string turns the value into text, so a discount price of
                    // 12.5 travels as "12.5" and a quantity of 3 as "3". These are JSON strings
                    // here, while getSavePurchaseRequestParm sends the values unconverted.
                    json.put("discountPrice", detail.getDiscountPrice() + "");
                    json.put("svNumber", detail.getSvNumber() + "");
                    selArray.put(json);
                }
            }
            temp.put("details", selArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * Outbound stock by detail: beside the three header fields, each line sends only gsId and the
     * quantity. The array goes under the key sellDetails rather than details, and it is always
     * attached, empty when there are no lines.
     */
    public Hashtable<String, Object> getDetailOutStockRequestParm(String pkId, String enId, String moveDate, List<SaleOutStockDetailEnitity> sellDetails, String requestCode)
    {
        
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", pkId);
            temp.put("enId", enId);
            temp.put("moveDate", moveDate);
            JSONArray selArray = new JSONArray();
            if (null != sellDetails && sellDetails.size() > 0)
            {
                
                for (int i = 0; i < sellDetails.size(); i++)
                {
                    SaleOutStockDetailEnitity enitity = sellDetails.get(i);
                    JSONObject json = new JSONObject();
                    // A null getThisOutStock is replaced by the string "0", so a line left blank
                    // still reports zero instead of losing its outNumber key. Other values are
                    // sent as the getter returns them.
                    json.put("outNumber", enitity.getThisOutStock() == null ? "0" : enitity.getThisOutStock());
                    json.put("gsId", enitity.getGsId());
                    selArray.put(json);
                }
            }
            temp.put("sellDetails", selArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * Terminal sale return with a fixed code string: for each selected line only svNumber and gsId
     * are sent, under details. That array is present but empty when the list is null or has no
     * entries.
     */
    public Hashtable<String, Object> getSaveTerSaleReturnRequestParm(String pkId, List<TerSaleReturnSaveEnitity> sellDetails)
    {
        
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "090017");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", pkId);
            JSONArray selArray = new JSONArray();
            if (null != sellDetails && sellDetails.size() > 0)
            {
                
                for (int i = 0; i < sellDetails.size(); i++)
                {
                    TerSaleReturnSaveEnitity enitity = sellDetails.get(i);
                    JSONObject json = new JSONObject();
                    json.put("svNumber", enitity.getSvNumber());
                    json.put("gsId", enitity.getGsId());
                    selArray.put(json);
                }
            }
            temp.put("details", selArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * Purchase in-stock by detail: each line carries the quantity under svNumber, together with
     * gsId and goId, beneath the same three header fields as the out-stock builder.
     */
    public Hashtable<String, Object> getDetailPurchaseInStockRequestParm(String pkId, String enId, String moveDate, List<PurchaseInStockGoodsDetailEnitity> sellDetails, String requestCode)
    {
        
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", pkId);
            temp.put("enId", enId);
            temp.put("moveDate", moveDate);
            JSONArray selArray = new JSONArray();
            if (null != sellDetails && sellDetails.size() > 0)
            {
                
                for (int i = 0; i < sellDetails.size(); i++)
                {
                    PurchaseInStockGoodsDetailEnitity enitity = sellDetails.get(i);
                    JSONObject json = new JSONObject();
                    // A null in-stock quantity becomes the integer 0, a JSON number.
                    // getDetailOutStockRequestParm uses the string "0" for the same case.
                    json.put("svNumber", enitity.getThisInStockNumber() == null ? 0 : enitity.getThisInStockNumber());
                    json.put("gsId", enitity.getGsId());
                    json.put("goId", enitity.getGoId());
                    selArray.put(json);
                }
            }
            temp.put("details", selArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * Purchase-return outbound by detail: same header as the in-stock builder, but each line sends
     * only gsId and the quantity. The quantity goes under the key number instead of svNumber.
     */
    public Hashtable<String, Object> getDetailPurchaseReturnOutStockRequestParm(String pkId, String enId, String moveDate, List<PurchaseReturnOutStockGoodsDetailEnitity> sellDetails, String requestCode)
    {
        
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", pkId);
            temp.put("enId", enId);
            temp.put("moveDate", moveDate);
            JSONArray selArray = new JSONArray();
            if (null != sellDetails && sellDetails.size() > 0)
            {
                
                for (int i = 0; i < sellDetails.size(); i++)
                {
                    PurchaseReturnOutStockGoodsDetailEnitity enitity = sellDetails.get(i);
                    JSONObject json = new JSONObject();
                    // A null quantity falls back to the integer 0, so every line keeps a numeric
                    // number key even when the user entered nothing.
                    json.put("number", enitity.getThisInStockNumber() == null ? 0 : enitity.getThisInStockNumber());
                    json.put("gsId", enitity.getGsId());
                    selArray.put(json);
                }
            }
            temp.put("details", selArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * Sale-return inbound by detail follows the line layout of
     * getDetailPurchaseReturnOutStockRequestParm: the quantity goes under number and defaults to
     * 0, alongside gsId. The caller supplies the code string.
     */
    public Hashtable<String, Object> getSaleReturnDetailInStockRequestParm(String pkId, String enId, String moveDate, List<SaleReturnInstockDetailEnitity> sellDetails, String requestCode)
    {
        
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", pkId);
            temp.put("enId", enId);
            temp.put("moveDate", moveDate);
            JSONArray selArray = new JSONArray();
            if (null != sellDetails && sellDetails.size() > 0)
            {
                
                for (int i = 0; i < sellDetails.size(); i++)
                {
                    SaleReturnInstockDetailEnitity enitity = sellDetails.get(i);
                    JSONObject json = new JSONObject();
                    json.put("number", enitity.getThisInStockNumber() == null ? 0 : enitity.getThisInStockNumber());
                    json.put("gsId", enitity.getGsId());
                    selArray.put(json);
                }
            }
            temp.put("details", selArray);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * Uses the same code string as getOutStockRequestParm but sends only pkId and enId; the map
     * differs from that builder's only by the missing moveDate.
     */
    public Hashtable<String, Object> getStorageStockRequestParm(String pkId, String enId)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "060012");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", pkId);
            temp.put("enId", enId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getLoginOutRequestParm()
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "010002");
        JSONObject temp = new JSONObject();
        
        try
        {
            // The user name is read from VariableDataCache when this runs rather than passed in,
            // so the map reflects whatever that cache holds at the moment of the call. If it holds
            // null, userName is left out of the payload.
            temp.put("userName", VariableDataCache.getInstance().getLoginUser());
            temp.put("requestImei", PhoneUtil.getDeviceID(EshangleApplication.getInstance()));
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * 获取注册手机验证码请求接口需要的参数
     * @param tel 手机号码
     * @return
     */
    public Hashtable<String, Object> getRegisterMsgCodeRequestParm(String tel)
    {
        // Only the phone number is sent. getUpdatePasswordMsgCodeRequestParm builds the identical
        // single-key payload, and the two maps differ only in their code strings.
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "010005");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("tel", tel);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * 获取修改密码验证码请求接口需要的参数
     * @param tel 手机号码
     * @return
     */
    public Hashtable<String, Object> getUpdatePasswordMsgCodeRequestParm(String tel)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        // Same tel-only payload as the registration code request; only the code string tells them
        // apart.
        params.put("requestCode", "010007");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("tel", tel);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * 获取注册请求接口需要的参数
     * @param tel 手机号码
     * @param userType 用户类型
     * @param password 密码
     * @param identityingCode 短信验证码
     * @return
     */
    public Hashtable<String, Object> getRegisterRequestParm(String tel, String userType, String password, String identityingCode)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "010006");
        JSONObject temp = new JSONObject();
        try
        {
            // All four values are strings passed straight through with no trimming or validation.
            // A null one is dropped from the JSON, not sent as null.
            temp.put("tel", tel);
            temp.put("userType", userType);
            temp.put("password", password);
            temp.put("identityingCode", identityingCode);
        }
        catch (JSONException e)
        {
            // A JSONException here is logged with Log.e under the tag "com.draratra" instead of being
            // printed.
            Log.e("com.draratra", "error identityingCode", e);
        }
        String requestData = temp.toString();
        
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * 获取找回身份请求接口需要的参数
     * @param tel 手机号码
     * @param identifyingCode 短信验证码
     * @param password 密码
     * @return
     */
    public Hashtable<String, Object> getUpdatePasswordRequestParm(String tel, String identifyingCode, String password)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "010008");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("tel", tel);
            // The argument identifyingCode is sent under the key identityingCode, the same key
            // getRegisterRequestParm uses for its SMS code.
            temp.put("identityingCode", identifyingCode);
            temp.put("password", password);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * 获取修改密码请求接口需要的参数
     * @param mOldPassword 旧密码
     * @param mNewPassword 新密码
     * @return
     */
    public Hashtable<String, Object> getSavePasswordRequestParm(String mOldPassword, String mNewPassword)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "010010");
        JSONObject temp = new JSONObject();
        try
        {
            // The old and new passwords go under the short keys oldPwd and newPwd. No user name is
            // included, unlike the login payload.
            temp.put("oldPwd", mOldPassword);
            temp.put("newPwd", mNewPassword);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * 获取修改员工密码请求接口需要的参数
     * @param pkId 员工ID
     * @param password 新密码
     * @return
     */
    public Hashtable<String, Object> getUpdateStaffPasswordRequestParm(String pkId, String password)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        // Sets a staff member's password by pkId. It uses its own code string, separate from
        // getSavePasswordRequestParm, and sends no old password.
        params.put("requestCode", "020022");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", pkId);
            temp.put("password", password);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getRebackRequestParm(String title, String content, String imageIds)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "010015");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("title", title);
            temp.put("content", content);
            // imageIds is a single string here, put as given. getGoodsSaveRequestParm instead
            // sends its image ids as a JSON array built from a list.
            temp.put("imageIds", imageIds);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        
        params.put("requestData", requestData);
        return params;
    }
    
    
    /**
     * Goods save: sixteen scalar fields first, then four optional arrays. Unlike the purchase and
     * sale-return builders, each array key (imageIds, colors, sizes, goodsSpecs) is added only
     * when its list is non-null and non-empty. An empty list therefore means the key is absent,
     * not [].
     */
    public Hashtable<String, Object> getGoodsSaveRequestParm(EnterGoodsEnitity enitity)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "050011");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", enitity.getPkId());
            temp.put("name", enitity.getName());
            temp.put("code", enitity.getCode());
            temp.put("costPrice", enitity.getCostPrice());
            temp.put("marketPrice", enitity.getMarketPrice());
            temp.put("discountPrice", enitity.getDiscountPrice());
            temp.put("discount", enitity.getDiscount());
            temp.put("enId", enitity.getEnId());
            temp.put("brId", enitity.getBrId());
            temp.put("gcId", enitity.getGcId());
            temp.put("gtId", enitity.getGtId());
            temp.put("unit", enitity.getUnit());
            temp.put("supplierCode", enitity.getSupplierCode());
            temp.put("supplierType", enitity.getSupplierType());
            temp.put("status", enitity.getStatus());
            temp.put("content", enitity.getContent());
            if (null != enitity.getImageIds() && enitity.getImageIds().size() > 0)
            {
                JSONArray imageIds = new JSONArray();
                for (int i = 0; i < enitity.getImageIds().size(); i++)
                {
                    // Image ids are copied as the list's raw elements, so this array holds
                    // primitives or strings rather than objects.
                    imageIds.put(enitity.getImageIds().get(i));
                }
                temp.put("imageIds", imageIds);
            }
            
            if (null != enitity.getColors() && enitity.getColors().size() > 0)
            {
                JSONArray colors = new JSONArray();
                for (int i = 0; i < enitity.getColors().size(); i++)
                {
                    JSONObject json = new JSONObject();
                    // Only colors carry svImage; the size objects below have the same pkId, spId,
                    // name and sort keys but no image.
                    json.put("svImage", enitity.getColors().get(i).getSvImage());
                    json.put("pkId", enitity.getColors().get(i).getPkId());
                    json.put("spId", enitity.getColors().get(i).getSpId());
                    json.put("name", enitity.getColors().get(i).getName());
                    json.put("sort", enitity.getColors().get(i).getSort());
                    colors.put(json);
                }
                temp.put("colors", colors);
            }
            
            if (null != enitity.getSizes() && enitity.getSizes().size() > 0)
            {
                JSONArray sizes = new JSONArray();
                for (int i = 0; i < enitity.getSizes().size(); i++)
                {
                    JSONObject json = new JSONObject();
                    json.put("pkId", enitity.getSizes().get(i).getPkId());
                    json.put("spId", enitity.getSizes().get(i).getSpId());
                    json.put("name", enitity.getSizes().get(i).getName());
                    json.put("sort", enitity.getSizes().get(i).getSort());
                    sizes.put(json);
                }
                temp.put("sizes", sizes);
            }
            
            if (null != enitity.getGoodsSpecs() && enitity.getGoodsSpecs().size() > 0)
            {
                JSONArray goodsSpecs = new JSONArray();
                for (int i = 0; i < enitity.getGoodsSpecs().size(); i++)
                {
                    JSONObject json = new JSONObject();
                    // Each spec object pairs its own pkId and value id with a bar code and a
                    // storage figure, read straight from the spec entity.
                    json.put("pkId", enitity.getGoodsSpecs().get(i).getPkId());
                    json.put("svId", enitity.getGoodsSpecs().get(i).getSvId());
                    json.put("barCode", enitity.getGoodsSpecs().get(i).getBarCode());
                    json.put("storage", enitity.getGoodsSpecs().get(i).getStorage());
                    goodsSpecs.put(json);
                }
                temp.put("goodsSpecs", goodsSpecs);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * Fixed-code counterpart of getRejectRequestParm: a single pkId key, with the code chosen
     * inside the method.
     */
    public Hashtable<String, Object> getSaleOutStockRejectRequestParm(String pkId)
        {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "060003");
        JSONObject temp = new JSONObject();
        try
            {
            temp.put("pkId", pkId);
            }
        catch (JSONException e)
            {
            e.printStackTrace();
            }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
        }
    
    
    /**
     * getRejectRequestParm, getEnterReceiveRequestParm and getBaseDataCommonRequestParm return
     * equal maps for the same pkId and code; only the method names differ.
     */
    public Hashtable<String, Object> getRejectRequestParm(String pkId, String requestCode)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", requestCode);
        JSONObject temp = new JSONObject();
        try
            {
            temp.put("pkId", pkId);
            }
        catch (JSONException e)
            {
            e.printStackTrace();
            }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
        }
    
    public Hashtable<String, Object> getEnterReceiveRequestParm(String pkId, String requestCode)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", requestCode);
        JSONObject temp = new JSONObject();
        try
            {
            temp.put("pkId", pkId);
            }
        catch (JSONException e)
            {
            e.printStackTrace();
            }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
        }
    
    public Hashtable<String, Object> getStockingRequestParm(String pkId, String stock, String requestCode)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", requestCode);
        JSONObject temp = new JSONObject();
        try
            {
            temp.put("pkId", pkId);
            // stock is a String parameter and is sent exactly as passed, so any number formatting
            // is up to the caller.
            temp.put("stock", stock);
            }
        catch (JSONException e)
            {
            e.printStackTrace();
            }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
        }
    
    public Hashtable<String, Object> getStockingCodeGoodsRequestParm(String enId, String speCode, String requestCode)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", requestCode);
        JSONObject temp = new JSONObject();
        try
            {
            temp.put("enId", enId);
            // Looks up by enId and the spec code under the key speCode, the spelling also used by
            // getRetailCodeRequestParm and getWholeCodeRequestParm.
            temp.put("speCode", speCode);
            }
        catch (JSONException e)
            {
            e.printStackTrace();
            }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
        }
    
    /**
     * Same single-pkId shape as getSaleOutStockRejectRequestParm, differing only in its fixed code
     * string.
     */
    public Hashtable<String, Object> getSaleOutStockPickingRequestParm(String pkId)
        {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "060002");
        JSONObject temp = new JSONObject();
        try
            {
            temp.put("pkId", pkId);
            }
        catch (JSONException e)
            {
            e.printStackTrace();
            }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getVerifyPurchaseRejectRequestParm(String pkId)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        // Single-pkId payload with a fixed code; getPurchaseVerifyRequestParm covers the case
        // where a check state, pay type and opinion must go along.
        params.put("requestCode", "070006");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", pkId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getParameterSettingRequestParm()
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "020007");
        // There is no input, so requestData is the serialized empty object {}.
        // getGoodsCategoryRequestParm and getManageRequestParm send the same empty payload, each
        // under its own code.
        JSONObject temp = new JSONObject();
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getBrandSaveRequestParm(BrandEnitity enitity)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "020011");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", enitity.getPkId());
            temp.put("brandCode", enitity.getBrandCode());
            temp.put("brandName", enitity.getBrandName());
            // imageId is a single value here, not an array as in the goods save payload.
            temp.put("imageId", enitity.getImageId());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getTerminalSaveRequestParm(TerminalEnitity enitity)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "020015");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", enitity.getPkId());
            // Only pkId, branchName and branchAddress are sent; any other fields of the terminal
            // entity are not part of this request.
            temp.put("branchName", enitity.getBranchName());
            temp.put("branchAddress", enitity.getBranchAddress());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getParameterSaveRequestParm(ParameterEnitity enitity)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "020008");
        JSONObject temp = new JSONObject();
        try
        {
            // The nine settings are copied one to one from the entity with no defaults. A getter
            // that returns null drops its key, so the server then receives only the settings that
            // hold a value.
            temp.put("currency", enitity.getCurrency());
            temp.put("reviewSalesOrder", enitity.getReviewSalesOrder());
            temp.put("salesDirectlyOutbound", enitity.getSalesDirectlyOutbound());
            temp.put("reviewSalesReturn", enitity.getReviewSalesReturn());
            temp.put("salesReturnDirectlyInbound", enitity.getSalesReturnDirectlyInbound());
            temp.put("reviewPurchaseOrder", enitity.getReviewPurchaseOrder());
            temp.put("purchaseOrderDirectlyInbound", enitity.getPurchaseOrderDirectlyInbound());
            temp.put("reviewPurchaseReturnOrder", enitity.getReviewPurchaseReturnOrder());
            temp.put("purchasePurchaseReturnDirectlyOutbound", enitity.getPurchasePurchaseReturnDirectlyOutbound());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getStorageSaveRequestParm(StorageEnitity enitity)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "020019");
        JSONObject temp = new JSONObject();
        try
        {
            // Nine fields copied directly from the storage entity; enIsUse is not among them and
            // is changed only through getChangeStorageStatusRequestParm.
            temp.put("pkId", enitity.getPkId());
            temp.put("enCode", enitity.getEnCode());
            temp.put("enName", enitity.getEnName());
            temp.put("enType", enitity.getEnType());
            temp.put("enProvinceCode", enitity.getEnProvinceCode());
            temp.put("enCityCode", enitity.getEnCityCode());
            temp.put("enAddress", enitity.getEnAddress());
            temp.put("enAdmin", enitity.getEnAdmin());
            temp.put("enAdminTel", enitity.getEnAdminTel());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getClientLevelSaveRequestParm(ClientLevelEnitity enitity)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "030003");
        JSONObject temp = new JSONObject();
        try
        {
            // discount, spendMoney and integral are put with whatever types the level entity
            // returns.
            temp.put("pkId", enitity.getPkId());
            temp.put("levelCode", enitity.getLevelCode());
            temp.put("levelName", enitity.getLevelName());
            temp.put("discount", enitity.getDiscount());
            temp.put("spendMoney", enitity.getSpendMoney());
            temp.put("integral", enitity.getIntegral());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getMyInforSaveRequestParm(UserEnitity enitity)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "010009");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("loginUser", enitity.getLoginUser());
            temp.put("userType", enitity.getUserType());
            temp.put("name", enitity.getName());
            temp.put("telephone", enitity.getTelephone());
            temp.put("qq", enitity.getQq());
            temp.put("email", enitity.getEmail());
            temp.put("companyName", enitity.getCompanyName());
            temp.put("address", enitity.getAddress());
            // org.json removes a key put with null, so loginTime never appears in this payload
            // even though it is listed here.
            temp.put("loginTime", null);
            temp.put("provId", enitity.getProvId());
            temp.put("cityId", enitity.getCityId());
            temp.put("areaId", enitity.getAreaId());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    public Hashtable<String, Object> getSupplierSaveRequestParm(SupplierEnitity enitity)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "040003");
        JSONObject temp = new JSONObject();
        try
        {
            // Sixteen supplier fields copied straight from the entity, including cusType, so the
            // same builder serves every cusType value the entity carries.
            temp.put("pkId", enitity.getPkId());
            temp.put("cusType", enitity.getCusType());
            temp.put("corpCode", enitity.getCorpCode());
            temp.put("corpName", enitity.getCorpName());
            temp.put("abbName", enitity.getAbbName());
            temp.put("businessScope", enitity.getBusinessScope());
            temp.put("web", enitity.getWeb());
            temp.put("provId", enitity.getProvId());
            temp.put("cityId", enitity.getCityId());
            temp.put("areaId", enitity.getAreaId());
            temp.put("detailAddress", enitity.getDetailAddress());
            temp.put("contactPerson", enitity.getContactPerson());
            temp.put("telPhone", enitity.getTelPhone());
            temp.put("touchQQ", enitity.getTouchQQ());
            temp.put("email", enitity.getEmail());
            temp.put("remark", enitity.getRemark());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getStaffSaveRequestParm(StaffEnitity enitity)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "020003");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", enitity.getPkId());
            temp.put("loginName", enitity.getLoginName());
            temp.put("isValid", enitity.getIsValid());
            temp.put("name", enitity.getName());
            temp.put("sex", enitity.getSex());
            temp.put("idCard", enitity.getIdCard());
            temp.put("tel", enitity.getTel());
            temp.put("companyName", enitity.getCompanyName());
            temp.put("deptName", enitity.getDeptName());
            temp.put("address", enitity.getAddress());
            temp.put("remark", enitity.getRemark());
            // The password is read from the entity like any other field and, if null, is left out
            // of the payload.
            temp.put("password", enitity.getPassword());
            // permissions is omitted when the list is null or empty, so this payload then has no
            // permissions key at all. getPermissionSaveRequestParm always sends the array.
            if (null != enitity.getPermissions() && enitity.getPermissions().size() > 0)
            {
                JSONArray array = new JSONArray();
                for (int i = 0; i < enitity.getPermissions().size(); i++)
                {
                    array.put(enitity.getPermissions().get(i));
                }
                temp.put("permissions", array);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    public Hashtable<String, Object> getPermissionSaveRequestParm(StaffEnitity enitity)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "020006");
        JSONObject temp = new JSONObject();
        try
        {
            // The array is built before pkId is put. getPermissions() must return a non-null list,
            // since its size is read with no check and the resulting NullPointerException passes
            // the JSONException handler. An empty list still sends "permissions":[].
            JSONArray array = new JSONArray();
            for (int i = 0; i < enitity.getPermissions().size(); i++)
            {
                array.put(enitity.getPermissions().get(i));
            }
            temp.put("pkId", enitity.getPkId());
            temp.put("permissions", array);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
   
    
    public Hashtable<String, Object> getClientAddressSaveRequestParm(ClientAddressEnitity enitity)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "030007");
        JSONObject temp = new JSONObject();
        try
        {
            // Address save carries its own pkId and the owning cusCode, both of which the address
            // objects inside getClientSaveRequestParm leave out.
            temp.put("pkId", enitity.getPkId());
            temp.put("cusCode", enitity.getCusCode());
            temp.put("deliveryMenName", enitity.getDeliveryMenName());
            temp.put("telNum", enitity.getTelNum());
            temp.put("phoneNum", enitity.getPhoneNum());
            temp.put("provId", enitity.getProvId());
            temp.put("cityId", enitity.getCityId());
            temp.put("areaId", enitity.getAreaId());
            temp.put("address", enitity.getAddress());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getClientSaveRequestParm(ClientEnitity enitity, boolean isNew)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "030011");
        JSONObject temp = new JSONObject();
        try
        {
            // Customer save: thirteen fields copied under their own names, then three whose keys
            // differ from their getters, then addresses only for a new customer.
            temp.put("pkId", enitity.getPkId());
            temp.put("cusCode", enitity.getCusCode());
            temp.put("cusName", enitity.getCusName());
            temp.put("cusAbbName", enitity.getCusAbbName());
            temp.put("levelCode", enitity.getLevelCode());
            temp.put("cusDate", enitity.getCusDate());
            temp.put("company", enitity.getCompany());
            temp.put("linkMan", enitity.getLinkMan());
            temp.put("cusPhone1", enitity.getCusPhone1());
            temp.put("cusPhone2", enitity.getCusPhone2());
            temp.put("cusFax", enitity.getCusFax());
            temp.put("email", enitity.getEmail());
            temp.put("remark", enitity.getRemark());
            temp.put("warrantyLimit",enitity.getWarrantyLimit());
            // The key names differ from the getters here: getBalance feeds beginBalance and
            // getPointer feeds initialPointer.
            temp.put("beginBalance",enitity.getBalance());
            temp.put("initialPointer",enitity.getPointer());
            // Addresses are sent only when isNew is true, and then clientAddresses is always
            // present, as [] if the entity has none. For an existing customer the key is absent.
            // The address objects here copy no pkId or cusCode.
            if (isNew)
            {
                JSONArray clientAddresses = new JSONArray();
                if (null != enitity.getClientAddresses() && enitity.getClientAddresses().size() > 0)
                {
                    for (int i = 0; i < enitity.getClientAddresses().size(); i++)
                    {
                        ClientAddressEnitity address = enitity.getClientAddresses().get(i);
                        JSONObject json = new JSONObject();
                        json.put("deliveryMenName", address.getDeliveryMenName());
                        json.put("telNum", address.getTelNum());
                        json.put("phoneNum", address.getPhoneNum());
                        json.put("provId", address.getProvId());
                        json.put("cityId", address.getCityId());
                        json.put("areaId", address.getAreaId());
                        json.put("address", address.getAddress());
                        clientAddresses.put(json);
                    }
                }
                temp.put("clientAddresses", clientAddresses);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getGoodsPriceSaveRequestParm(EnterGoodsEnitity enitity, double discount)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "050016");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", enitity.getPkId());
            temp.put("costPrice", enitity.getCostPrice());
            temp.put("marketPrice", enitity.getMarketPrice());
            temp.put("discountPrice", enitity.getDiscountPrice());
            // The discount comes from the argument, not from the entity, while the three prices
            // and the remark are read from enitity.
            temp.put("discount", discount);
            temp.put("remark", enitity.getRemark());
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    /**
     * Retail order: header fields, the chosen customer and pay way, a status from isDraft, and one
     * line per selected goods. mClientEnitity and mPayWayEnitity must be non-null, because their
     * getters are called without a check.
     */
    public Hashtable<String, Object> getRetailOrderSaveRequestParm(String pkId, String serviceDay, String remark, String actualMoney, PayWayEnitity mPayWayEnitity, ArrayList<SelectRetailGoodsEnitity> mSelectGoods, ClientEnitity mClientEnitity, boolean isDraft)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "090003");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", pkId);
            temp.put("serviceDay", serviceDay);
            temp.put("actualMoney", actualMoney);
            temp.put("remark", remark);
            temp.put("buyerId", mClientEnitity.getCusCode());
            temp.put("buyerName", mClientEnitity.getCusName());
            // The customer's discount is sent under the key percent, separate from the per-line
            // prices below.
            temp.put("percent", mClientEnitity.getDiscount());
            temp.put("payType",mPayWayEnitity.getPkId());
            temp.put("payTypeName", mPayWayEnitity.getTypeName());
            
            // isDraft true sends orderStatus 1 and false sends 2. getWholeSaleOrderSaveRequestParm
            // uses the same mapping.
            if (isDraft)
            {
                temp.put("orderStatus", 1);
            }
            else
            {
                temp.put("orderStatus", 2);
            }
            
            // Unlike the purchase builders, sellDetails is added only when there is at least one
            // selected goods; otherwise the key is absent.
            if(null != mSelectGoods && mSelectGoods.size() > 0)
            {
                JSONArray sellDetails = new JSONArray();
                for(int i=0;i<mSelectGoods.size();i++)
                {
                    SelectRetailGoodsEnitity enitity = mSelectGoods.get(i);
                    JSONObject json = new JSONObject();
                    json.put("goId", enitity.getGoId());
                    json.put("gsId", enitity.getGsId());
                    json.put("svId", enitity.getSvId());
                    json.put("color", enitity.getColor());
                    json.put("size", enitity.getSize());
                    json.put("sales", enitity.getSelectNumber());
                    json.put("marketPrice", enitity.getMarketPrice());
                    // goodsPrice is computed here, not read: a market price of 200 with a goods
                    // discount of 0.8 gives 160. If the product is NaN or infinite, org.json
                    // throws JSONException, and sellDetails is then never attached.
                    json.put("goodsPrice", enitity.getMarketPrice() * enitity.getGoodsDiscount());
                    json.put("costPrice", enitity.getCostPrice());
                    // present is always 0 for every line built here.
                    json.put("present", 0);
                    sellDetails.put(json);
                }
                temp.put("sellDetails", sellDetails);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * Terminal order: buyer fields are optional, and every other field depends on at least one
     * selected goods. Unlike most builders, the details array here holds discountPrice, svNumber
     * and display names.
     */
    public Hashtable<String, Object> getTerOrderSaveRequestParm(ArrayList<SelectTerGoodsEnitity> mSelectGoods, String serviceDay, String remark, String actualMoney, ClientEnitity mClientEnitity, boolean isDraft)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "090016");
        JSONObject temp = new JSONObject();
        
        // When the goods list is null or empty, nothing at all is put, so requestData is the empty
        // object {}. serviceDay, actualMoney and remark are then dropped as well.
        if(null != mSelectGoods &&  mSelectGoods.size() > 0){
            
            try
            {
                JSONArray details = new JSONArray();
                // The inner catch takes any Exception, so a null mClientEnitity just leaves
                // buyerId and buyerName out and the order continues without a buyer. If getCusCode
                // fails, neither field is put.
                try
                {
                    temp.put("buyerId", mClientEnitity.getCusCode());
                    temp.put("buyerName", mClientEnitity.getCusName());
                }
                catch (Exception e)
                {
                }
                
                temp.put("serviceDay", serviceDay);
                temp.put("actualMoney", actualMoney);
                temp.put("remark", remark);
                
                
                for (int i = 0; i < mSelectGoods.size(); i++)
                {
                    SelectTerGoodsEnitity enitity = mSelectGoods.get(i);
                    JSONObject json = new JSONObject();
                    json.put("goId", enitity.getGoId());
                    json.put("gsId", enitity.getGsId());
                    json.put("svId", enitity.getSvId());
                    json.put("marketPrice", enitity.getMarketPrice());
                    json.put("costPrice", enitity.getCostPrice());
                    // discountPrice is market price times the line's discount, for example 150
                    // times 0.9 gives 135. The quantity goes under svNumber, not sales as in the
                    // retail builder.
                    json.put("discountPrice", enitity.getMarketPrice() * enitity.getDiscount());
                    json.put("svNumber", enitity.getSelectNumber());
                    json.put("sizeSvName", enitity.getSizeSvName());
                    json.put("colorSvName", enitity.getColorSvName());
                    details.put(json);
                }
                temp.put("details", details);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }


        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    /**
     * Wholesale order: the header matches getRetailOrderSaveRequestParm, but each selected goods
     * expands into one sellDetails line per color. mClientEnitity and mPayWayEnitity must be
     * non-null, as in the retail builder.
     */
    public Hashtable<String, Object> getWholeSaleOrderSaveRequestParm(String pkId, String serviceDay, String remark, String actualMoney, PayWayEnitity mPayWayEnitity, 
            ArrayList<SelectWholeGoodsEnitity> mSelectGoods, ClientEnitity mClientEnitity, boolean isDraft)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "090004");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", pkId);
            temp.put("serviceDay", serviceDay);
            temp.put("actualMoney", actualMoney);
            temp.put("remark", remark);
            temp.put("buyerId", mClientEnitity.getCusCode());
            temp.put("buyerName", mClientEnitity.getCusName());
            temp.put("percent", mClientEnitity.getDiscount());
            temp.put("payType",mPayWayEnitity.getPkId());
            temp.put("payTypeName", mPayWayEnitity.getTypeName());
            
            if (isDraft)
            {
                temp.put("orderStatus", 1);
            }
            else
            {
                temp.put("orderStatus", 2);
            }
            
            if(null != mSelectGoods &&  mSelectGoods.size() > 0)
            {
                JSONArray sellDetails = new JSONArray();
                for(int i=0;i<mSelectGoods.size();i++)
                {
                    SelectWholeGoodsEnitity enitity = mSelectGoods.get(i);
                    // getColors() must be non-null for every selected goods, since its size is
                    // read with no check. A goods with two colors yields two lines sharing goId
                    // and prices but with different svId and color.
                    for (int k = 0; k < enitity.getColors().size(); k++)
                    {
                        SelectWholeGoodsColorEnitity colorEnitity = enitity.getColors().get(k);
                        JSONObject json = new JSONObject();
                        json.put("goId", enitity.getGoId());
                        json.put("svId", colorEnitity.getSvId());
                        json.put("color", colorEnitity.getSvName());
                        // When the goods has no size name, or an empty one, the first entry of
                        // getSizes() names the size. In that case the size list must hold at least
                        // one entry.
                        if (enitity.getSizeSvName() != null && !"".equals(enitity.getSizeSvName())){
                            json.put("size", enitity.getSizeSvName());
                        }else{
                            json.put("size", enitity.getSizes().get(0).getSvName());
                        }
                        // handsize starts as the color's own value and is replaced by the number
                        // of sizes whenever the goods has more than one. For sizes S, M and L with
                        // a selected number of 12, sales is 12 / 3 = 4. With a single size the
                        // color's handsize is used instead.
                        int handsize = colorEnitity.getHandsize();
                        if (null != enitity.getSizes() && enitity.getSizes().size()>1)
                        {
                            handsize = enitity.getSizes().size();
                        }
                        json.put("sales", colorEnitity.getSelectNumber() / handsize);
                        json.put("marketPrice", enitity.getMarketPrice());
                        // Same goodsPrice formula as the retail builder: market price times goods
                        // discount, for example 80 times 0.5 gives 40.
                        json.put("goodsPrice", enitity.getMarketPrice() * enitity.getGoodsDiscount());
                        json.put("costPrice", enitity.getCostPrice());
                        json.put("present", 0);
                        sellDetails.put(json); 
                    }
                }
                temp.put("sellDetails", sellDetails);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getChangeStorageStatusRequestParm(StorageEnitity enitity)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "020023");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", enitity.getPkId());
            // Toggles the flag rather than copying it: an entity with enIsUse 1 sends -1, and any
            // other value, including -1 or 0, sends 1.
            if (enitity.getEnIsUse() == 1)
            {
                temp.put("enIsUse", -1);
            }
            else
            {
                temp.put("enIsUse", 1);
            }
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    /**
     * Sends pkId with the integer cusType. getDeleteSupplierRequestParm builds the identical
     * payload, so only the caller's code string tells a detail lookup from a delete.
     */
    public Hashtable<String, Object> getSupplierDetailRequestParm(String requestCode, String id, int cusType)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode",requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId",  id);
            temp.put("cusType", cusType);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String,Object> getDeleteSupplierRequestParm(String requestCode, String id, int cusType)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode",requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId",  id);
            temp.put("cusType", cusType);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String,Object> getEditGoodsStatusRequestParm(String id, boolean insale)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode","050010");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId",  id);
            // insale true sends status 1 and false sends status 8; no other status value can come
            // out of this builder.
            if (insale)
            {
                temp.put("status", 1);
            }
            else
            {
                temp.put("status", 8);
            }
           
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    
    public Hashtable<String,Object> getGoodsCategoryRequestParm()
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode","050005");
        JSONObject temp = new JSONObject();
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String,Object> getSelectClerkListRequestParm(String keyword, int page, String last)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode","020001");
        JSONObject temp = new JSONObject();
        try
        {
            // isSales is fixed at 0 and the page size comes from Config.DEFAULT_PAGE_SIZE, so
            // callers control only keyword, page and last.
            temp.put("isSales", 0);
            temp.put("keyword",  keyword);
            temp.put("pageSize", Config.DEFAULT_PAGE_SIZE);
            temp.put("page", page);
            temp.put("last", last);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String,Object> getManageRequestParm()
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode","090006");
        JSONObject temp = new JSONObject();
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String,Object> getAllClientLevelListRequestParm()
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode","030001");
        JSONObject temp = new JSONObject();
        try
        {
            // Asks for page 1 with pageSize 900 and blank keyword and last, so a single response
            // can hold up to 900 client levels.
            temp.put("keyword",  "");
            temp.put("pageSize", 900);
            temp.put("page", 1);
            temp.put("last", "");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    
    public Hashtable<String,Object> getRetailCodeRequestParm(String speCode)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode","050014");
        JSONObject temp = new JSONObject();
        try
        {
            // Single speCode lookup; getWholeCodeRequestParm builds the same payload under a
            // different code string.
            temp.put("speCode",  speCode);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String,Object> getWholeCodeRequestParm(String speCode)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode","050015");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("speCode",  speCode);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String,Object> getStockSearchRequestParm(String keyword, int page, String last, int pageSize, String enId, String year, String season, String brId,String gtId,String sid)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode","060018");
        JSONObject temp = new JSONObject();
        try
        {
            // Stock search adds six filters to the usual paging keys; each filter is a string, so
            // a null filter is simply left out of the payload.
            temp.put("keyword", keyword);
            temp.put("page", page);
            temp.put("last", last);
            temp.put("pageSize", pageSize);
            temp.put("enId", enId);
            temp.put("year", year);
            temp.put("season", season);
            temp.put("brId", brId);
            temp.put("gtId", gtId);
            temp.put("sid",sid);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getCommonListRequestParm(String requestCode, String keyword, int page, String last, int pageSize)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode",requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            // The shared paging layout: keyword, page, last and pageSize, with the code from the
            // caller. Most list builders below add one or more filters to these four keys.
            temp.put("keyword", keyword);
            temp.put("page", page);
            temp.put("last", last);
            temp.put("pageSize", pageSize);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getSupplierForGoodsListRequestParm(String requestCode, String keyword, int page, String last, int pageSize)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode",requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("keyword", keyword);
            temp.put("page", page);
            temp.put("last", last);
            temp.put("pageSize", pageSize);
            // Same paging keys as getCommonListRequestParm, plus selfQuery fixed to the string
            // "00" on every call.
            temp.put("selfQuery", "00");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getSaleReturnAnalyzeListRequestParm(String requestCode, String keyword, int page, String last, int pageSize, String date)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode",requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("keyword", keyword);
            temp.put("page", page);
            temp.put("last", last);
            temp.put("pageSize", pageSize);
            // Paging keys plus date; getCommonAnayzeListRequestParm builds an identical payload,
            // so the two differ only by the code string passed in.
            temp.put("date", date);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getPurchaseListRequestParm(String requestCode, String keyword, int page, String last, int pageSize, String corpCode, int cusType)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode",requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("keyword", keyword);
            temp.put("page", page);
            temp.put("last", last);
            temp.put("pageSize", pageSize);
            temp.put("corpCode", corpCode);
            // Paging keys plus corpCode and cusType; cusType is an int, so it is always present,
            // even as 0.
            temp.put("cusType",cusType);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getOutInStockListRequestParm(String requestCode, String keyword, int page, String last, int pageSize, String queryType,String queryDateBegin,String queryDateEnd)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode",requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("keyword", keyword);
            temp.put("page", page);
            temp.put("last", last);
            temp.put("pageSize", pageSize);
            temp.put("queryType", queryType);
            // The date range goes as two strings, queryDateBegin and queryDateEnd, with no checks
            // on their format or order.
            temp.put("queryDateBegin",queryDateBegin);
            temp.put("queryDateEnd",queryDateEnd);
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getStockingGoodsListRequestParm(String requestCode, String keyword, int page, String last, int pageSize, String endId, String year, String season)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode",requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("keyword", keyword);
            temp.put("page", page);
            temp.put("last", last);
            temp.put("pageSize", pageSize);
            // The parameter endId is sent under the key enId, the same key
            // getStockSearchRequestParm fills from its enId argument.
            temp.put("enId", endId);
            temp.put("year", year);
            temp.put("season", season);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getCommonAnayzeListRequestParm(String requestCode, String keyword, int page, String last, int pageSize, String date)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode",requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("keyword", keyword);
            temp.put("page", page);
            temp.put("last", last);
            temp.put("pageSize", pageSize);
            // Paging keys plus date, the same layout as getSaleReturnAnalyzeListRequestParm.
            temp.put("date", date);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }

    public Hashtable<String, Object> getCheckVersionRequestParm()
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "010012");
        JSONObject temp = new JSONObject();
        try
        {
            // The platform is sent as the fixed string "android"; no app version comes from this
            // builder.
            temp.put("type", "android");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }

    public Hashtable<String, Object> getBaseDataCommonRequestParm(String requestCode, String id)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            // The generic single-id payload; the caller's code string decides which record
            // operation it is.
            temp.put("pkId", id);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    
    public Hashtable<String, Object> getBaseStockDataCommonRequestParm(String requestCode, String id, String enId)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", id);
            // Like getBaseDataCommonRequestParm, with enId added beside pkId.
            temp.put("enId", enId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }

    public Hashtable<String, Object> getVerifyCommonRequestParm(String requestCode, String pkId, int checkstate, String opinion)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", pkId);
            // checkstate is an int, so it is always sent, while a null opinion is left out of the
            // payload.
            temp.put("checkstate", checkstate);
            temp.put("opinion", opinion);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String, Object> getPurchaseVerifyRequestParm(String pkId, String payType, int checkstate, String opinion)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", "070005");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("pkId", pkId);
            temp.put("checkstate", checkstate);
            // Fixed-code verify that adds payType to the pkId, checkstate and opinion of
            // getVerifyCommonRequestParm.
            temp.put("payType", payType);
            temp.put("opinion", opinion);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }

    public Hashtable<String, Object> getStorageStockDetailRequestParm(String requestCode, String goId)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode", requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            // Only the goods id is sent; the caller's code string decides what detail comes back
            // for it.
            temp.put("goId", goId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String,Object> getOutInStockDetailRequestParm(String requestCode, String keyword, int page, String last, int pageSize, String queryType,String  goId,String queryDateBegin,String queryDateEnd)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        // Paging keys plus queryType, goId and the date range, all filled from the arguments.
        params.put("requestCode","060022");
        JSONObject temp = new JSONObject();
        try
        {
            temp.put("keyword", keyword);
            temp.put("page", page);
            temp.put("last", last);
            temp.put("pageSize", pageSize);
            temp.put("queryType", queryType);
            temp.put("goId", goId);
            temp.put("queryDateBegin", queryDateBegin);
            temp.put("queryDateEnd", queryDateEnd);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public Hashtable<String,Object> getStockDetailSizeRequestParm(String requestCode, String goId, String colorSvId)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode",requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            // Narrows a stock detail to one goods and one color value id.
            temp.put("goId",  goId);
            temp.put("colorSvId",  colorSvId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    
    public Hashtable<String,Object> operationShortCutRequestParm(String requestCode, String personalizedValue)
    {
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode",requestCode);
        JSONObject temp = new JSONObject();
        try
        {
            // personalizedValue is a single string passed through as given, under the caller's
            // code string.
            temp.put("personalizedValue",  personalizedValue);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
    public  Hashtable<String,Object> getUploadTokenParm(String documentType){
        Hashtable<String, Object> params = new Hashtable<String, Object>(2);
        params.put("requestCode","010020");
        JSONObject temp = new JSONObject();
        try
        {
            // Fixed-code request carrying only documentType; the argument is sent unchanged.
            temp.put("documentType",  documentType);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        String requestData = temp.toString();
        params.put("requestData", requestData);
        return params;
    }
    
}
