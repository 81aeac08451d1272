/*
 * Checks ToolUtils: upper-case initials and lower-case, space-free pinyin for Chinese names, with
 * Latin names passed through.
 */
package cn.zenratro.dial.utils;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;

import stubs.PhoneRunner;

@RunWith(PhoneRunner.class)
public class ToolUtilsTest {

	@Test
	public void initialAndPinyinOfChineseLatinAndUmlautNames() {
		assertEquals("Z", ToolUtils.getHanZiFirstChar("张三"));
		assertEquals("B", ToolUtils.getHanZiFirstChar("bob"));
		// 吕 is pinyin lü, giving L and written lv, as the next checks expect.
		assertEquals("L", ToolUtils.getHanZiFirstChar("吕布"));
		assertEquals("zhangsan", ToolUtils.getPingYin("张三"));
		assertEquals("bob", ToolUtils.getPingYin("bob"));
		assertEquals("lvbu", ToolUtils.getPingYin("吕布"));
	}
}
