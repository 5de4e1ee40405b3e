/*
 * Reflection helpers for converting objects to and from JSON. isSimpleType marks the values that
 * are written as they are, and getRawClass reduces any reflected Type to a Class.
 */
package typeutil;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Helpers for classes and reflected types.
 */
public final class TypeUtils {

	private TypeUtils() {
	}

	/**
	 * Strings, numbers, booleans and characters, boxed or primitive. These are kept as they are
	 * when converting to JSON.
	 */
	public static boolean isSimpleType(Class<?> cls) {
		if (cls.isPrimitive()) {
			// Every primitive except void counts, so int.class and char.class give true.
			return cls != void.class;
		}

		// Only these exact classes match. Other Number types such as AtomicInteger, and subclasses
		// of BigInteger or BigDecimal, give false.
		return cls == String.class || cls == Boolean.class || cls == Character.class
				|| cls == Integer.class || cls == Long.class || cls == Double.class
				|| cls == Float.class || cls == Short.class || cls == Byte.class
				|| cls == BigInteger.class || cls == BigDecimal.class;
	}

	/**
	 * A Class is returned as it is and a ParameterizedType gives its raw class. A generic array
	 * gives the array class of its component's raw class, a wildcard or type variable the raw
	 * class of its first upper bound.
	 */
	public static Class<?> getRawClass(Type type) {
		if (type instanceof Class) {
			return (Class<?>) type;
		} else if (type instanceof ParameterizedType) {
			return (Class<?>) ((ParameterizedType) type).getRawType();
		} else if (type instanceof GenericArrayType) {
			Class<?> component = getRawClass(((GenericArrayType) type).getGenericComponentType());
			// A zero-length array is built only to obtain its class; T[] with T extends Number
			// gives Number[].class.
			return Array.newInstance(component, 0).getClass();
		} else if (type instanceof WildcardType) {
			// A wildcard always reports at least one upper bound, Object when none is written, so
			// "? super Integer" gives Object.class.
			return getRawClass(((WildcardType) type).getUpperBounds()[0]);
		} else if (type instanceof TypeVariable) {
			// An unbounded type variable likewise reports Object as its bound.
			return getRawClass(((TypeVariable<?>) type).getBounds()[0]);
		}

		// Any other implementation of Type is rejected here.
		throw new IllegalArgumentException("Unsupported Type : " + type);
	}
}
