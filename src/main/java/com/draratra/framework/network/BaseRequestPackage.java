/*
 * Describes a synchronous request for HttpClientHelper: the target url, a request type such as
 * TYPE_POST, and the form parameters.
 */
package com.draratra.framework.network;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * 同步请求的描述: 地址、方式和参数
 */
public abstract class BaseRequestPackage implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int TYPE_POST = 1;

    public abstract String getUrl();

    public abstract int getRequsetType();

    public abstract Hashtable<String, Object> getRequestParams();
}
