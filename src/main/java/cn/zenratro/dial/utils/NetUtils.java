/*
 * Fetches JSON over HTTP from the weather service and maps it with Gson. A raw GET helper feeds
 * the weather and city-list parsers, and the city-id lookup scans the parsed list. Every request
 * URL is built once at class load from the base address, which the heweather.url system property
 * can override, plus the key parameter. A network failure becomes a null result that each caller
 * passes on.
 */
package cn.zenratro.dial.utils;

import cn.zenratro.dial.bean.ResponseCityBean;
import cn.zenratro.dial.bean.ResponseWeatherBean;

import com.google.gson.Gson;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class NetUtils {
	public static final String KEY = "key=YOUR_HEWEATHER_KEY";//通行证KEY
	public static final String SERVICEURL = System.getProperty("heweather.url", "https://api.heweather.com");//天气服务地址
	public static final String WEATHERURL = SERVICEURL+"/x3/weather?"+KEY;//请求天气的URL
	public static final String CITYURL = SERVICEURL+"/x3/citylist?search=allchina&"+KEY;//请求城市列表的
	public static final String WEATHERBEANURL = SERVICEURL+"/x3/condition?search=allcond&"+KEY;//请求天气Bean的URL
	private String cityid = null;
	private String city = null;
	private String tmp = null;
	private String cond = null;
	private String code = null;
	private String txt = null;
	private static String json = null;
	
	public static String getVersionName() {
		// Returns "1.0", the string form of the double literal.
		return String.valueOf(1.0);
	}
	
	public static String getNotifyText() {
		return "版本介绍："+"(我来自网络)";
	}
	
	public static String getJsonWithHttps(String url) {
        // A new client for each request; shutting its connection manager down in finally releases
        // it after the body has been read or the request has failed.
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);//url
        
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity entity = httpResponse.getEntity();
            return EntityUtils.toString(entity);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown(); // 关闭连接
        }
        return null;
    }
	
	public static ResponseWeatherBean.HeWeather getWeather(String url) {
		String jsonData = NetUtils.getJsonWithHttps(url);
		if (jsonData == null) {
			return null;
		}
		// The service's top-level key contains spaces, which no Java field can match; renaming its
		// first occurrence lets Gson fill ResponseWeatherBean.heWeather.
		String json =  jsonData.replaceFirst("HeWeather data service 3.0", "heWeather");//将第一个key改为与Bean字段同名
		Gson gson = new Gson();
		ResponseWeatherBean responseWeatherBean = gson.fromJson(json,ResponseWeatherBean.class);
		// Only the first entry is returned, and an empty list there throws.
		return responseWeatherBean.heWeather.get(0);
	}

	public static List<ResponseCityBean.City_info> getCityList() {
		String jsonData = NetUtils.getJsonWithHttps(NetUtils.CITYURL);
		if (jsonData == null) {
			return null;
		}
		Gson gson = new Gson();
		ResponseCityBean responseCityBean = gson.fromJson(jsonData,ResponseCityBean.class);
		// Gson leaves this null when the response has no city_info key.
		return responseCityBean.city_info;
	}
	
	/**
	 * Downloads the whole city list on every call and returns the id of the first exact name
	 * match, or null when nothing matches or the list could not be loaded.
	 */
	public static String getCityid(String city) {
		List<ResponseCityBean.City_info> cityList = NetUtils.getCityList();
		if (cityList == null) {
			return null;
		}
		for (int i = 0; i < cityList.size(); i++) {
			if (cityList.get(i).city.equals(city)) {
				return cityList.get(i).id;
			}
		}
		return null;
	}
}
