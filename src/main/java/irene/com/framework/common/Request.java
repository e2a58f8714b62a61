package irene.com.framework.common;

import java.io.Serializable;

/**
 * App里面所有的Request需要继承的Base类
 */
public class Request implements Serializable {
}
