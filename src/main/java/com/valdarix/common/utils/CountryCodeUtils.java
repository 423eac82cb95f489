/*
 * Maps a two-letter region code to a numeric code by a linear search over a fixed table, falling
 * back to 999 for any code the table lacks.
 */
package com.valdarix.common.utils;

public class CountryCodeUtils {
	private static CountryCode [] g_countryCode = new CountryCode[]{
			new CountryCode("中国大陆", "cn", 100),
			new CountryCode("中国港澳台", "tw", 101),
			new CountryCode("日本", "ja", 102),
			new CountryCode("美国", "us", 103),
			new CountryCode("印度", "in", 104),
			new CountryCode("巴西", "br", 105),
			new CountryCode("墨西哥", "mx", 106),
			new CountryCode("韩国", "kr", 107),
			new CountryCode("法国", "fr", 108),
			new CountryCode("菲律宾", "ph", 109),
			new CountryCode("塞内加尔", "sn", 110),
			new CountryCode("委内瑞拉", "ve", 111),
			new CountryCode("阿根廷", "ar", 112),
			new CountryCode("喀麦隆", "cm", 113),
			new CountryCode("其他", "ot", 999)
	};

    public static int getCountryMCC(String iso) {
    	for(CountryCode countryCode : g_countryCode){
			// The match is exact and case-sensitive, and equals is called on the table entry, so a
			// null or upper-case argument matches nothing and yields 999.
			if(countryCode.iso.equals(iso))
				return countryCode.mcc;
		}
		// The "ot" entry also maps to 999, so an unknown code and "ot" give the same result.
		return 999;
    }

}
