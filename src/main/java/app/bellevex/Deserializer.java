package app.bellevex;

import java.lang.reflect.Type;

/**
 * Turns parsed JSON values back into objects of the classes it supports.
 */
public interface Deserializer {

	/**
	 * Whether this deserializer builds objects of the given raw class.
	 */
	boolean supports(Class<?> cls);

	/**
	 * Returns src converted to type, or null when src is not a source this deserializer handles.
	 */
	Object deserialize(Object src, Type type);
}
