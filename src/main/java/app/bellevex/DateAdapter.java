/*
 * Turns a Date into its epoch milliseconds and back; deserialize accepts any Number and builds
 * either a plain Date or, for a Date subclass target, an instance made through that class's public
 * constructor taking a long.
 */
package app.bellevex;

import java.lang.reflect.Type;
import java.util.Date;

import typeutil.TypeUtils;

/**
 * Converts a Date to its time in milliseconds, and milliseconds back to a Date.
 */
public final class DateAdapter implements Deserializer, Serializer {

	@Override
	public final boolean supports(Class<?> cls) {
		return Date.class.isAssignableFrom(cls);
	}

	@Override
	public final Object serialize(Object src) {
		return ((Date) src).getTime();
	}

	@Override
	public final Object deserialize(Object src, Type type) {
		// The parser gives an Integer for small times and a Long otherwise.
		if (!(src instanceof Number)) {
			return null;
		}

		long time = ((Number) src).longValue();
		Class<?> cls = TypeUtils.getRawClass(type);

		// Date itself takes this branch, so only subclass targets reach the reflective path below.
		if (cls.isAssignableFrom(Date.class)) {
			return new Date(time);
		}

		try {
			// Subclasses such as java.sql.Timestamp need a constructor taking the time.
			return cls.getConstructor(long.class).newInstance(time);
		} catch (Exception e) {
			// A missing public long constructor and a constructor that throws both end here.
			throw new IllegalArgumentException("create instane error, class " + cls.getName());
		}
	}
}
