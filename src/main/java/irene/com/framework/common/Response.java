package irene.com.framework.common;

import java.io.Serializable;

/**
 * App里面所有的Response需要继承的Base类
 */
public class Response implements Serializable {
}
