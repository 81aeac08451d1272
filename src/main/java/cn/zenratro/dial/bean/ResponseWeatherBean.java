package cn.zenratro.dial.bean;

import java.util.List;

/**
 * Gson target for the weather reply, once NetUtils has renamed its first key to heWeather.
 */
public class ResponseWeatherBean {
	public List<HeWeather> heWeather;
	public class HeWeather{
		public Basic basic;
		public Now now;
		public class Basic{
			public String city;
		}
		public class Now{
			public String tmp;
			public Cond cond;
			public class Cond{
				public String code;
				public String txt;
			}
		}
	}
}
