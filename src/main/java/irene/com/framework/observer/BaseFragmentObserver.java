package irene.com.framework.observer;

/**
 * BaseFragment观察者接口,对BaseFragment的抽象,具体的BaseFragment实现这个接口;
 */
public interface BaseFragmentObserver {
	
	/**重新装载页面*/
	void reload();
	
	/**加载等待*/
    void showLoadingView();
    
    /**重新加载页面*/
    void showReloadView(String text);
    
    /**无数据页面*/
    void showEmptyView();
    
    /**数据正常显示页面, 防止BaseFragment在不显示数据状态下的按钮的不可用状态*/
    void showNormalView();

	/**注册事件*/
	void registerEvents();

	/**绑定视图*/
	void installViews();
	
	/**设置加载到ContentView上面的视图*/
	void setContentView(int layout_id);

	
}
