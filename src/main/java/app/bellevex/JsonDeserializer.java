/*
 * Drives deserialization by trying each adapter in JsonConverter.adapters, all of which must also
 * implement Deserializer, and falls back to returning the source unchanged when it already fits
 * the target's raw class. Adapters such as ArrayAdapter and MapAdapter call back into deserialize
 * for their elements, so nested structures resolve recursively.
 */
package app.bellevex;

import java.lang.reflect.Type;

import typeutil.TypeUtils;

/**
 * The way back from parsed JSON values (org.json.alipay.b, org.json.alipay.a, strings, numbers
 * and booleans) to objects of a given type.
 */
public final class JsonDeserializer {

	/**
	 * Converts src to type through JsonConverter's adapters, each also a Deserializer, in the same
	 * order: the first that supports the raw class and returns non-null wins. null and the JSON
	 * null (org.json.alipay.b.a) give null. When every supporting adapter returns null, src is
	 * returned if it already is of the raw class (e.g. for a target of type Object), and
	 * IllegalArgumentException is thrown otherwise.
	 */
	public static Object deserialize(Object src, Type type) {
		// The JSON null's equals is true for null too.
		if (src == null || org.json.alipay.b.a.equals(src)) {
			return null;
		}

		Class<?> cls = TypeUtils.getRawClass(type);

		for (Serializer adapter : JsonConverter.adapters) {
			// A registered adapter that is not a Deserializer makes this cast throw
			// ClassCastException.
			Deserializer deserializer = (Deserializer) adapter;

			if (deserializer.supports(cls)) {
				Object result = deserializer.deserialize(src, type);

				if (result != null) {
					return result;
				}
			}
		}

		if (cls.isInstance(src)) {
			return src;
		}

		throw new IllegalArgumentException("Unsupported Class : " + cls + " from " + src.getClass());
	}
}
