/*
 * Writes an enum constant as its name() and reads a name back with Enum.valueOf on the target's
 * enum class, which is found even when the target is a constant's own body subclass.
 */
package app.bellevex;

import java.lang.reflect.Type;

import typeutil.TypeUtils;

/**
 * Converts an enum constant to its name, and a name back to the constant.
 */
public final class EnumAdapter implements Deserializer, Serializer {

	@Override
	public final boolean supports(Class<?> cls) {
		// Constants with a body have an anonymous subclass of the enum as their class.
		return Enum.class.isAssignableFrom(cls);
	}

	@Override
	public final Object serialize(Object src) {
		return ((Enum<?>) src).name();
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public final Object deserialize(Object src, Type type) {
		if (!(src instanceof String)) {
			return null;
		}

		Class<?> cls = TypeUtils.getRawClass(type);

		// A constant with a body, e.g. a target class Op$1 of an enum Op, is mapped to its
		// superclass Op.
		if (!cls.isEnum()) {
			cls = cls.getSuperclass();
		}

		// The bare Enum class names no constants.
		if (cls == null || !cls.isEnum()) {
			return null;
		}

		// An unknown name throws IllegalArgumentException.
		return Enum.valueOf((Class) cls, (String) src);
	}
}
