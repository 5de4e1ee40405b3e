/*
 * Reduces any Java array, primitive or not, to an ArrayList whose elements each went through
 * JsonConverter.adapt, and rebuilds a typed array from an org.json.alipay.a. deserialize takes the
 * component type from the target type, creates an array of its raw class with array.a() as the
 * length, and fills each slot through JsonDeserializer.deserialize with that component type, so
 * nested arrays and generic elements recurse through the same adapter chain.
 */
package app.bellevex;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import typeutil.TypeUtils;

/**
 * Converts a Java array to a List of adapted elements, and an org.json.alipay.a back to an array
 * of the component type.
 */
public final class ArrayAdapter implements Deserializer, Serializer {

	@Override
	public final boolean supports(Class<?> cls) {
		return cls.isArray();
	}

	@Override
	public final Object serialize(Object src) {
		// java.lang.reflect.Array also reads primitive arrays, boxing each element, e.g. an int[]
		// {1, 2} yields Integer 1 and Integer 2 before they are adapted.
		int length = Array.getLength(src);
		List<Object> objArray = new ArrayList<Object>(length);

		for (int i = 0; i < length; i++) {
			objArray.add(JsonConverter.adapt(Array.get(src, i)));
		}

		return objArray;
	}

	@Override
	public final Object deserialize(Object src, Type type) {
		// Only an org.json.alipay.a source is handled. Any other source yields null.
		if (!src.getClass().equals(org.json.alipay.a.class)) {
			return null;
		}

		org.json.alipay.a array = (org.json.alipay.a) src;
		// A generic array such as List<String>[] keeps the component's type arguments.
		Type componentType;

		if (type instanceof GenericArrayType) {
			componentType = ((GenericArrayType) type).getGenericComponentType();
		} else {
			componentType = TypeUtils.getRawClass(type).getComponentType();
		}

		int length = array.a();
		Object result = Array.newInstance(TypeUtils.getRawClass(componentType), length);

		// A null element in a primitive array throws IllegalArgumentException.
		for (int i = 0; i < length; i++) {
			Array.set(result, i, JsonDeserializer.deserialize(array.a(i), componentType));
		}

		return result;
	}
}
