/*
 * Round-trip tests of JsonConverter.toJson against JsonDeserializer.deserialize, with the text
 * read through org.json.alipay.b. The beans cover primitives, quotes inside a string, an enum, a
 * date, a nested bean, and a typed map, list and array. Separate tests check JSON null, absent
 * keys, and a collection field without a type argument.
 */
package app.bellevex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.alipay.b;
import org.junit.Test;

public class JsonConverterTest {

	public enum Color {
		RED, GREEN
	}

	public static final class Inner {
		String name;
		int count = 3;
	}

	public static final class Bean {
		private static final long serialVersionUID = 1L;
		int i;
		long l;
		double d;
		boolean flag;
		char c;
		String s;
		Color color;
		Date date;
		Inner inner;
		Map<String, Integer> counts;
		List<String> tags;
		String[] names;
	}

	public static final class RawBean {
		List raw;
	}

	private static Object read(String json, Class<?> cls) throws Exception {
		return JsonDeserializer.deserialize(new b(json), cls);
	}

	@Test
	public void beanGoesToJsonAndBack() throws Exception {
		Bean bean = new Bean();
		bean.i = -42;
		bean.l = 7L; // small enough to be parsed as an Integer
		bean.d = 2.5;
		bean.flag = true;
		bean.c = 'x';
		// The embedded quotes check that string escaping survives the trip out and back.
		bean.s = "he said \"hi\"";
		bean.color = Color.GREEN;
		// The trailing 123 milliseconds check that the date keeps full precision; Date equality
		// compares milliseconds exactly.
		bean.date = new Date(1500000000123L);
		bean.inner = new Inner();
		bean.inner.name = "nested";
		bean.inner.count = 9;
		bean.counts = new LinkedHashMap<String, Integer>();
		bean.counts.put("a", 1);
		bean.counts.put("b", 2);
		bean.tags = Arrays.asList("t1", "t2");
		bean.names = new String[] { "n1", "n2" };

		String json = JsonConverter.toJson(bean);
		Bean back = (Bean) read(json, Bean.class);

		assertEquals(-42, back.i);
		assertEquals(7L, back.l);
		assertEquals(2.5, back.d, 0.0);
		assertEquals(true, back.flag);
		assertEquals('x', back.c);
		assertEquals(bean.s, back.s);
		assertEquals(Color.GREEN, back.color);
		assertEquals(bean.date, back.date);
		assertEquals("nested", back.inner.name);
		assertEquals(9, back.inner.count);
		// Map and List equality compare entries, not classes, so whichever implementations the
		// reader picks still pass.
		assertEquals(bean.counts, back.counts);
		assertEquals(bean.tags, back.tags);
		assertArrayEquals(bean.names, back.names);
	}

	@Test
	public void jsonNullGivesNullAndMissingKeyKeepsConstructorValue() throws Exception {
		// count is absent from the JSON, so its initializer value 3 must survive; name is set to
		// null explicitly.
		Inner inner = (Inner) read("{\"name\":null}", Inner.class);

		assertNull(inner.name);
		assertEquals(3, inner.count);
	}

	@Test(expected = IllegalArgumentException.class)
	public void rawCollectionTypeIsRejected() throws Exception {
		// raw is a List with no type argument, so its element type is unknown and reading it is
		// expected to throw IllegalArgumentException.
		read("{\"raw\":[\"a\"]}", RawBean.class);
	}
}
