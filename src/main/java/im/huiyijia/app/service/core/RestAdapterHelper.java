/*
 * Builds one shared Retrofit 1 RestAdapter for Constant.REST_HOST and hands out service proxies
 * from it. The adapter is created lazily on the first call and reused afterwards, and its
 * interceptor adds the access_token, ver and os headers to every request.
 */
package im.huiyijia.app.service.core;

import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.common.Constant;
import im.huiyijia.app.common.LocalDataManager;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Retrofit 适配器构造助手
 */
public class RestAdapterHelper {

    public final static String HEADER_ACCESS_TOKEN = "access_token";
    public final static String HEADER_VER = "ver";
    private final static String HEADER_OS = "os";//系统

    private static RestAdapter mAdapter;

    /**
     * 获取 RestApi 调用适配器
     *
     * @return RestAdapter
     */
    public static synchronized RestAdapter getRestAdapter() {
        // The method is synchronized, so concurrent first callers still build only one adapter.
        if(null == mAdapter) {
            mAdapter = new RestAdapter.Builder()
                    .setRequestInterceptor(new RequestInterceptor() {
                        @Override
                        public void intercept(RequestFacade request) {
                            // The interceptor runs per request, so the token is read fresh each
                            // time and a new login takes effect without rebuilding the adapter.
                            request.addHeader(HEADER_ACCESS_TOKEN, LocalDataManager.LoginManager.getLoginInfo(MyApplication.app).getAccessToken());
                            request.addHeader(HEADER_VER, " ");
                            request.addHeader(HEADER_OS, "android");
                        }
                    }).setServer(Constant.REST_HOST)
                    .build();
        }
        return mAdapter;
    }

    /**
     * 获取 RestApi 请求接口
     *
     * @param service 接口类型
     * @param <T> 接口类型泛型
     * @return 接口实例
     */
    public static <T> T create(Class<T> service) {
        // Each call asks the shared adapter for a proxy of the given interface, so all services
        // share one host and one header set.
        return getRestAdapter().create(service);
    }
}
