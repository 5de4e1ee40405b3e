/*
 * Turns Java objects into plain values, lists and maps that the JSON library can print, then into
 * JSON text. adapt tries each registered Serializer in order, and the first one that supports the
 * object's class and returns a non-null result decides the output. Nested values are handled by
 * the adapters calling adapt again. toJson runs adapt and then wraps the result.
 */
package app.bellevex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import typeutil.TypeUtils;

public final class JsonConverter {

	/**
	 * Order matters. BeanAdapter supports every class, so it must stay last or it would take
	 * objects meant for the more specific adapters.
	 */
	static List<Serializer> adapters;

	static {
		adapters = new ArrayList<Serializer>();

		adapters.add(new SimpleTypeAdapter());
		adapters.add(new EnumAdapter());
		adapters.add(new DateAdapter());
		adapters.add(new MapAdapter());
		adapters.add(new CollectionAdapter());
		adapters.add(new ArrayAdapter());
		adapters.add(new BeanAdapter());
	}

	public static Object adapt(Object obj) {
		if (obj == null) {
			return null;
		}

		Class<?> cls = obj.getClass();

		for (Serializer serializer : adapters) {
			if (serializer.supports(cls)) {
				Object result = serializer.serialize(obj);

				if (result != null) {
					return result;
				}
			}
		}

		throw new IllegalArgumentException("Unsupported Class : " + cls);
	}

	/**
	 * The adapted result is wrapped by kind: simple values through org.json.alipay.b.c, lists as
	 * org.json.alipay.a, maps as org.json.alipay.b.
	 */
	public static String toJson(Object obj) {
		if (obj == null) {
			return null;
		}

		Object object = adapt(obj);

		// These checks run on the adapted value, not the input. A bean arrives here as the map
		// BeanAdapter built, so it is printed as a JSON object.
		if (TypeUtils.isSimpleType(object.getClass())) {
			return org.json.alipay.b.c(object.toString());
		} else if (Collection.class.isAssignableFrom(object.getClass())) {
			return new org.json.alipay.a((List) object).toString();
		} else if (Map.class.isAssignableFrom(object.getClass())) {
			return new org.json.alipay.b((Map) object).toString();
		}

		throw new IllegalArgumentException("Unsupported Class : " + object.getClass());
	}
}
