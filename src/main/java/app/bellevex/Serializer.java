package app.bellevex;

/**
 * Reduces objects of the classes it supports to simple values, Lists and Maps.
 */
public interface Serializer {

	/**
	 * Whether this serializer handles objects of the given class.
	 */
	boolean supports(Class<?> cls);

	/**
	 * Returns the reduced form of src, or null to let the next serializer try.
	 */
	Object serialize(Object src);
}
