/*
 * Gives entity classes Serializable with a fixed version id, so Intent extras can carry them.
 */
package com.draratra.framework.base;

import java.io.Serializable;

/**
 * 描述：所有实体类的基类，可序列化，以便通过Intent传递
 */
public class BaseEnitity implements Serializable {

	private static final long serialVersionUID = 1L;

}
