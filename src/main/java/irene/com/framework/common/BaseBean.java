package irene.com.framework.common;

import java.io.Serializable;

/**
 * App里面所有的Bean需要继承的Base Bean
 */
public class BaseBean implements Serializable {
}
