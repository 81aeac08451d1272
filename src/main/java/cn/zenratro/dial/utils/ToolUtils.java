/*
 * Small helpers for layout and display: dp-to-pixel conversion from the screen density,
 * Chinese-to-pinyin conversion of whole strings and of a first character, and random heights and
 * colours. The context comes once from the application at class load, and randomHeight depends on
 * dp2px.
 */
package cn.zenratro.dial.utils;

import android.content.Context;
import android.graphics.Color;

import cn.zenratro.dial.global.MyApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class ToolUtils{

    public static Context mContext = MyApplication.getContext();

    public static int dp2px(int dp){
        float mDensity = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, so 100 dp at density 1.5 gives
        // 150.5, cast to 150.
        return (int) (dp * mDensity + 0.5f);
    }
    public static String getPingYin(String src) {
        char[] chars = src.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        String pinyin = "";
        try {
            // Only characters in the common CJK range are converted, each to its first listed
            // reading in lowercase without tone and with ü written as v, so "北京a" gives
            // "beijinga"; every other character is copied as is.
            for (int i = 0; i < chars.length; i++) {
                // 判断是否为汉字字符
                if (Character.toString(chars[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(chars[i], format);// 将汉字的几种全拼都存到pinyinArray数组中
                    pinyin += pinyinArray[0];// 取出该汉字全拼的第一种读音并连接到字符串pinyin后
                } else {
                    // 如果不是汉字字符，则直接连接到pinyin后
                    pinyin += Character.toString(chars[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a format error the pinyin built so far is returned.
            e.printStackTrace();
        }

        return pinyin;
    }

    /**
     * 汉字转换为汉语拼音首字母，英文字符不变
     *
     * @param str
     *            汉字
     * @return 大写首字母
     */
    public static String getHanZiFirstChar(String str) {
        //判断是否为汉字字符
        String regex = "[\\u4e00-\\u9fa5]";
        // lookingAt() tests the first character only, so a name that begins with an ideograph
        // gives its pinyin initial. An empty string throws at charAt(0).
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        char firstChar;
        if (m.lookingAt()) {
            char word = str.charAt(0);
            // No output format is given here, so readings take their default form, but only the
            // first letter is used.
            String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);// 将汉字的几种全拼都存到pinyinArray数组中
            firstChar = pinyinArray[0].charAt(0);// 取出该汉字第一种读音的首字母

        }else{
            //不是汉字字符，直接取第一个字母
            firstChar = str.charAt(0);
        }
        // Upper-cased, so "张三" gives "Z" and a leading Latin letter is simply capitalised.
        return String.valueOf(Character.toUpperCase(firstChar));
    }

    public static int randomHeight(){
        // Gives 0 to 250 after truncation; the clamp turns anything under 100 into 100, which
        // happens for about 40% of draws (random below 0.398), and the result is then converted
        // from dp to pixels.
        int height = (int) (Math.random() * 250 + 0.5);
        if(height < 100){
            height = 100;
        }

        if(height > 250){
            height = 250;
        }

        return dp2px(height);
    }

    public static int randomColor(){

        int red = (int) (Math.random() * 255);
        int green = (int) (Math.random() * 255);
        int blue = (int) (Math.random() * 255);
        // Channels range from 0 to 254. When red is at most 50 above green and blue at most 50
        // above red, dark grey is returned instead, so (200, 180, 220) gives DKGRAY while (200,
        // 100, 220) keeps its colour.
        if (red - green <= 50 && blue - red <= 50) {
            return Color.DKGRAY;
        }
        return Color.rgb(red, green, blue);
    }
}
