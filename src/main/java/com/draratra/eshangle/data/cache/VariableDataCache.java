/*
 * Keeps the logged-in user's profile, session id and password as separate entries in a named
 * BaseDataCache store, reached through a lazily created singleton. Each value has its own key
 * string held in an instance field, and each single getter or setter touches one key.
 * getUserEnitity assembles a UserEnitity from every stored key, setUserEnitity writes all of them
 * back, and setUserEnitityNoSession writes all but the user id, session id and password. Its user
 * id key is separate from the one AppDataCache keeps, which ActivityDataCache and UserDataCache
 * use to build their keys.
 */
package com.draratra.eshangle.data.cache;

import android.content.Context;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.data.enitity.UserEnitity;

/**
 *
 * 类名: VariableDataCache
 * 功能: 用户缓存数据
 */
public class VariableDataCache extends BaseDataCache{
	/**
	 * Name of the underlying store, passed to the BaseDataCache constructor by getInstance.
	 */
	private static final String CACHE_NAME = "VariableDataCache";

	// 需要缓存的字段
	//用户id
	private String USERID = "userid";
	//用户地址
	private String ADDRESS = "address";
	//区域id
	private String AREA_ID = "area_id";
	//城市id
	private String CITY_ID = "city_id";
	//公司名
	private String COMPANY_NAME = "company_name";
	//邮箱
	private String EMAIL = "email";
	//sessionid
	private String LOGIN_SESSION_ID = "login_session_id";
	//登陆时间
	private String LOGIN_TIME = "login_name";
	//登陆名
	private String LOGIN_USER = "login_user";
	//用户名字
	private String NAME = "name";
	//省份id
	private String PROV_ID = "prov_id";
	//qqid
	private String QQ = "qq";
	//电话
	private String TELEPHONE = "telephone";
	/**
	 * The only key written with putInt and read with getInt; every other key here goes through the
	 * String accessors.
	 */
	private String USER_TYPE = "user_type";
	/**
	 * Written by setPassword and setUserEnitity, but left as it is by setUserEnitityNoSession.
	 */
	private String PASSWORD = "password";

	/**
	 * Set only by getInstance in this class. Because it is public and not final, an assignment
	 * elsewhere would change what getInstance returns.
	 */
	public static VariableDataCache sDataCache;
	/**
	 * 类名: VariableDataCache.
	 * 功能: 得到VariableDataCache实例
	 * @return VariableDataCache 实例
	 */
	public static synchronized VariableDataCache getInstance() {
		if (sDataCache == null) {
			Context appContext = EshangleApplication.getInstance();

			if (appContext == null) {
				// Nothing is stored when the application instance is missing, so a later call
				// retries the creation.
				throw new IllegalArgumentException("context is null!");
			}

			sDataCache = new VariableDataCache(appContext, CACHE_NAME);
		}

		return sDataCache;
	}

	/**
	 * 类名: VariableDataCache.
	 * 功能: 构造方法
	 * @param appContext 上下文
	 */
	public VariableDataCache(Context appContext){
		super(appContext);
	}

	/**
	 * 类名: VariableDataCache.
	 * 功能: 构造方法
	 * @param appContext 上下文
	 * @param cacherName 缓存名称
	 */
	public VariableDataCache(Context appContext, String cacherName){
		super(appContext, cacherName);
	}

	/**
	 * 功能：获取登录用户id
	 * @return 用户id
	 */
	public String getUserId(){
		return super.getString(USERID);
	}

	/**
	 * 功能：获得SessionID
	 * @return SessionID
	 */
	public String getSession(){
		return super.getString(LOGIN_SESSION_ID);
	}

	/**
	 * 功能：设置seesionID
	 * @param session SessionID
	 */
	public void setSession(String session){
		super.putString(LOGIN_SESSION_ID, session);
	}

	/**
	 * 功能：获取登录密码
	 * @return 登录密码
	 */
	public String getPassword(){
		return super.getString(PASSWORD);
	}

	/**
	 * 功能：设置登陆密码
	 * @param password 登录密码
	 */
	public void setPassword(String password){
		super.putString(PASSWORD, password);
	}

	/**
	 * 功能：获取登陆用户名
	 * @return 用户名
	 */
	public String getName(){
		return super.getString(NAME);
	}

	/**
	 * 功能：设置用户名
	 * @param name 用户名
	 */
	public void setName(String name){
		super.putString(NAME, name);
	}

	/**
	 * 功能：获取用户账号
	 * @return 用户账号
	 */
	public String getLoginUser(){
		return super.getString(LOGIN_USER);
	}

	/**
	 * 功能：设置用户账号
	 * @param userName 用户账号
	 */
	public void setLoginUser(String userName){
		super.putString(LOGIN_USER, userName);
	}

	/**
	 * 功能：获取用户类型
	 * @return 用户类型
	 */
	public int getUserType(){
		return super.getInt(USER_TYPE);
	}

	/**
	 * 功能：设置用户类型
	 * @param type 用户类型
	 */
	public void setUserType(int type){
		super.putInt(USER_TYPE, type);
	}

	/**
	 * 获取用户缓存类
	 * @return 用户数据
	 */
	public UserEnitity getUserEnitity(){
		// Builds a new object on each call, so changes made to it are not stored until it is
		// passed back to setUserEnitity.
		UserEnitity enitity = new UserEnitity();
		enitity.setLoginUserId(super.getString(USERID));
		enitity.setAddress(super.getString(ADDRESS));
		enitity.setAreaId(super.getString(AREA_ID));
		enitity.setCityId(super.getString(CITY_ID));
		enitity.setCompanyName(super.getString(COMPANY_NAME));
		enitity.setEmail(super.getString(EMAIL));
		enitity.setLoginSessionId(super.getString(LOGIN_SESSION_ID));
		enitity.setLoginTime(super.getString(LOGIN_TIME));
		enitity.setLoginUser(super.getString(LOGIN_USER));
		enitity.setName(super.getString(NAME));
		enitity.setProvId(super.getString(PROV_ID));
		enitity.setQq(super.getString(QQ));
		enitity.setTelephone(super.getString(TELEPHONE));
		// Read as an int to match the putInt in setUserEnitity.
		enitity.setUserType(super.getInt(USER_TYPE));
		enitity.setPassword(super.getString(PASSWORD));
		return enitity;
	}

	/**
	 * 设置登陆对象相关数据
	 * @param enitity 用户数据
	 */
	public void setUserEnitity(UserEnitity enitity){
		// A null argument leaves every stored value as it was, so this method cannot be used to
		// clear the profile.
		if(enitity ==null){
			return;
		}
		// USERID here is this store's own user id key, not the user_id key that
		// AppDataCache.getUserId reads.
		super.putString(USERID, enitity.getLoginUserId());
		super.putString(ADDRESS, enitity.getAddress());
		super.putString(AREA_ID ,enitity.getAreaId());
		super.putString(CITY_ID ,enitity.getCityId());
		super.putString(COMPANY_NAME ,enitity.getCompanyName());
		super.putString(EMAIL ,enitity.getEmail());
		super.putString(LOGIN_SESSION_ID ,enitity.getLoginSessionId());
		super.putString(LOGIN_TIME ,enitity.getLoginTime());
		super.putString(LOGIN_USER ,enitity.getLoginUser());
		super.putString(NAME ,enitity.getName());
		super.putString(PROV_ID ,enitity.getProvId());
		super.putString(QQ ,enitity.getQq());
		super.putString(TELEPHONE ,enitity.getTelephone());
		super.putInt(USER_TYPE ,enitity.getUserType());
		super.putString(PASSWORD ,enitity.getPassword());
	}

	/**
	 * 设置登陆对象相关数据,用户id、sessionID和密码不做覆盖
	 * @param enitity 用户数据
	 */
	public void setUserEnitityNoSession(UserEnitity enitity){
		// Same null guard as setUserEnitity: nothing is written.
		if(enitity ==null){
			return;
		}
		// Starts at ADDRESS because USERID, LOGIN_SESSION_ID and PASSWORD are skipped, so a later
		// profile refresh keeps the values written earlier by setSession, setPassword or
		// setUserEnitity.
		super.putString(ADDRESS, enitity.getAddress());
		super.putString(AREA_ID ,enitity.getAreaId());
		super.putString(CITY_ID ,enitity.getCityId());
		super.putString(COMPANY_NAME ,enitity.getCompanyName());
		super.putString(EMAIL ,enitity.getEmail());
		super.putString(LOGIN_TIME ,enitity.getLoginTime());
		super.putString(LOGIN_USER ,enitity.getLoginUser());
		super.putString(NAME ,enitity.getName());
		super.putString(PROV_ID ,enitity.getProvId());
		super.putString(QQ ,enitity.getQq());
		super.putString(TELEPHONE ,enitity.getTelephone());
		super.putInt(USER_TYPE ,enitity.getUserType());

	}
}
