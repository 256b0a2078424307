/*
 * Turns JSON response strings from the server into app objects, mostly lists of entities. It uses
 * org.json to walk down to the payload and Gson to map each JSON object onto an entity class by
 * field name. Almost every method follows the same path: skip empty input, read the top-level
 * "data" object, take its "rows" array (or "colors", "sizes", or a bare "data" array), and decode
 * each element into the target type in array order. Handled exceptions are printed or logged and
 * the method still returns whatever it holds, so callers get an empty list, an empty string, a
 * default entity or null rather than an error. The login and profile parsers also write the
 * decoded user into VariableDataCache, and login then stores permissions and prepares per-user
 * folders. One shared instance is reached through getInstance, and the class keeps no other state.
 */
package com.draratra.eshangle.logic;

import android.util.Log;

import com.google.gson.Gson;
import com.draratra.eshangle.app.SdcardConfig;
import com.draratra.eshangle.data.bean.PurchaserBean;
import com.draratra.eshangle.data.cache.VariableDataCache;
import com.draratra.eshangle.data.enitity.AchievementFormEnitity;
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListEnitity;
import com.draratra.eshangle.data.enitity.BestSaleEnitity;
import com.draratra.eshangle.data.enitity.BrandEnitity;
import com.draratra.eshangle.data.enitity.BusinessEnitity;
import com.draratra.eshangle.data.enitity.ClientEnitity;
import com.draratra.eshangle.data.enitity.ClientLevelEnitity;
import com.draratra.eshangle.data.enitity.ClientRankEnitity;
import com.draratra.eshangle.data.enitity.DeadGoodsListEnitity;
import com.draratra.eshangle.data.enitity.GoodsCategoryEnitity;
import com.draratra.eshangle.data.enitity.GoodsColorEnitity;
import com.draratra.eshangle.data.enitity.GoodsEnitity;
import com.draratra.eshangle.data.enitity.GoodsSizeEnitity;
import com.draratra.eshangle.data.enitity.GoodsStockEnitity;
import com.draratra.eshangle.data.enitity.OutInStockDetailEnitity;
import com.draratra.eshangle.data.enitity.ParameterEnitity;
import com.draratra.eshangle.data.enitity.PayWayEnitity;
import com.draratra.eshangle.data.enitity.ProduceInStockEnitity;
import com.draratra.eshangle.data.enitity.PurchaseGoodsListEnitity;
import com.draratra.eshangle.data.enitity.PurchaseInStockEnitity;
import com.draratra.eshangle.data.enitity.PurchaseInStockGoodsDetailEnitity;
import com.draratra.eshangle.data.enitity.PurchaseInStockListEnitity;
import com.draratra.eshangle.data.enitity.PurchaseInstockDetailEnitity;
import com.draratra.eshangle.data.enitity.PurchaseListkEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnGoodsListEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnListEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnOutStockGoodsDetailEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnOutStockListEnitity;
import com.draratra.eshangle.data.enitity.PurchaseReturnVerifyListEnitity;
import com.draratra.eshangle.data.enitity.PurchaseVerifyListEnitity;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.data.enitity.SaleOutStockDetailEnitity;
import com.draratra.eshangle.data.enitity.SaleOutStockEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnAnalyzeListEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnGoodsListEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnInStockListEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnInstockDetailEnitity;
import com.draratra.eshangle.data.enitity.SaleReturnVerifyListkEnitity;
import com.draratra.eshangle.data.enitity.SaleStatisticsEnitity;
import com.draratra.eshangle.data.enitity.SaleVerifyEnitity;
import com.draratra.eshangle.data.enitity.SalesAnalyseEnitity;
import com.draratra.eshangle.data.enitity.SelectBeginPeriodInStockGoodsEnitity;
import com.draratra.eshangle.data.enitity.SelectRetailGoodsEnitity;
import com.draratra.eshangle.data.enitity.SelectStockEnitity;
import com.draratra.eshangle.data.enitity.SelectTerGoodsEnitity;
import com.draratra.eshangle.data.enitity.SelectWholeGoodsEnitity;
import com.draratra.eshangle.data.enitity.ShortCutEnitity;
import com.draratra.eshangle.data.enitity.StaffEnitity;
import com.draratra.eshangle.data.enitity.StockSearchEnitity;
import com.draratra.eshangle.data.enitity.StockSearchSizeEnitity;
import com.draratra.eshangle.data.enitity.StockSearchStandardEnitity;
import com.draratra.eshangle.data.enitity.StockingHistoryListEnitity;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.data.enitity.SupplierEnitity;
import com.draratra.eshangle.data.enitity.TerminalEnitity;
import com.draratra.eshangle.data.enitity.UploadTokenEntity;
import com.draratra.eshangle.data.enitity.UserEnitity;
import com.draratra.eshangle.data.enitity.VerifyPurchaseEnitity;
import com.draratra.framework.base.BaseEnitity;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络解析辅助类
 */
public class HttpParseHelper {

	/**
	 * The lazily created shared instance. The class has no other fields, so every parser works
	 * only from its arguments and the caches it calls.
	 */
	private static HttpParseHelper sHttpParseHelper;
	
	/**
	 * Synchronized so that two threads calling at once cannot both see null and each build an
	 * instance. After the first call, the same object is returned every time.
	 */
	public static synchronized HttpParseHelper getInstance(){
		// Creation waits until the first request, so nothing is built when the class loads.
		if(sHttpParseHelper == null ){
			sHttpParseHelper = new HttpParseHelper();
		}
		return sHttpParseHelper;
	}
	
	/**
	 * 解析登录请求结果
	 */
	public void parseLoginRequestResult(String phoneNumber, String password, String result){
		// Only JSONException is caught here, so exceptions of other kinds raised inside the block
		// reach the caller. These include Gson's own mapping exceptions, which are runtime
		// exceptions.
		try {
			// Empty input leaves the cache, permissions and folders untouched. Because the method
			// returns nothing, callers cannot tell from the return whether a user was stored.
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				UserEnitity enitity = new UserEnitity();
				Gson gson = new Gson();
				// The whole "data" object is mapped onto UserEnitity by field name, replacing the
				// blank instance created on the line above.
				enitity = gson.fromJson(data.toString(), UserEnitity.class);
				// The password argument is written into the entity, so the cached user carries the
				// caller's password whatever the response holds in that field.
				enitity.setPassword(password);
				// The user is cached first. The permission and folder calls that follow therefore
				// run with the new user already in VariableDataCache.
				VariableDataCache.getInstance().setUserEnitity(enitity);
				//存储权限
				PermissionHelper.getInstance().setPermission(enitity.getPermissions());
				//初始化文件路径
				SdcardConfig.getInstance().initUserFolder();
			}
		} catch (JSONException e) {
			// A response that is not valid JSON is only printed. Nothing is cached, and any user
			// already in the cache stays as it was.
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析保存个人信息请求结果
	 */
	public void parseSaveInforRequestResult(String phoneNumber, String password, String result){
		// Decodes exactly as the login parser does but stops after caching: no permissions are
		// stored and no folders are initialised.
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				UserEnitity enitity = new UserEnitity();
				Gson gson = new Gson();
				// The full "data" object becomes the entity; the blank instance from the line
				// above is discarded.
				enitity = gson.fromJson(data.toString(), UserEnitity.class);
				// As with login, the password argument overrides whatever the decode produced for
				// that field.
				enitity.setPassword(password);
				// Stores through setUserEnitityNoSession instead of the setter the login path
				// uses.
				VariableDataCache.getInstance().setUserEnitityNoSession(enitity);
			}
		} catch (JSONException e) {
			// On malformed input nothing reaches the cache and the method simply returns.
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析验证码
	 */
	public String parseGetMsgCodeRequestResult(String result){
		// Starts empty, so an empty response or a JSON parse error gives "" rather than null.
		String msgCode = "";
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				// optString gives "" when "identityingCode" is missing, and returns a non-string
				// value in its string form.
				msgCode = data.optString("identityingCode");
			}
		} catch (JSONException e) {
			// Reached only when result is not valid JSON; msgCode is still "" at that point.
			e.printStackTrace();
		}
		return msgCode;
	}
	
	/**
	 * 解析品牌列表返回数据
	 */
	public List<BrandEnitity> parseBrandListRequestResult(String result){
		// Created before any parsing so that every exit path returns a non-null list. Empty input
		// returns it empty.
		List<BrandEnitity> brandList = new ArrayList<BrandEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				// optJSONArray returns null when "rows" is missing or is not an array. The check
				// below turns that case into an empty result.
				JSONArray dataArray = data.optJSONArray("rows");
				// One Gson instance is built per call and reused for every row of that call.
				Gson gson = new Gson();
				if(dataArray != null){
					// Rows are decoded in array order, so the list keeps the server's order. For
					// example, a "data" object whose "rows" holds two objects yields a two-element
					// list.
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						BrandEnitity enitity = gson.fromJson(brandObject.toString(), BrandEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			// In this block only the JSONObject constructor throws JSONException, and it runs
			// before any row is added, so this path always returns the list still empty.
			e.printStackTrace();
		}
		// The caller owns the returned ArrayList; nothing else keeps a reference to it.
		return brandList;
	}
	
	/**
	 * 解析商户列表返回数据
	 */
	public List<SupplierEnitity> parseSupplierListRequestResult(String result){
		// Each object under data.rows becomes one SupplierEnitity. A missing "rows" gives an empty
		// list.
		List<SupplierEnitity> brandList = new ArrayList<SupplierEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						// Gson fills only the fields whose names match the JSON keys; absent keys
						// leave the entity's defaults.
						SupplierEnitity enitity = gson.fromJson(brandObject.toString(), SupplierEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			// Only a JSONException from parsing the outer string lands here, before any entity
			// exists.
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析客户列表返回数据
	 */
	public List<ClientEnitity> parseClientListRequestResult(String result){
		// Same shape as the supplier parser, decoding each row as ClientEnitity, in server order.
		List<ClientEnitity> brandList = new ArrayList<ClientEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						ClientEnitity enitity = gson.fromJson(brandObject.toString(), ClientEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			// An unparsable response gives an empty list rather than an exception.
			e.printStackTrace();
		}
		return brandList;
	}

	/**
	 * 解析总经理列表返回数据
	 */
	public List<SaleStatisticsEnitity> parseManageListRequestResult(String result){
		// The one list parser here whose rows are not nested under data.rows.
		List<SaleStatisticsEnitity> brandList = new ArrayList<SaleStatisticsEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				// The rows sit directly in a "data" array. If "data" is an object instead,
				// optJSONArray returns null and the result is an empty list.
				JSONArray dataArray = object.optJSONArray("data");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						SaleStatisticsEnitity enitity = gson.fromJson(brandObject.toString(), SaleStatisticsEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (Exception e) {
			// Every exception is caught here, including Gson failures on a single row. Decoding
			// stops at the first bad row and keeps the rows before it: three rows with the second
			// malformed return a list of one.
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析经营列表返回数据
	 */
	public List<BusinessEnitity> parseBusinessListRequestResult(String result){
		// Decodes each object under data.rows as BusinessEnitity. Empty input or a missing "rows"
		// returns an empty list.
		List<BusinessEnitity> brandList = new ArrayList<BusinessEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						BusinessEnitity enitity = gson.fromJson(brandObject.toString(), BusinessEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			// Reached only when the outer JSON cannot be parsed; the list returned is empty.
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析销售快捷列表返回数据
	 */
	public List<ShortCutEnitity> parseShortCutRequestResult(String result){
		// Decodes each object under data.rows as ShortCutEnitity, keeping the order the server
		// sent.
		List<ShortCutEnitity> brandList = new ArrayList<ShortCutEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						ShortCutEnitity enitity = gson.fromJson(brandObject.toString(), ShortCutEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析销售核销单列表返回数据
	 */
	public List<SaleVerifyEnitity> parseSaleVerifyListRequestResult(String result){
		// Decodes each object under data.rows as SaleVerifyEnitity. The result is never null, even
		// for empty input.
		List<SaleVerifyEnitity> brandList = new ArrayList<SaleVerifyEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						SaleVerifyEnitity enitity = gson.fromJson(brandObject.toString(), SaleVerifyEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析采购订单列表返回数据
	 */
	public List<PurchaseListkEnitity> parsePurchaseListModifyRequestResult(String result){
		// Decodes rows as PurchaseListkEnitity, the same type and path as
		// parsePurchaseOrderListRequestResult, so the two return equal lists for the same input.
		List<PurchaseListkEnitity> brandList = new ArrayList<PurchaseListkEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						PurchaseListkEnitity enitity = gson.fromJson(brandObject.toString(), PurchaseListkEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析核销采购单列表返回数据
	 */
	public List<PurchaseVerifyListEnitity> parsePurchaseVerifyListRequestResult(String result){
		// Decodes each object under data.rows as PurchaseVerifyListEnitity.
		List<PurchaseVerifyListEnitity> brandList = new ArrayList<PurchaseVerifyListEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						PurchaseVerifyListEnitity enitity = gson.fromJson(brandObject.toString(), PurchaseVerifyListEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析核销采购退单列表返回数据
	 */
	public List<PurchaseReturnVerifyListEnitity> parsePurchaseReturnVerifyListRequestResult(String result){
		// Decodes each object under data.rows as PurchaseReturnVerifyListEnitity. A response
		// without "rows" yields an empty list.
		List<PurchaseReturnVerifyListEnitity> brandList = new ArrayList<PurchaseReturnVerifyListEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						PurchaseReturnVerifyListEnitity enitity = gson.fromJson(brandObject.toString(), PurchaseReturnVerifyListEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	
	/**
	 * 解析核销销售退单列表返回数据
	 */
	public List<SaleReturnVerifyListkEnitity> parseSaleReturnVerifyListRequestResult(String result){
		// Decodes each object under data.rows as SaleReturnVerifyListkEnitity, in array order.
		List<SaleReturnVerifyListkEnitity> brandList = new ArrayList<SaleReturnVerifyListkEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						SaleReturnVerifyListkEnitity enitity = gson.fromJson(brandObject.toString(), SaleReturnVerifyListkEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	
	/**
	 * 解析采购入库单列表返回数据
	 */
	public List<PurchaseInStockEnitity> parsePurchaseInStockListRequestResult(String result){
		// Decodes each object under data.rows as PurchaseInStockEnitity. Compare
		// parsePurchaseInStockListModifyRequestResult, which maps the same path onto
		// PurchaseInStockListEnitity.
		List<PurchaseInStockEnitity> brandList = new ArrayList<PurchaseInStockEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						PurchaseInStockEnitity enitity = gson.fromJson(brandObject.toString(), PurchaseInStockEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析核销采购单列表返回数据
	 */
	public List<VerifyPurchaseEnitity> parseVerifyPurchaseListRequestResult(String result){
		// Decodes each object under data.rows as VerifyPurchaseEnitity.
		List<VerifyPurchaseEnitity> brandList = new ArrayList<VerifyPurchaseEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						VerifyPurchaseEnitity enitity = gson.fromJson(brandObject.toString(), VerifyPurchaseEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析核销生产单列表返回数据
	 */
	public List<ProduceInStockEnitity> parseProduceInStockListRequestResult(String result){
		// Decodes rows as ProduceInStockEnitity. Unlike most neighbours it catches every
		// exception.
		List<ProduceInStockEnitity> brandList = new ArrayList<ProduceInStockEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						ProduceInStockEnitity enitity = gson.fromJson(brandObject.toString(), ProduceInStockEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (Exception e) {
			// Because Exception is caught, a row Gson cannot map ends the loop and the rows
			// decoded so far are returned as a partial list.
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析销售订单列表返回数据
	 */
	public List<SaleOrderEnitity> parseSaleOrderListRequestResult(String result){
		// Decodes rows as SaleOrderEnitity and, like the producer parser, swallows any exception.
		List<SaleOrderEnitity> brandList = new ArrayList<SaleOrderEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						SaleOrderEnitity enitity = gson.fromJson(brandObject.toString(), SaleOrderEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (Exception e) {
			// A Gson failure on, say, the fourth of five rows returns the first three orders, with
			// no signal to the caller that rows were dropped.
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析期初入库列表返回数据
	 */
	public List<BeginPeriodInStockListEnitity> parseBeginPeriodInStockListRequestResult(String result){
		// Decodes rows as BeginPeriodInStockListEnitity with catch-all handling, so the result may
		// be a partial list.
		List<BeginPeriodInStockListEnitity> brandList = new ArrayList<BeginPeriodInStockListEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						BeginPeriodInStockListEnitity enitity = gson.fromJson(brandObject.toString(), BeginPeriodInStockListEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (Exception e) {
			// Any exception, not only bad JSON, ends parsing here and returns what was collected
			// up to that point.
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析颜色列表返回数据
	 */
	public List<GoodsColorEnitity> parseGoodsColorListRequestResult(String result){
		// Decodes colours for a goods item.
		List<GoodsColorEnitity> brandList = new ArrayList<GoodsColorEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				// Colours come from data.colors, not data.rows. A response that uses "rows" yields
				// an empty list.
				JSONArray dataArray = data.optJSONArray("colors");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						GoodsColorEnitity enitity = gson.fromJson(brandObject.toString(), GoodsColorEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析尺码列表返回数据
	 */
	public List<GoodsSizeEnitity> parseGoodsSizeListRequestResult(String result){
		// Decodes sizes for a goods item.
		List<GoodsSizeEnitity> brandList = new ArrayList<GoodsSizeEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				// Sizes come from data.sizes. This key and "colors" above are the two array names
				// in this class other than "rows".
				JSONArray dataArray = data.optJSONArray("sizes");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						GoodsSizeEnitity enitity = gson.fromJson(brandObject.toString(), GoodsSizeEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析销售出库返回数据
	 */
	public List<SaleOutStockEnitity> parseSaleOutStockListRequestResult(String result){
		// Decodes each object under data.rows as SaleOutStockEnitity, preserving array order.
		List<SaleOutStockEnitity> brandList = new ArrayList<SaleOutStockEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						SaleOutStockEnitity enitity = gson.fromJson(brandObject.toString(), SaleOutStockEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析采购入库列表返回数据
	 */
	public List<PurchaseInStockListEnitity> parsePurchaseInStockListModifyRequestResult(String result){
		// Decodes each object under data.rows as PurchaseInStockListEnitity.
		List<PurchaseInStockListEnitity> brandList = new ArrayList<PurchaseInStockListEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						PurchaseInStockListEnitity enitity = gson.fromJson(brandObject.toString(), PurchaseInStockListEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析采购出库列表返回数据
	 */
	public List<PurchaseReturnOutStockListEnitity> parsePurchaseReturnOutStockListRequestResult(String result){
		// Decodes each object under data.rows as PurchaseReturnOutStockListEnitity. An empty or
		// missing array gives an empty list.
		List<PurchaseReturnOutStockListEnitity> brandList = new ArrayList<PurchaseReturnOutStockListEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						PurchaseReturnOutStockListEnitity enitity = gson.fromJson(brandObject.toString(), PurchaseReturnOutStockListEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析销售退货入库单返回数据
	 */
	public List<SaleReturnInStockListEnitity> parseSaleReturnInStockRequestResult(String result){
		// Decodes each object under data.rows as SaleReturnInStockListEnitity.
		List<SaleReturnInStockListEnitity> brandList = new ArrayList<SaleReturnInStockListEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						SaleReturnInStockListEnitity enitity = gson.fromJson(brandObject.toString(), SaleReturnInStockListEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析采购员列表返回数据
	 */
	public List<PurchaserBean> parsePurchaseListRequestResult(String result){
		// Decodes each row as PurchaserBean, the only bean-package type among the list results.
		List<PurchaserBean> brandList = new ArrayList<PurchaserBean>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						// Gson maps the row by field name onto PurchaserBean exactly as it does
						// for the entity classes.
						PurchaserBean enitity = gson.fromJson(brandObject.toString(), PurchaserBean.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析采购单列表返回数据
	 */
	public List<PurchaseListkEnitity> parsePurchaseOrderListRequestResult(String result){
		// Decodes rows as PurchaseListkEnitity through the same steps as
		// parsePurchaseListModifyRequestResult.
		List<PurchaseListkEnitity> brandList = new ArrayList<PurchaseListkEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						PurchaseListkEnitity enitity = gson.fromJson(brandObject.toString(), PurchaseListkEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析采购退单列表返回数据
	 */
	public List<PurchaseReturnListEnitity> parsePurchaseReturnOrderListRequestResult(String result){
		// Decodes each object under data.rows as PurchaseReturnListEnitity.
		List<PurchaseReturnListEnitity> brandList = new ArrayList<PurchaseReturnListEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						PurchaseReturnListEnitity enitity = gson.fromJson(brandObject.toString(), PurchaseReturnListEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析货品分析列表返回数据
	 */
	public List<SalesAnalyseEnitity> parseAnalyseGoodsListRequestResult(String result){
		// Decodes each object under data.rows as SalesAnalyseEnitity.
		List<SalesAnalyseEnitity> brandList = new ArrayList<SalesAnalyseEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						SalesAnalyseEnitity enitity = gson.fromJson(brandObject.toString(), SalesAnalyseEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析客户排行列表返回数据
	 */
	public List<ClientRankEnitity> parseClientRankListRequestResult(String result){
		// Decodes each object under data.rows as ClientRankEnitity. Any ranking order is the order
		// of the JSON array, since no sorting happens here.
		List<ClientRankEnitity> brandList = new ArrayList<ClientRankEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						ClientRankEnitity enitity = gson.fromJson(brandObject.toString(), ClientRankEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析汇绩报表列表返回数据
	 */
	public List<AchievementFormEnitity> parseAchievementFormListRequestResult(String result){
		// Decodes each object under data.rows as AchievementFormEnitity.
		List<AchievementFormEnitity> brandList = new ArrayList<AchievementFormEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						AchievementFormEnitity enitity = gson.fromJson(brandObject.toString(), AchievementFormEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析畅销商品列表返回数据
	 */
	public List<BestSaleEnitity> parseBestSaleListRequestResult(String result){
		// Decodes each object under data.rows as BestSaleEnitity. Any ranking is the server's
		// array order, as nothing is sorted here.
		List<BestSaleEnitity> brandList = new ArrayList<BestSaleEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						BestSaleEnitity enitity = gson.fromJson(brandObject.toString(), BestSaleEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析库存查询列表返回数据
	 */
	public List<StockSearchEnitity> parseStockSearchListRequestResult(String result){
		// Decodes each object under data.rows as StockSearchEnitity. The per-item detail and size
		// lists come from the two parsers near the end of the class.
		List<StockSearchEnitity> brandList = new ArrayList<StockSearchEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						StockSearchEnitity enitity = gson.fromJson(brandObject.toString(), StockSearchEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析货品流水列表返回数据
	 */
	public List<GoodsEnitity> parseGoodsListRequestResult(String result){
		// Decodes each object under data.rows as GoodsEnitity.
		List<GoodsEnitity> brandList = new ArrayList<GoodsEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						GoodsEnitity enitity = gson.fromJson(brandObject.toString(), GoodsEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析滞销商品列表返回数据
	 */
	public List<DeadGoodsListEnitity> parseDeadGoodsListRequestResult(String result){
		// Decodes each object under data.rows as DeadGoodsListEnitity.
		List<DeadGoodsListEnitity> brandList = new ArrayList<DeadGoodsListEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						DeadGoodsListEnitity enitity = gson.fromJson(brandObject.toString(), DeadGoodsListEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析退货分析列表返回数据
	 */
	public List<SaleReturnAnalyzeListEnitity> parseSaleReturnAnalyzeListRequestResult(String result){
		// Decodes each object under data.rows as SaleReturnAnalyzeListEnitity.
		List<SaleReturnAnalyzeListEnitity> brandList = new ArrayList<SaleReturnAnalyzeListEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						SaleReturnAnalyzeListEnitity enitity = gson.fromJson(brandObject.toString(), SaleReturnAnalyzeListEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析盘点管理列表返回数据
	 */
	public List<GoodsStockEnitity> parseGoodsStockListRequestResult(String result){
		// Decodes each object under data.rows as GoodsStockEnitity.
		List<GoodsStockEnitity> brandList = new ArrayList<GoodsStockEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						GoodsStockEnitity enitity = gson.fromJson(brandObject.toString(), GoodsStockEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析盘点历史列表返回数据
	 */
	public List<StockingHistoryListEnitity> parseStockingHistoryListRequestResult(String result){
		// Decodes each object under data.rows as StockingHistoryListEnitity, in array order.
		List<StockingHistoryListEnitity> brandList = new ArrayList<StockingHistoryListEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						StockingHistoryListEnitity enitity = gson.fromJson(brandObject.toString(), StockingHistoryListEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析零售选货列表返回数据
	 */
	public List<SelectRetailGoodsEnitity> parseSelectGoodsListRequestResult(String result){
		// Decodes each object under data.rows as SelectRetailGoodsEnitity. An empty response
		// returns an empty list, which the caller can show as no goods.
		List<SelectRetailGoodsEnitity> brandList = new ArrayList<SelectRetailGoodsEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						SelectRetailGoodsEnitity enitity = gson.fromJson(brandObject.toString(), SelectRetailGoodsEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析选经销商货列表返回数据
	 */
	public List<SelectTerGoodsEnitity> parseSelectTerGoodsListRequestResult(String result){
		// Decodes each object under data.rows as SelectTerGoodsEnitity.
		List<SelectTerGoodsEnitity> brandList = new ArrayList<SelectTerGoodsEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						SelectTerGoodsEnitity enitity = gson.fromJson(brandObject.toString(), SelectTerGoodsEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}

	/**
	 * 解析选期初入库货列表返回数据
	 */
	public List<SelectBeginPeriodInStockGoodsEnitity> parseSelectBeginPeriodInStockGoodsListRequestResult(String result){
		// Decodes each object under data.rows as SelectBeginPeriodInStockGoodsEnitity.
		List<SelectBeginPeriodInStockGoodsEnitity> brandList = new ArrayList<SelectBeginPeriodInStockGoodsEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						SelectBeginPeriodInStockGoodsEnitity enitity = gson.fromJson(brandObject.toString(), SelectBeginPeriodInStockGoodsEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析选(本)采购货列表返回数据
	 */
	public List<PurchaseGoodsListEnitity> parseSelectPurchaseGoodsListRequestResult(String result){
		// Decodes each object under data.rows as PurchaseGoodsListEnitity.
		List<PurchaseGoodsListEnitity> brandList = new ArrayList<PurchaseGoodsListEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						PurchaseGoodsListEnitity enitity = gson.fromJson(brandObject.toString(), PurchaseGoodsListEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析选(本)采购退货列表返回数据
	 */
	public List<PurchaseReturnGoodsListEnitity> parseSelectPurchaseReturnGoodsListRequestResult(String result){
		// Decodes each object under data.rows as PurchaseReturnGoodsListEnitity.
		List<PurchaseReturnGoodsListEnitity> brandList = new ArrayList<PurchaseReturnGoodsListEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						PurchaseReturnGoodsListEnitity enitity = gson.fromJson(brandObject.toString(), PurchaseReturnGoodsListEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析选销售退货列表返回数据
	 */
	public List<SaleReturnGoodsListEnitity> parseSelectSaleReturnGoodsListRequestResult(String result){
		// Decodes each object under data.rows as SaleReturnGoodsListEnitity.
		List<SaleReturnGoodsListEnitity> brandList = new ArrayList<SaleReturnGoodsListEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						SaleReturnGoodsListEnitity enitity = gson.fromJson(brandObject.toString(), SaleReturnGoodsListEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析选(经)批货列表返回数据
	 */
	public List<SelectWholeGoodsEnitity> parseSelectWholeGoodsListRequestResult(String result){
		// Decodes each object under data.rows as SelectWholeGoodsEnitity.
		List<SelectWholeGoodsEnitity> brandList = new ArrayList<SelectWholeGoodsEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						SelectWholeGoodsEnitity enitity = gson.fromJson(brandObject.toString(), SelectWholeGoodsEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析货品分类列表返回数据
	 */
	public List<GoodsCategoryEnitity> parseGoodsCategoryListRequestResult(String result){
		// Decodes each object under data.rows as GoodsCategoryEnitity. Rows are returned flat in
		// array order; no tree is built from them here.
		List<GoodsCategoryEnitity> brandList = new ArrayList<GoodsCategoryEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						GoodsCategoryEnitity enitity = gson.fromJson(brandObject.toString(), GoodsCategoryEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	
	/**
	 * 解析员工列表返回数据
	 */
	public List<StaffEnitity> parseStaffListRequestResult(String result){
		// Decodes rows as StaffEnitity and catches every exception, so a row Gson rejects ends the
		// loop with the earlier rows kept.
		List<StaffEnitity> brandList = new ArrayList<StaffEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						StaffEnitity enitity = gson.fromJson(brandObject.toString(), StaffEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (Exception e) {
			// Broader than the JSONException handlers nearby: a failure at data.optJSONArray or in
			// Gson also returns the list in its current state.
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析终端列表返回数据
	 */
	public List<TerminalEnitity> parseTerminalListRequestResult(String result){
		// Decodes each object under data.rows as TerminalEnitity.
		List<TerminalEnitity> brandList = new ArrayList<TerminalEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						TerminalEnitity enitity = gson.fromJson(brandObject.toString(), TerminalEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析参数配置列表返回数据
	 */
	public List<ParameterEnitity> parseParameterListRequestResult(String result){
		// Decodes each object under data.rows as ParameterEnitity.
		List<ParameterEnitity> brandList = new ArrayList<ParameterEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						ParameterEnitity enitity = gson.fromJson(brandObject.toString(), ParameterEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}

	/**
	 * 解析仓库列表返回数据
	 */
	public List<StorageEnitity> parseStorageListRequestResult(String result){
		// Decodes each object under data.rows as StorageEnitity. The selection variant
		// parseStockRequestResult maps the same path onto SelectStockEnitity instead.
		List<StorageEnitity> brandList = new ArrayList<StorageEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						StorageEnitity enitity = gson.fromJson(brandObject.toString(), StorageEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析客户级别列表返回数据
	 */
	public List<ClientLevelEnitity> parseClientLevelListRequestResult(String result){
		// Decodes each object under data.rows as ClientLevelEnitity.
		List<ClientLevelEnitity> brandList = new ArrayList<ClientLevelEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						ClientLevelEnitity enitity = gson.fromJson(brandObject.toString(), ClientLevelEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析付款方式列表返回数据
	 */
	public List<PayWayEnitity> parsePayWayListRequestResult(String result){
		// Decodes each object under data.rows as PayWayEnitity, accumulating them in currencyList.
		List<PayWayEnitity> currencyList = new ArrayList<PayWayEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject userObject = dataArray.optJSONObject(i);
						PayWayEnitity enitity = gson.fromJson(userObject.toString(), PayWayEnitity.class);
						currencyList.add(enitity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return currencyList;
	}
	
	/**
	 * 解析上传图片请求结果
	 */
	public String parseUploadPicRequestResult(String result){
		// Defaults to "", so an empty response, missing or empty rows, and a parse error all
		// return an empty string.
		String src  = "";
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				// The early return means optJSONObject(0) below is reached only when the array
				// holds at least one element.
				if(dataArray == null || dataArray.length() == 0){
					return src;
				}
				// Only the first row is read and later rows are ignored. For rows holding two
				// objects with imageId "x" and "y", the result is "x".
				JSONObject dataObject = dataArray.optJSONObject(0);
				// optString gives "" if the first row lacks "imageId", matching the other
				// no-result cases.
				src = dataObject.optString("imageId");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return src;
	}
	
	/**
	 * 解析详情结果
	 */
	public <T extends BaseEnitity> T parseBaseDataDetailRequestResult(String result, Class<T> classOfT){
		// Starts as null and is returned as such on empty input or any failure.
		T enitity = null;
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				// "data" is read as one object and mapped whole, so the caller chooses the result
				// type through classOfT; for example, passing PayWayEnitity.class would return a
				// PayWayEnitity.
				JSONObject data = object.optJSONObject("data");
				// A new Gson per call, as in every other parser in this class.
				Gson gson = new Gson();
				enitity = gson.fromJson(data.toString(), classOfT);
			}
		} catch (Exception e) {
			// Catches every exception, so a missing "data" or a Gson mismatch yields null
			// rather than an error.
			e.printStackTrace();
		}
		return enitity;
	}
	
	/**
	 * 解析仓库返回数据
	 */
	public List<SelectStockEnitity> parseStockRequestResult(String result, Class<? extends BaseEnitity> classOfT){
		// Always decodes rows as SelectStockEnitity, whatever classOfT is, and returns that type.
		List<SelectStockEnitity> brandList = new ArrayList<SelectStockEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						SelectStockEnitity enitity = gson.fromJson(brandObject.toString(), SelectStockEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (Exception e) {
			// Catches every exception, so a row that fails to map stops parsing and the rows
			// decoded before it are returned.
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析选(本)采购入库返回数据
	 */
	public List<PurchaseInstockDetailEnitity> parsePurchaseInstockRequestResult(String result, Class<? extends BaseEnitity> classOfT){
		// Decodes each object under data.rows as PurchaseInstockDetailEnitity, regardless of
		// classOfT.
		List<PurchaseInstockDetailEnitity> brandList = new ArrayList<PurchaseInstockDetailEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						PurchaseInstockDetailEnitity enitity = gson.fromJson(brandObject.toString(), PurchaseInstockDetailEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the loop; the caller receives the partial list, or an empty one
			// if nothing was decoded yet.
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析(调价)出入库返回数据
	 */
	public List<OutInStockDetailEnitity> parseOutInStockDetailRequestResult(String result, Class<? extends BaseEnitity> classOfT){
		// Decodes each object under data.rows as OutInStockDetailEnitity; the classOfT argument
		// plays no part in the decode.
		List<OutInStockDetailEnitity> brandList = new ArrayList<OutInStockDetailEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						OutInStockDetailEnitity enitity = gson.fromJson(brandObject.toString(), OutInStockDetailEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (Exception e) {
			// Failures of any type are printed and the method falls through to return the list.
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析销售出库返回数据
	 */
	public List<SaleOutStockDetailEnitity> parseSaleStockDetailRequestResult(String result, Class<? extends BaseEnitity> classOfT){
		// Decodes each object under data.rows as SaleOutStockDetailEnitity. The list form
		// parseSaleOutStockListRequestResult uses SaleOutStockEnitity instead.
		List<SaleOutStockDetailEnitity> brandList = new ArrayList<SaleOutStockDetailEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						SaleOutStockDetailEnitity enitity = gson.fromJson(brandObject.toString(), SaleOutStockDetailEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (Exception e) {
			// Catches every exception, so detail rows decoded before a bad one are still returned.
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析采购入库返回数据
	 */
	public List<PurchaseInStockGoodsDetailEnitity> parsePurchaseInStockDetailRequestResult(String result, Class<? extends BaseEnitity> classOfT){
		// Decodes each object under data.rows as PurchaseInStockGoodsDetailEnitity, irrespective
		// of classOfT.
		List<PurchaseInStockGoodsDetailEnitity> brandList = new ArrayList<PurchaseInStockGoodsDetailEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						PurchaseInStockGoodsDetailEnitity enitity = gson.fromJson(brandObject.toString(), PurchaseInStockGoodsDetailEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (Exception e) {
			// A mapping failure partway returns the rows already collected.
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析采购出库返回数据
	 */
	public List<PurchaseReturnOutStockGoodsDetailEnitity> parsePurchaseReturnOutStockDetailRequestResult(String result, Class<? extends BaseEnitity> classOfT){
		// Decodes each object under data.rows as PurchaseReturnOutStockGoodsDetailEnitity.
		List<PurchaseReturnOutStockGoodsDetailEnitity> brandList = new ArrayList<PurchaseReturnOutStockGoodsDetailEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						PurchaseReturnOutStockGoodsDetailEnitity enitity = gson.fromJson(brandObject.toString(), PurchaseReturnOutStockGoodsDetailEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (Exception e) {
			// Any exception stops the loop; earlier rows stay in the returned list.
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * 解析销售退货入库返回数据
	 */
	public List<SaleReturnInstockDetailEnitity> parseSaleReturnInStockDetailRequestResult(String result, Class<? extends BaseEnitity> classOfT){
		// Decodes each object under data.rows as SaleReturnInstockDetailEnitity, ignoring
		// classOfT.
		List<SaleReturnInstockDetailEnitity> brandList = new ArrayList<SaleReturnInstockDetailEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						SaleReturnInstockDetailEnitity enitity = gson.fromJson(brandObject.toString(), SaleReturnInstockDetailEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (Exception e) {
			// Catch-all, like the other detail parsers: the result can be partial but is never
			// null.
			e.printStackTrace();
		}
		return brandList;
	}
	/**
	 * 解析搜索出来的库存查询详情
	 */
	public List<StockSearchStandardEnitity> parseStockSearchDetailRequestResult(String result, Class<? extends BaseEnitity> classOfT){
		// Decodes the standard rows for a searched stock item as StockSearchStandardEnitity.
		List<StockSearchStandardEnitity> brandList = new ArrayList<StockSearchStandardEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						StockSearchStandardEnitity enitity = gson.fromJson(brandObject.toString(), StockSearchStandardEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (Exception e) {
			// Returns whatever was decoded before any exception, so a bad row truncates the list.
			e.printStackTrace();
		}
		return brandList;
	}

	/**
	 * 解析库存查询的尺码信息
	 */
	public List<StockSearchSizeEnitity> parseStockSearchSizeRequestResult(String result){
		// Decodes the size rows for a stock search as StockSearchSizeEnitity. This has no classOfT
		// parameter, unlike the detail parsers above.
		List<StockSearchSizeEnitity> brandList = new ArrayList<StockSearchSizeEnitity>();
		try {
			if (!StringUtil.isEmpty(result)) {
				JSONObject object = new JSONObject(result);
				JSONObject data = object.optJSONObject("data");
				JSONArray dataArray = data.optJSONArray("rows");
				Gson gson = new Gson();
				if(dataArray != null){
					for(int i = 0; i < dataArray.length(); i++){
						JSONObject brandObject = dataArray.optJSONObject(i);
						StockSearchSizeEnitity enitity = gson.fromJson(brandObject.toString(), StockSearchSizeEnitity.class);
						brandList.add(enitity);
					}
				}
			}
		} catch (Exception e) {
			// Catches every exception, so the list may stop short at the first row that cannot be
			// mapped.
			e.printStackTrace();
		}
		return brandList;
	}
	
	/**
	 * Unlike the other single-object parser, this one never starts from null. It returns a freshly
	 * built UploadTokenEntity when the input is empty or when JSON parsing throws before the
	 * assignment below.
	 */
	public UploadTokenEntity parseUploadToken(String result){
		UploadTokenEntity entity = new UploadTokenEntity() ;
		try {
			// Uses an early return instead of wrapping the work in an if; the caller still
			// receives the default entity built above.
			if (StringUtil.isEmpty(result)) {
				return entity ;
			}
			JSONObject object = new JSONObject(result);
			JSONObject data = object.optJSONObject("data");
			Gson gson = new Gson();
			// The default is replaced only after Gson finishes, so a JSONException thrown earlier
			// leaves the default in place.
			entity = gson.fromJson(data.toString(), UploadTokenEntity.class);
		} catch (JSONException e) {
			// Logs through android.util.Log at error level under the "eshangle" tag with the
			// exception attached, instead of printing the stack trace as the rest of the class
			// does.
			Log.e("eshangle", "解析响应参数失败",e) ;
		}
		return entity ;
	}
}
