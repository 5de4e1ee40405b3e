/*
 * Serializes a map into a LinkedHashMap with the same keys, in the source's iteration order, and
 * values passed through JsonConverter.adapt. Deserialization needs a parameterized target such as
 * Map<String, Integer>: it creates a map matching the raw class, then converts every key with the
 * first type argument and every value with the second, both through JsonDeserializer.
 */
package app.bellevex;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import typeutil.TypeUtils;

/**
 * Converts a Map to a map of adapted values, and an org.json.alipay.b back to a map of the
 * target's key and value types.
 */
public final class MapAdapter implements Deserializer, Serializer {

	/**
	 * isAssignableFrom matches supertypes, so Map gets HashMap and SortedMap gets TreeMap. Any
	 * other class needs an accessible no-argument constructor.
	 */
	private static Map<Object, Object> createMap(Class<?> sourceCls) {
		// LinkedHashMap fails both tests, being a subclass of HashMap rather than a supertype, so
		// it is created by reflection; ConcurrentMap fails them too and, as an interface, ends in
		// the exception below.
		if (sourceCls.isAssignableFrom(HashMap.class)) {
			return new HashMap<Object, Object>();
		} else if (sourceCls.isAssignableFrom(TreeMap.class)) {
			return new TreeMap<Object, Object>();
		}

		try {
			return (Map<Object, Object>) sourceCls.newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("create instane error, class " + sourceCls.getName());
		}
	}

	@Override
	public final boolean supports(Class<?> cls) {
		return Map.class.isAssignableFrom(cls);
	}

	@Override
	public final Object serialize(Object src) {
		// Keys are kept. org.json.alipay.b writes each key through its toString.
		Map<Object, Object> map = new LinkedHashMap<Object, Object>();

		for (Map.Entry<?, ?> entry : ((Map<?, ?>) src).entrySet()) {
			map.put(entry.getKey(), JsonConverter.adapt(entry.getValue()));
		}

		return map;
	}

	@Override
	public final Object deserialize(Object src, Type type) {
		// Only an org.json.alipay.b source is handled. Any other source yields null.
		if (!src.getClass().equals(org.json.alipay.b.class)) {
			return null;
		}

		// Raw map types are rejected, so every value has a known target type.
		if (!(type instanceof ParameterizedType)) {
			throw new IllegalArgumentException("Does not support the implement for generics.");
		}

		Type[] typeArguments = ((ParameterizedType) type).getActualTypeArguments();
		org.json.alipay.b object = (org.json.alipay.b) src;
		Map<Object, Object> result = MapAdapter.createMap(TypeUtils.getRawClass(type));
		Iterator<?> keys = object.a();

		// JSON keys are strings. They are converted too, e.g. for Map<Integer, V> or enum keys.
		while (keys.hasNext()) {
			String key = keys.next().toString();
			Object value = JsonDeserializer.deserialize(object.a(key), typeArguments[1]);
			// Two JSON keys can convert to one key, e.g. "1" and "01" for Map<Integer, V> both
			// give 1, and then the later value replaces the earlier one.
			result.put(JsonDeserializer.deserialize(key, typeArguments[0]), value);
		}

		return result;
	}
}
