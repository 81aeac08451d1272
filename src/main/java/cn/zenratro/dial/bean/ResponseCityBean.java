/*
 * Gson target for the city-list response: a status string plus one entry per city with coordinates
 * and id.
 */
package cn.zenratro.dial.bean;

import java.util.List;

public class ResponseCityBean {
	public String status;
	public List<City_info> city_info;
	public class City_info{
		public String cnty;
		public String city;
		public String lon;
		public String lat;
		public String prov;
		public String id;
	}
}
