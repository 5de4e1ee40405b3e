/*
 * Serializes simple values unchanged and, on the way back, coerces a parsed value to the target
 * class. The target is boxed first and a value already of that class is returned as is; otherwise
 * strings are parsed by fromString, numbers are narrowed by fromNumber, and booleans or characters
 * can become strings.
 */
package app.bellevex;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;

import typeutil.TypeUtils;

/**
 * Keeps strings, numbers, booleans and characters as they are, and converts parsed values back
 * to the target type, e.g. an Integer into a long field or a one-character String into a char.
 * A source that cannot be converted throws IllegalArgumentException.
 */
public final class SimpleTypeAdapter implements Deserializer, Serializer {

	// Primitive targets are converted to their boxed class, which Field.set unboxes.
	private static Class<?> box(Class<?> cls) {
		// Class.isInstance is false for every value when the class is primitive, so without boxing
		// an int target would never accept an Integer.
		if (cls == int.class) {
			return Integer.class;
		} else if (cls == long.class) {
			return Long.class;
		} else if (cls == double.class) {
			return Double.class;
		} else if (cls == float.class) {
			return Float.class;
		} else if (cls == short.class) {
			return Short.class;
		} else if (cls == byte.class) {
			return Byte.class;
		} else if (cls == char.class) {
			return Character.class;
		} else if (cls == boolean.class) {
			return Boolean.class;
		}

		return cls;
	}

	// Plain casts: a fraction is truncated for integral targets and out-of-range values wrap.
	private static Object fromNumber(Number number, Class<?> cls) {
		if (cls == Integer.class) {
			return number.intValue();
		} else if (cls == Long.class) {
			return number.longValue();
		} else if (cls == Double.class) {
			return number.doubleValue();
		} else if (cls == Float.class) {
			return number.floatValue();
		} else if (cls == Short.class) {
			return number.shortValue();
		} else if (cls == Byte.class) {
			return number.byteValue();
		} else if (cls == BigDecimal.class) {
			// Going through toString keeps the decimal text, e.g. Double 0.1 becomes BigDecimal
			// 0.1 rather than the binary expansion that new BigDecimal(double) would give.
			return new BigDecimal(number.toString());
		} else if (cls == BigInteger.class) {
			// Parsing as BigDecimal first accepts fractions and exponents, e.g. 2.7 gives 2 and
			// 1.0E20 gives 100000000000000000000.
			return new BigDecimal(number.toString()).toBigInteger();
		} else if (cls == Character.class) {
			// A code such as 65 becomes the character 'A'.
			return (char) number.intValue();
		} else if (cls == String.class) {
			return number.toString();
		}

		throw new IllegalArgumentException("Cannot convert a number to " + cls.getName());
	}

	private static Object fromString(String text, Class<?> cls) {
		if (cls == Character.class) {
			if (text.length() != 1) {
				throw new IllegalArgumentException("Not a single character : \"" + text + "\"");
			}

			return text.charAt(0);
		} else if (cls == Boolean.class) {
			// Case is ignored, so "TRUE" gives true, while "yes" or "1" throws.
			if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
				return Boolean.valueOf(text);
			}

			throw new IllegalArgumentException("Not a boolean : \"" + text + "\"");
		}

		// Numeric targets. A malformed number throws NumberFormatException.
		return fromNumber(new BigDecimal(text.trim()), cls);
	}

	@Override
	public final boolean supports(Class<?> cls) {
		return TypeUtils.isSimpleType(cls);
	}

	@Override
	public final Object serialize(Object src) {
		return src;
	}

	@Override
	public final Object deserialize(Object src, Type type) {
		Class<?> cls = box(TypeUtils.getRawClass(type));

		// An Integer for an int target returns here; an Integer for a long target goes on to
		// fromNumber and becomes a Long.
		if (cls.isInstance(src)) {
			return src;
		}

		if (src instanceof String) {
			return fromString((String) src, cls);
		} else if (src instanceof Number) {
			return fromNumber((Number) src, cls);
		} else if (cls == String.class && (src instanceof Boolean || src instanceof Character)) {
			return src.toString();
		}

		// Nothing later in the chain could build a simple value either, so fail here.
		throw new IllegalArgumentException("Cannot convert " + src.getClass().getName() + " to "
				+ cls.getName());
	}
}
