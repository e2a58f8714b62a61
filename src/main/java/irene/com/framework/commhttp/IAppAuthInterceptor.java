package irene.com.framework.commhttp;

import java.util.HashMap;

/**
 * 对接口签名做验证和处理的接口
 */
public interface IAppAuthInterceptor {
    /**
     * 验证并且把结果放在参数集合里面
     * @return 处理完了的参数集合
     */
    HashMap<String, String> intercept(HashMap<String, Object> map);
}
