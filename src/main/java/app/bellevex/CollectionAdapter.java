/*
 * Serializing copies the elements in iteration order into a new ArrayList, each passed through
 * JsonConverter.adapt. Deserializing reads the element type from the parameterized target type and
 * picks a concrete collection with createCollection. It then fills that collection with each array
 * element deserialized by JsonDeserializer against the element type. A source that is not an
 * org.json.alipay.a yields null.
 */
package app.bellevex;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import typeutil.TypeUtils;

/**
 * Converts between Java collections and the org.json.alipay.a JSON array type.
 */
public final class CollectionAdapter implements Deserializer, Serializer {

	/**
	 * Picks the first concrete class, in the order below, that the requested type can hold, so the
	 * order decides the result. For example, Set and Collection give HashSet, SortedSet gives
	 * TreeSet, and List gives ArrayList. AbstractCollection is tested first because it would
	 * otherwise match HashSet.
	 */
	private static Collection<Object> createCollection(Class<?> sourceCls, Type type) {
		Collection<Object> result;

		if (sourceCls == AbstractCollection.class) {
			result = new ArrayList<Object>();
		} else if (sourceCls.isAssignableFrom(HashSet.class)) {
			result = new HashSet<Object>();
		} else if (sourceCls.isAssignableFrom(LinkedHashSet.class)) {
			result = new LinkedHashSet<Object>();
		} else if (sourceCls.isAssignableFrom(TreeSet.class)) {
			result = new TreeSet<Object>();
		} else if (sourceCls.isAssignableFrom(ArrayList.class)) {
			result = new ArrayList<Object>();
		} else if (sourceCls.isAssignableFrom(EnumSet.class)) {
			// EnumSet.noneOf needs the enum class, which is taken from the first type argument of
			// the requested type.
			Class<?> targetType = Object.class;

			if (type instanceof ParameterizedType) {
				ParameterizedType t = (ParameterizedType) type;
				targetType = (Class<?>) t.getActualTypeArguments()[0];
			}

			result = EnumSet.noneOf((Class) targetType);
		} else {
			// Any other type, such as LinkedList, is built with its no-argument constructor. An
			// interface like Queue, or a class without such a constructor, ends here with
			// IllegalArgumentException.
			try {
				result = (Collection<Object>) sourceCls.newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException("create instane error, class " + sourceCls.getName());
			}
		}

		return result;
	}

	@Override
	public final boolean supports(Class<?> cls) {
		// Accepts any class implementing Collection, interfaces included.
		return Collection.class.isAssignableFrom(cls);
	}

	@Override
	public final Object serialize(Object src) {
		List<Object> objArray = new ArrayList<Object>();
		// A null element goes through adapt and stays null in the list.
		Iterable<?> collection = (Iterable<?>) src;

		for (Object object : collection) {
			objArray.add(JsonConverter.adapt(object));
		}

		return objArray;
	}

	@Override
	public final Object deserialize(Object src, Type type) {
		// Only an org.json.alipay.a source is handled. Any other source yields null.
		if (!src.getClass().equals(org.json.alipay.a.class)) {
			return null;
		}

		Class<?> sourceCls = TypeUtils.getRawClass(type);
		org.json.alipay.a array = (org.json.alipay.a) src;
		// A raw target such as List still gets its collection built. It is then rejected below,
		// since no element type can be read from it.
		Collection<Object> result = CollectionAdapter.createCollection(sourceCls, type);
		Type elementType = null;

		if (type instanceof ParameterizedType) {
			elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
		} else {
			throw new IllegalArgumentException("Does not support the implement for generics.");
		}

		for (int i = 0; i < array.a(); i++) {
			Object element = JsonDeserializer.deserialize(array.a(i), elementType);
			result.add(element);
		}

		return result;
	}
}
